/*
 * Ktor type token that keeps the search-faces result type for decoding.
 */
package com.obvarex.api

import io.ktor.client.call.TypeBase

internal class SearchFacesByFaceIdResultType: TypeBase<APIClient.SearchFacesResultRes>()
