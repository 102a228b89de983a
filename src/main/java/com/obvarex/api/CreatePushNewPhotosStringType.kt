/*
 * Subclassing TypeBase records String as a generic superclass argument that reflection can read.
 */
package com.obvarex.api

import io.ktor.client.call.TypeBase

internal class CreatePushNewPhotosStringType : TypeBase<String>()
