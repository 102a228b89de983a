package com.obvarex.entity.db

import com.badoo.reaktive.observable.Observable
import com.obvarex.entity.VideoLinkEntity

/**
 * Represents source of video link entity DB.
 */
public interface VideoLinkDataSource {
    /**
     * Observes [VideoLinkEntity] for the [eventId] provided.
     */
    public fun liveVideoLinks(eventId: String): Observable<List<VideoLinkEntity>>
}
