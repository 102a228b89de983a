/*
 * Subclasses Ktor's TypeBase to capture CreateAlbumRes as a generic type argument.
 */
package com.obvarex.api

import io.ktor.client.call.TypeBase

internal class CreateAlbumResType : TypeBase<CreateAlbumRes>()
