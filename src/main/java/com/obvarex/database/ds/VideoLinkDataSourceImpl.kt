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
        val filter = Where(
            columns = listOf("VideoLink"),
            selectValues = listOf(eventId)
        )
        val query = db.getQuery(
            type = QueryType.Fetch(
                selectKeys = videoLinkSelectKeys,
                where = filter,
                orderBy = OrderBy(
                    columns = listOf("createdAt"),
                    ascending = false
                )
            )
        )

        val tag = QueryTag.VideoLinksByEvent
        return query.toLiveQuery<VideoLinkEntity>(dbObservable, tag)
    }
}
