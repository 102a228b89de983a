/*
 * Ktor type token naming the raw HttpResponse as the type to receive.
 */
package com.obvarex.api

import io.ktor.client.call.TypeBase
import io.ktor.client.statement.HttpResponse

internal class SearchFacesByFaceIdHttpResponseType: TypeBase<HttpResponse>()
