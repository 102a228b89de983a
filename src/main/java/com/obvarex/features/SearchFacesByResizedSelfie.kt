/*
 * Second step of a selfie search: turns resized JPEG bytes into a SearchFaceCompleted action. Null
 * bytes mean the resize failed. In that case an error is logged and an Error response is emitted
 * without calling the client, and the reducer handles it as a failed search. Otherwise the bytes
 * go to the face-image search for the event, and the response is wrapped in SearchFaceCompleted.
 */
package com.obvarex.features

import com.badoo.reaktive.observable.Observable
import com.badoo.reaktive.observable.map
import com.badoo.reaktive.observable.observableOf
import com.badoo.reaktive.single.asObservable
import com.obvarex.entity.EventEntity
import com.obvarex.entity.client.APIResponse
import com.obvarex.entity.client.Client
import com.obvarex.log.RLog
import com.obvarex.log.Tag

internal class SearchFacesByResizedSelfie(
    private val client: Lazy<Client>,
    private val event: EventEntity,
) : (ByteArray?) -> Observable<MyPhotosAction.SearchFaceCompleted>{
    override fun invoke(resizedSelfie: ByteArray?): Observable<MyPhotosAction.SearchFaceCompleted> {
       // Null comes from ResizeSelfieToJpeg when resizing produced no bytes.
       return if(resizedSelfie == null){
           RLog.e(tag = Tag.Temp, "Resized selfie null")
            observableOf(
                MyPhotosAction.SearchFaceCompleted(
                    result = APIResponse.Error()
                )
            )
        }
        else{
            client.value.searchFacesByFaceImage(eventDocId = event.id, faceImage = resizedSelfie)
                .asObservable()
                .map { MyPhotosAction.SearchFaceCompleted(it) }
        }
    }
}
