/*
 * Fixes HttpResponse as a TypeBase type argument for runtime type information.
 */
package com.obvarex.api

import io.ktor.client.call.TypeBase
import io.ktor.client.statement.HttpResponse

internal class HttpResponseType : TypeBase<HttpResponse>()
