/*
 * Serializable whitelabel record, tagged "Whitelabel", whose string form is just its id.
 */
package com.obvarex.entity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("Whitelabel")
data class WhitelabelEntity(
    override val id: String,
    override val sequence: String,
    val channels: List<String>
) : Entity() {

    override fun toString(): String = id

}
