/*
 * A Ktor TypeBase subclass that captures a map from strings to photo lists.
 */
package com.obvarex.api

import com.obvarex.entity.PhotoEntity
import io.ktor.client.call.TypeBase

@Suppress("unused")
private class FavoritesMapType : TypeBase<Map<String, List<PhotoEntity>>>()
