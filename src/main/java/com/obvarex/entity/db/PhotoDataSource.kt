/*
 * Photo reads split into live Observables, which can keep emitting updated lists, and a one-shot
 * Single count; each per-event call takes the whole EventEntity rather than an id.
 */
package com.obvarex.entity.db

import com.badoo.reaktive.observable.Observable
import com.badoo.reaktive.single.Single
import com.obvarex.entity.EventEntity
import com.obvarex.entity.PhotoEntity

interface PhotoDataSource {

    fun liveEventPhotoCounts(): Observable<List<EventPhotoCount>>

    fun livePhotoCounts(event: EventEntity): Observable<List<AlbumPhotoCount>>

    /**
     * Despite its name, eventId is an EventEntity, not a string id.
     */
    fun livePhotos(
        eventId: EventEntity,
        albumId: String,
    ): Observable<List<PhotoEntity>>

    fun fetchPhotos(
        event: EventEntity,
        docIds: Set<String>
    ): Observable<List<PhotoEntity>>

    /**
     * returns total count of photos
     */
    fun fetchPhotoCount(
        event: EventEntity
    ): Single<Int>
}
