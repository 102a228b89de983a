/*
 * Converts the internal result of the assign-event-hash-id call into the client-facing
 * APIResponse, keeping only the outcome and never reading a response body.
 */
package com.obvarex.api

import com.obvarex.entity.client.APIResponse
import com.obvarex.entity.client.AssignEventHashIdResult
import io.ktor.http.HttpStatusCode

internal object AssignEventHashIdMapper : (APIResponseInternal<String>) -> APIResponse<AssignEventHashIdResult> {
    override fun invoke(result: APIResponseInternal<String>): APIResponse<AssignEventHashIdResult> {
        return when (result) {
            is APIResponseInternal.Success ->{
                APIResponse.Success(AssignEventHashIdResult.Success)
            }
            is APIResponseInternal.Other -> {
                // A 409 Conflict still counts as success, carrying AlreadyExists rather than
                // failing; a null response or any other status gives the generic retry error.
                if (result.response?.status == HttpStatusCode.Conflict){
                    APIResponse.Success(
                        AssignEventHashIdResult.AlreadyExists
                    )
                } else {
                    APIResponse.Error("Failed to set Event ID. Please try again.")
                }
            }
            is APIResponseInternal.Unauthorized -> APIResponse.Unauthorized()
        }
    }
}
