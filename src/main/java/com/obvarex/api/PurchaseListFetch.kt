/*
 * Requests the user's purchase list, authenticating through headers taken from the server session,
 * and sorts the reply by status into success, unauthorized or other.
 */
package com.obvarex.api

import com.obvarex.entity.AuthServerSession
import com.obvarex.entity.PurchaseEntity

import io.ktor.client.call.receive
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpStatusCode

internal suspend fun APIClient.fetchPurchaseList(
    whitelabelId: String?,
    session: AuthServerSession,
): APIResponseInternal<List<PurchaseEntity>> {
    val response = this.http.get<HttpResponse>(
        urlString = "${this.baseURL}/purchase_list",
    ) {
        // userId and Cookie both come from the same AuthServerSession; consistent is always sent
        // as true.
        this.header("userId", session.userId)
        this.header("Cookie", session.cookie)
        this.header("consistent", true)
        // whitelabelId is sent only when non-null; otherwise the header is left out entirely.
        whitelabelId?.let { header("whitelabelId", it) }
    }
    return when (response.status) {
        HttpStatusCode.OK -> APIResponseInternal.Success(response.receive<List<PurchaseEntity>>())
        HttpStatusCode.Unauthorized -> APIResponseInternal.Unauthorized()
        else -> APIResponseInternal.Other(response)
    }
}
