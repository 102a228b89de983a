/*
 * Defers the call until it is invoked, then resolves the lazy client and sends the album id and
 * new name taken from the action. The action must be EventHomeAction.RenameAlbum, or the cast
 * throws ClassCastException.
 */
package com.obvarex.features

import com.badoo.reaktive.single.Single
import com.obvarex.entity.AuthServerSession
import com.obvarex.entity.client.APIResponse
import com.obvarex.entity.client.Client

// Renames an album (EventHomeAction.RenameAlbum)
internal class RenameEventAlbum(
    private val client: Lazy<Client>,
    private val session: AuthServerSession,
    private val action: EventHomeAction
) : () -> Single<APIResponse<Boolean>> {
    override fun invoke(): Single<APIResponse<Boolean>> =
        client.value.editAlbumName(
            session,
            (action as EventHomeAction.RenameAlbum).album.id,
            action.newName
        )
}
