/*
 * Subclasses TypeBase with HttpResponse, fixing that type as its declared argument.
 */
package com.obvarex.api

import io.ktor.client.call.TypeBase
import io.ktor.client.statement.HttpResponse

internal class AssignEventHashIdResponseType : TypeBase<HttpResponse>()
