/*
 * Holds HttpResponse as a runtime type argument via Ktor's TypeBase.
 */
package com.obvarex.api

import io.ktor.client.call.TypeBase
import io.ktor.client.statement.HttpResponse

internal class MovePhotosHttpResponseType : TypeBase<HttpResponse>()
