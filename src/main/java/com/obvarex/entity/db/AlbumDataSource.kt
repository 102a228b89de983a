/*
 * Declares a source that streams the albums of a given event as an observable, updating list.
 */
package com.obvarex.entity.db

import com.badoo.reaktive.observable.Observable
import com.obvarex.entity.AlbumEntity
import com.obvarex.entity.EventEntity

interface AlbumDataSource {
    fun liveAlbums(event: EventEntity): Observable<List<AlbumEntity>>
}
