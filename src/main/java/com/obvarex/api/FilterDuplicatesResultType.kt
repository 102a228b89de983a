/*
 * A Ktor TypeBase subclass that captures the generic type List<String>.
 */
package com.obvarex.api

import io.ktor.client.call.TypeBase

@Suppress("unused")
private class FilterDuplicatesResultType: TypeBase<List<String>>()
