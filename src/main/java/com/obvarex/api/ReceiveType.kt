/*
 * Fixes nullable Any as a TypeBase type argument for runtime type information.
 */
package com.obvarex.api

import io.ktor.client.call.TypeBase

internal class ReceiveType : TypeBase<Any?>()
