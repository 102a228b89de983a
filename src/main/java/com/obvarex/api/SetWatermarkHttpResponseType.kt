/*
 * Ktor TypeBase subclass that fixes its type argument to HttpResponse.
 */
package com.obvarex.api

import io.ktor.client.call.TypeBase
import io.ktor.client.statement.HttpResponse

internal class SetWatermarkHttpResponseType : TypeBase<HttpResponse>()
