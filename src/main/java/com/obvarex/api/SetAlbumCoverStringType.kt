/*
 * Subclasses TypeBase to carry String as a runtime type token.
 */
package com.obvarex.api

import io.ktor.client.call.TypeBase

internal class SetAlbumCoverStringType: TypeBase<String>()
