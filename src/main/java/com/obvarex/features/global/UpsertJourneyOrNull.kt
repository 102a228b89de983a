/*
 * Sends a non-null JourneyReq to the server as a one-item upsertJourneys batch; a null request
 * skips the Client entirely and yields a Single of null instead.
 */
package com.obvarex.features.global

import com.badoo.reaktive.single.Single
import com.badoo.reaktive.single.singleOf
import com.obvarex.entity.client.APIResponse
import com.obvarex.entity.client.Client
import com.obvarex.entity.client.JourneyReq

internal class UpsertJourneyOrNull(
    private val client: Lazy<Client>
) : (JourneyReq?) -> Single<APIResponse<Boolean>?> {
    override fun invoke(req: JourneyReq?): Single<APIResponse<Boolean>?> {
        return req?.let {
            client.value.upsertJourneys(listOf(req))
        } ?: singleOf(null)
    }
}
