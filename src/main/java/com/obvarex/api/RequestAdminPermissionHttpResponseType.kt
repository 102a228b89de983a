/*
 * Ktor type token naming HttpResponse itself, so a call gets the raw response.
 */
package com.obvarex.api

import io.ktor.client.call.TypeBase
import io.ktor.client.statement.HttpResponse

internal class RequestAdminPermissionHttpResponseType : TypeBase<HttpResponse>()
