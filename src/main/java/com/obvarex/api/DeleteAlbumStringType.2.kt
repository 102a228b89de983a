/*
 * Its generic superclass records String, which deleteAlbumFetch reads reflectively for receiving.
 */
package com.obvarex.api

import io.ktor.client.call.TypeBase

class DeleteAlbumStringType : TypeBase<String>()
