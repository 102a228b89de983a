/*
 * Subclassing TypeBase captures HttpResponse as a reusable type-information token.
 */
package com.obvarex.api

import io.ktor.client.call.TypeBase
import io.ktor.client.statement.HttpResponse

internal class HttpResponseTypeToken : TypeBase<HttpResponse>()
