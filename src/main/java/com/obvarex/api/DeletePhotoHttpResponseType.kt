/*
 * TypeBase subclass whose generic superclass keeps HttpResponse readable as a runtime type
 * argument.
 */
package com.obvarex.api

import io.ktor.client.call.TypeBase
import io.ktor.client.statement.HttpResponse

internal class DeletePhotoHttpResponseType : TypeBase<HttpResponse>()
