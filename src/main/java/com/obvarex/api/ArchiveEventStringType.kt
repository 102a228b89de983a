/*
 * Subclasses TypeBase with String, fixing String as its declared type argument.
 */
package com.obvarex.api

import io.ktor.client.call.TypeBase

internal class ArchiveEventStringType : TypeBase<String>()
