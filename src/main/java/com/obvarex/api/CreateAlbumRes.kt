/*
 * Serializable create-album reply holding the new album's id, printed as Res.
 */
package com.obvarex.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.obvarex.api.APIClient.createAlbum.Res")
data class CreateAlbumRes(val id: String) {
    override fun toString(): String = "Res(id=$id)"
}
