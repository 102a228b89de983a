/*
 * Subclasses Ktor's TypeBase to capture CreateEventAPIResponse as a type.
 */
package com.obvarex.api

import io.ktor.client.call.TypeBase

internal class CreateEventResType : TypeBase<CreateEventAPIResponse>()
