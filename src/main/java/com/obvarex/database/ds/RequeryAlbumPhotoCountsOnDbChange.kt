/*
 * Reruns a prepared query each time it is invoked, ignoring the trigger value, and decodes every
 * result row into an AlbumPhotoCount. The work is wrapped in a single that runs on the io
 * scheduler when subscribed. It is exposed as an observable that emits one list and completes.
 */
package com.obvarex.database.ds

import com.badoo.reaktive.observable.Observable
import com.badoo.reaktive.scheduler.ioScheduler
import com.badoo.reaktive.single.asObservable
import com.badoo.reaktive.single.singleFromFunction
import com.badoo.reaktive.single.subscribeOn
import com.obvarex.database.DBQuery
import com.obvarex.entity.db.AlbumPhotoCount
import com.obvarex.entity.db.QueryTag
import com.obvarex.entity.jsonSerializer
import com.obvarex.entity.toJsonElement
import com.obvarex.log.Log
import com.obvarex.log.RLog
import com.obvarex.log.Tag
import kotlinx.serialization.json.decodeFromJsonElement

class RequeryAlbumPhotoCountsOnDbChange(private val query:DBQuery,private val queryTag: QueryTag):(Any)->Observable<List<AlbumPhotoCount>>{


    override fun invoke(it: Any): Observable<List<AlbumPhotoCount>> {

        Log.i(Tag.DBChangeListeners,"DB Changed or Subscribed. Executing: ${queryTag.value}")

        return singleFromFunction {
            try {
                val isMainThread = Thread.currentThread().name == "main"

                // Each row is decoded through its JSON form, and a single undecodable row fails
                // the whole list.
                val stringResult = query.execute().map {
                    val jsonObject = it.toJsonElement()
                    jsonSerializer.decodeFromJsonElement<AlbumPhotoCount>(jsonObject)
                }

                stringResult
            }catch (e:Exception){
                RLog.e(Tag.Query,"${queryTag.value} Failed to serialize query result. error: ${e.message}")
                // Any Exception from the query or from decoding is logged with the query tag and
                // replaced by an empty list, so this single does not fail on it.
                listOf()
            }
        }.subscribeOn(ioScheduler)
            .asObservable()
    }
}
