/*
 * Turns the internal register result into the client-facing response: success data passes through
 * unchanged, and every other outcome becomes either unauthorized or a fixed error message.
 */
package com.obvarex.api

import com.obvarex.entity.client.APIResponse
import com.obvarex.entity.client.RegisterAPIResponse
import io.ktor.http.HttpStatusCode

internal object LoginOrRegisterMapper : (APIResponseInternal<RegisterAPIResponse>) -> APIResponse<RegisterAPIResponse> {
    override fun invoke(input: APIResponseInternal<RegisterAPIResponse>): APIResponse<RegisterAPIResponse> =
        when (input) {
            is APIResponseInternal.Success ->
                APIResponse.Success(
                    data = input.data,
                )
            is APIResponseInternal.Other ->
                if (input.response?.status == HttpStatusCode.Unauthorized) {
                    // A 401 that arrives wrapped as other still maps to unauthorized, while a null
                    // response falls through to the error branch.
                    APIResponse.Unauthorized()
                } else {
                    APIResponse.Error(
                        error = "Login failed. Please try again.",
                    )
                }
            is APIResponseInternal.Unauthorized -> APIResponse.Unauthorized()
        }
}
