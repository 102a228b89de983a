/*
 * Posts a list of photo document ids to the duplicate-filter endpoint with the session and event
 * as headers, and returns the fetchResponse result typed as a string list.
 */
package com.obvarex.api

import com.obvarex.entity.AuthServerSession
import io.ktor.client.request.header
import io.ktor.client.request.post
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.filterDuplicatesFetch(apiClient: APIClient, session: AuthServerSession, eventDocId: String, photoDocIds: List<String>) =
    fetchResponse<List<String>> {
        apiClient.http.post(apiClient.baseURL + "/filter_dup_photos") {
            header("userId", session.userId)
            header("Cookie", session.cookie)
            header("eventDocId", eventDocId)

            // The whole id list goes in the request body, not in headers.
            body = photoDocIds
        }
    }
