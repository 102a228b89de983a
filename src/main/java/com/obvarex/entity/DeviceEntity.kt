package com.obvarex.entity

import kotlinx.datetime.LocalDateTime
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Serialized under the name "Device", which kotlinx.serialization uses as the type discriminator
 * in polymorphic output; id, sequence, channels and whitelabelId have no defaults and must be
 * present in input, while createdAt and lastLaunchedAt pass through DateSerializer.
 */
@SerialName("Device")
@Serializable
data class DeviceEntity(
    override val id: String,

    override val sequence: String,


    var token: String? = null,

    var channels: List<String>,

    var locale: String? = null,

    var maxEventBuildSupported: Int? = null,

    var model: String? = null,

    var systemName: String? = null,

    var version: String? = null,

    var versionInt: Int? = null,

    var appVersion: String? = null,

    var productVersion: String? = null,

    var productBuild: Int? = null,

    @Serializable(with = DateSerializer::class)
    var createdAt: LocalDateTime? = null,

    @Serializable(with = DateSerializer::class)
    var lastLaunchedAt: LocalDateTime? = null,

    var whitelabelId: String,

    var followedEvents: List<String>? = null,

    var loggedInUserId: String? = null,

    var mutedChannels: List<String>? = null
) : Entity() {
    /**
     * Replaces the generated data-class string form, so string templates and logs show only the
     * id, not the token, user or device fields.
     */
    override fun toString(): String {
        return id
    }
}
