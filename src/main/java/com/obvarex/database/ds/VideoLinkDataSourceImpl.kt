/*
 * Builds a live stream of video links for one event. It creates a fetch query using the video-link
 * select keys, filtered to the "VideoLink" type and the given event id, and ordered by createdAt
 * with the newest first. It then passes that query to toLiveQuery together with the shared
 * DatabaseObservable and the VideoLinksByEvent tag.
 */
package com.obvarex.database.ds

import com.badoo.reaktive.observable.Observable
import com.obvarex.database.AppDatabase
import com.obvarex.database.DatabaseObservable
import com.obvarex.database.QueryType
import com.obvarex.database.Where
import com.obvarex.database.toLiveQuery
import com.obvarex.entity.SelectKeys
import com.obvarex.entity.VideoLinkEntity
import com.obvarex.entity.db.OrderBy
import com.obvarex.entity.db.QueryTag
import com.obvarex.entity.db.VideoLinkDataSource

class VideoLinkDataSourceImpl(
    val db: AppDatabase,
    private val dbObservable: DatabaseObservable
) : VideoLinkDataSource {
    override fun liveVideoLinks(eventId: String): Observable<List<VideoLinkEntity>> {
        val videoLinkSelectKeys = SelectKeys.videoLink
        // Each filter list holds exactly one value: the fixed type name and the caller's event id.
        val filter = Where(
            type = listOf("VideoLink"),
            event = listOf(eventId)
        )
        val query = db.getQuery(
            queryType = QueryType.Fetch(
                keys = videoLinkSelectKeys,
                where = filter,
                orderBy = OrderBy(
                    keys = listOf("createdAt"),
                    descending = true
                )
            )
        )

        val tag = QueryTag.VideoLinksByEvent
        return query.toLiveQuery<VideoLinkEntity>(dbObservable, tag)
    }
}
