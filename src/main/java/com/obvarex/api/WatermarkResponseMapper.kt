/*
 * Maps the internal watermark result to the public one, treating a 404 as a watermark that is not
 * set rather than as a failure.
 */
package com.obvarex.api

import com.obvarex.entity.WatermarkEntity
import com.obvarex.entity.client.APIResponse
import com.obvarex.entity.client.GetWatermarkResult

import io.ktor.http.HttpStatusCode

internal object WatermarkResponseMapper : (
        APIResponseInternal<WatermarkEntity>
) -> APIResponse<GetWatermarkResult> {
    override fun invoke(
        it: APIResponseInternal<WatermarkEntity>
    ): APIResponse<GetWatermarkResult> {
        return when (it) {
            is APIResponseInternal.Success -> APIResponse.Success(GetWatermarkResult.Set(it.data))
            is APIResponseInternal.Other -> {
                // The safe call allows an Other with no response; a null status then falls to the
                // error branch, like any status other than 404.
                if (it.response?.status == HttpStatusCode.NotFound) {
                    APIResponse.Success(GetWatermarkResult.NotSet)
                } else {
                    APIResponse.Error("Failed to get watermark. Please try again.")
                }
            }

            is APIResponseInternal.Unauthorized -> APIResponse.Unauthorized()
        }
    }
}
