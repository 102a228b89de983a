/*
 * Permission record that kotlinx.serialization encodes under the name "Permission". Its state and
 * type are stored as integer ordinals by the custom serializers, and its creation date is handled
 * by DateSerializer.
 */
package com.obvarex.entity

import com.obvarex.entity.utils.PermissionState
import com.obvarex.entity.utils.PermissionType
import kotlinx.datetime.LocalDateTime
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("Permission")
data class PermissionEntity(
    override val id: String,
    override val sequence: String,
    val userId: String,
    val userName: String? = null,
    @Serializable(with = PermissionStateSerializer::class)
    val state: PermissionState? = null,
    @Serializable(with = PermissionTypeSerializer::class)
    val permissionType: PermissionType? = null,
    val askToUser: String,
    val event: String,
    @Serializable(with = DateSerializer::class)
    val createdDate: LocalDateTime? = null,
) : Entity() {

    /**
     * The string form is only the id, so anything printing this entity shows no other field.
     */
    override fun toString() = id
}
