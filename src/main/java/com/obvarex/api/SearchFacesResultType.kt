/*
 * Subclasses TypeBase to carry SearchFacesResultRes as a runtime type token.
 */
package com.obvarex.api

import io.ktor.client.call.TypeBase

internal class SearchFacesResultType: TypeBase<APIClient.SearchFacesResultRes>()
