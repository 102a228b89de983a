/*
 * TypeBase subclass whose generic superclass keeps String as a runtime-readable type argument.
 */
package com.obvarex.api

import io.ktor.client.call.TypeBase

internal class DeletePhotosStringType : TypeBase<String>()
