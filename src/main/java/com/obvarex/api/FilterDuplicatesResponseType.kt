/*
 * A Ktor TypeBase subclass that captures the HttpResponse type.
 */
package com.obvarex.api

import io.ktor.client.call.TypeBase
import io.ktor.client.statement.HttpResponse

@Suppress("unused")
private class FilterDuplicatesResponseType: TypeBase<HttpResponse>()
