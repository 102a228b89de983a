/*
 * Clears what is stored on the device about face matching for one event: the event's faces
 * document in the database and two per-event keys in the key-value store.
 */
package com.obvarex.features

import com.obvarex.entity.EventEntity
import com.obvarex.entity.EventFaces
import com.obvarex.entity.KeyValueStore
import com.obvarex.entity.Prefs
import com.obvarex.entity.db.Database

internal class DeleteStoredFaceData(
    private val db: Lazy<Database>,
    private val event: EventEntity,
    private val keyValueStore: Lazy<KeyValueStore>,
) : () -> Unit{
    override fun invoke() {
        // Same document id that the event home reducer reads stored faces from in LoadFaceData.
        db.value.delete(EventFaces.getDocId(event.id))
        // Keys are a prefix plus the event id; this is the key LoadFaceData reads the existing
        // face id from.
        keyValueStore.value.removeKey(Prefs.FaceIdPrefix.key + event.id)
        keyValueStore.value.removeKey(Prefs.FaceLastSearchedPrefix.key + event.id)
    }

}
