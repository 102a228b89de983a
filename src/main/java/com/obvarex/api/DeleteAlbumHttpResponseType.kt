/*
 * TypeBase subclass whose generic superclass keeps HttpResponse as a runtime-readable type
 * argument.
 */
package com.obvarex.api

import io.ktor.client.call.TypeBase
import io.ktor.client.statement.HttpResponse

internal class DeleteAlbumHttpResponseType : TypeBase<HttpResponse>()
