/*
 * Holds everything needed to request a new album and makes the request only when invoked, with the
 * client resolved lazily.
 */
package com.obvarex.features

import com.badoo.reaktive.single.Single
import com.obvarex.entity.AuthServerSession
import com.obvarex.entity.EventEntity
import com.obvarex.entity.client.APIResponse
import com.obvarex.entity.client.Client

// Creates an album for the event (EventHomeAction.AddAlbum)
internal class CreateEventAlbum(
    private val client: Lazy<Client>,
    private val session: AuthServerSession,
    private val event: EventEntity,
    private val action: EventHomeAction
) : () -> Single<APIResponse<String>> {
    /**
     * Reads client.value, so the Lazy client is created on the first call; the name comes from the
     * action, and any action other than AddAlbum makes the cast throw ClassCastException.
     */
    override fun invoke(): Single<APIResponse<String>> =
        client.value.createAlbum(
            session, event.id,
            (action as EventHomeAction.AddAlbum).name
        )
}
