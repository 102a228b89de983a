/*
 * Subclasses TypeBase to carry HttpResponse as a runtime type token.
 */
package com.obvarex.api

import io.ktor.client.call.TypeBase
import io.ktor.client.statement.HttpResponse

internal class SetAlbumCoverHttpResponseType: TypeBase<HttpResponse>()
