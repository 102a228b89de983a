/*
 * Carries HttpResponse as a Ktor type token, for requests returning the raw response.
 */
package com.obvarex.api

import io.ktor.client.call.TypeBase
import io.ktor.client.statement.HttpResponse

class HttpResponseType : TypeBase<HttpResponse>()
