/*
 * Its generic superclass carries String, which deletePhotoFetch resolves reflectively for body
 * receiving.
 */
package com.obvarex.api

import io.ktor.client.call.TypeBase

internal class DeletePhotoStringType : TypeBase<String>()
