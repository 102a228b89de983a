/*
 * Decides whether an event's faces need a fresh search by comparing their last indexing time with
 * the per-event last-search time held in the key-value store; it also exposes the reducer as a
 * function value and resets photo state.
 */
package com.obvarex.features

import com.badoo.reaktive.observable.Observable
import com.obvarex.core.StateHolder
import com.obvarex.entity.AsyncState
import com.obvarex.entity.EventEntity
import com.obvarex.entity.KeyValueStore
import com.obvarex.entity.Prefs
import com.obvarex.entity.utils.DateUtil
import org.kodein.di.DI

/**
 * Typed as a function taking the state holder, an action and DI, and returning a stream of
 * follow-up actions.
 */
val myPhotosReducer:  (
    StateHolder<MyPhotosState>, MyPhotosAction, DI
) -> Observable<MyPhotosAction> = MyPhotosReducer

/**
 * Returns the search flag, face id and photo list to their empty starting values.
 */
internal fun MyPhotosState.reset(){
    isSearchRequired = null
    existingFaceId = null
    myPhotos = AsyncState.Empty()
}
fun isFaceSearchRequired(event: EventEntity, keyValueStore: KeyValueStore) : Boolean{
    var result = false
    val eventID = event.id
    val facesExpired = event.isFacesExpired
    val facesLastIndexedAt  = event.facesLastIndexedAt
    // Expired or never-indexed faces never trigger a search.
    if ((facesExpired == true) || (facesLastIndexedAt == null)) {
        result = false
    }
    else {
        //Check if the event was searched after the faces were last indexed
        val lastSearchPrefs =
            keyValueStore.getString(Prefs.FaceLastSearchedPrefix.key + eventID)
        // No stored search time means this event was never searched, so a search is needed.
        if (lastSearchPrefs == null) {
            result = true
        }
        else {
            val lastSearchedAt = DateUtil.systemDateFromUTCString(lastSearchPrefs)
            // A stored value that fails to parse also forces a new search.
            if (lastSearchedAt == null) {
                result = true
            }
            else {
                //Search again only if faces were indexed after the last search
                val searchNeeded = facesLastIndexedAt > lastSearchedAt
                // Indexed at 10:05 and last searched at 10:00 gives true, while equal times give
                // false.
                result = searchNeeded
            }
        }
    }
    return result
}
