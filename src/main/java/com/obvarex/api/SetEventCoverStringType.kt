/*
 * Ktor TypeBase subclass that fixes its type argument to String.
 */
package com.obvarex.api

import io.ktor.client.call.TypeBase

internal class SetEventCoverStringType : TypeBase<String>()
