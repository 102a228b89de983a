/*
 * No-argument function that runs a query and decodes each result row, through its JSON element,
 * into an AlbumPhotoCount.
 */
package com.obvarex.database.ds

import com.obvarex.database.DBQuery
import com.obvarex.entity.db.AlbumPhotoCount
import com.obvarex.entity.db.QueryTag
import com.obvarex.entity.jsonSerializer
import com.obvarex.entity.toJsonElement
import com.obvarex.log.RLog
import com.obvarex.log.Tag
import kotlinx.serialization.json.decodeFromJsonElement

class DecodeAlbumPhotoCountRows(private val query:DBQuery,private val queryTag:QueryTag):()->List<AlbumPhotoCount>{
    override fun invoke():List<AlbumPhotoCount> {

            return try {
                val isMainThread = Thread.currentThread().name == "main"

                // Any exception, whether from the query or from one row's decode, is logged with
                // the query tag and turns the whole result into an empty list.
                val stringResult = query.execute().map {
                    val jsonObject = it.toJsonElement()
                    jsonSerializer.decodeFromJsonElement<AlbumPhotoCount>(jsonObject)
                }

                stringResult
            }catch (e:Exception){
                RLog.e(Tag.Query,"${queryTag.value} Failed to serialize query result. error: ${e.message}")
                listOf()
            }

    }
}
