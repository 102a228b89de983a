/*
 * Subclassing TypeBase records HttpResponse as a generic superclass argument that reflection can
 * read.
 */
package com.obvarex.api

import io.ktor.client.call.TypeBase
import io.ktor.client.statement.HttpResponse

internal class CreatePushNewPhotosResponseType : TypeBase<HttpResponse>()
