/*
 * Type token that lets Ktor read a response body as String.
 */
package com.obvarex.api

import io.ktor.client.call.TypeBase

internal class APIClientUpdateFavoritesFetchStringType: TypeBase<String>()
