/*
 * Side effect run after the face document is saved. It stores the search's face id and the current
 * UTC time under keys made from a prefix plus the event id. The saved EventFaces argument is
 * ignored. The search result must be SearchFacesResult.Success, or the cast throws. LoadFaceData
 * later reads the face id key back as existingFaceId.
 */
package com.obvarex.features

import com.obvarex.entity.EventEntity
import com.obvarex.entity.EventFaces
import com.obvarex.entity.KeyValueStore
import com.obvarex.entity.Prefs
import com.obvarex.entity.client.SearchFacesResult
import com.obvarex.entity.utils.DateUtil

internal class SaveFaceIdAndLastSearchTime(
    private val keyValueStore: Lazy<KeyValueStore>,
    private val event: EventEntity,
    private val searchResult: SearchFacesResult
) : (EventFaces?) -> Unit{
    override fun invoke(p1: EventFaces?) {
        //Save Face Id and last search time
        keyValueStore.value.putString(
            Prefs.FaceIdPrefix.key + event.id,
            (searchResult as SearchFacesResult.Success).faceId
        )
        // The last-search time is written second, so it is stored only once the face id write has
        // returned.
        keyValueStore.value.putString(
            Prefs.FaceLastSearchedPrefix.key + event.id,
            DateUtil.utcStringNow()
        )
    }

}
