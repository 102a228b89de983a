/*
 * Holds everything needed to delete one album and makes the request only when invoked, with the
 * client resolved lazily on first use.
 */
package com.obvarex.features

import com.badoo.reaktive.single.Single
import com.obvarex.entity.AuthServerSession
import com.obvarex.entity.EventEntity
import com.obvarex.entity.client.APIResponse
import com.obvarex.entity.client.Client

// Deletes an album of the event (EventHomeAction.DeleteAlbum)
internal class DeleteEventAlbum(
    private val client: Lazy<Client>,
    private val session: AuthServerSession,
    private val event: EventEntity,
    private val action: EventHomeAction
) : () -> Single<APIResponse<Boolean>> {
    /**
     * Passes the event id and the id of the action's album; any action other than DeleteAlbum
     * makes the cast throw ClassCastException.
     */
    override fun invoke(): Single<APIResponse<Boolean>> =
        client.value.deleteAlbum(
            session, event.id,
            (action as EventHomeAction.DeleteAlbum).album.id
        )
}
