/*
 * A Ktor TypeBase subclass that captures the HttpResponse type for favorites.
 */
package com.obvarex.api

import io.ktor.client.call.TypeBase
import io.ktor.client.statement.HttpResponse

@Suppress("unused")
private class FavoritesResponseType : TypeBase<HttpResponse>()
