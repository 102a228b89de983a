/*
 * Type token that lets Ktor receive the HttpResponse itself.
 */
package com.obvarex.api

import io.ktor.client.call.TypeBase
import io.ktor.client.statement.HttpResponse

internal class APIClientUpdateFavoritesFetchHttpResponseType: TypeBase<HttpResponse>()
