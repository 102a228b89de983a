/*
 * Captures HttpResponse as a runtime type token through Ktor's TypeBase.
 */
package com.obvarex.api

import io.ktor.client.call.TypeBase
import io.ktor.client.statement.HttpResponse

@Suppress("ClassName")
internal class MigrateFavoritesHttpResponseType : TypeBase<HttpResponse>()
