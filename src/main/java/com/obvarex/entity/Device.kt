/*
 * Defines a serializable device record and builds one from a DeviceEntity by copying its
 * properties straight across in constructor order, with the entity's id becoming docId.
 */
package com.obvarex.entity

import kotlinx.datetime.LocalDateTime
import kotlinx.serialization.Serializable

/**
 * Both date fields go through DateSerializer, and every field except docId and whitelabelId may be
 * null.
 */
@Serializable
data class Device(
    val docId: String,
    @Serializable(with = DateSerializer::class)
    val createdAt: LocalDateTime?,
    @Serializable(with = DateSerializer::class)
    val lastLaunchedAt: LocalDateTime?,
    val whitelabelId: String,
    val token: String?,
    val channels: List<String>?,
    val followedEvents: List<String>?,
    val locale: String?,
    val maxEventBuildSupported: Int?,
    val model: String?,
    val systemName: String?,
    val version: String?,
    val versionInt: Int?,
    val appVersion: String?,
    val productVersion: String?,
    val productBuild: Int?,
    val loggedInUserId: String?,
) {
    companion object {
        /**
         * Arguments are positional, so their order must match the constructor; swapping two
         * same-typed fields such as model and systemName would still compile but misassign values.
         */
        fun map(deviceEntity: DeviceEntity): Device {
            // with exposes the entity's properties by bare name inside the block.
            return with(deviceEntity) {
                Device(
                    id,
                    createdAt,
                    lastLaunchedAt,
                    whitelabelId,
                    token,
                    channels,
                    followedEvents,
                    locale,
                    maxEventBuildSupported,
                    model,
                    systemName,
                    version,
                    versionInt,
                    appVersion,
                    productVersion,
                    productBuild,
                    loggedInUserId,
                )
            }
        }
    }
}
