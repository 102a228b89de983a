/*
 * Holds String as a runtime type argument via Ktor's TypeBase.
 */
package com.obvarex.api

import io.ktor.client.call.TypeBase

internal class MovePhotosStringType : TypeBase<String>()
