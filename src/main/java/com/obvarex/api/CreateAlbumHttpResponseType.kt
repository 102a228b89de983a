/*
 * Subclasses Ktor's TypeBase to capture the raw HttpResponse as a type.
 */
package com.obvarex.api

import io.ktor.client.call.TypeBase
import io.ktor.client.statement.HttpResponse

internal class CreateAlbumHttpResponseType : TypeBase<HttpResponse>()
