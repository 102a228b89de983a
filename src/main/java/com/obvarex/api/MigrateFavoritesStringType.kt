/*
 * Captures String as a runtime type token through Ktor's TypeBase.
 */
package com.obvarex.api

import io.ktor.client.call.TypeBase

internal class MigrateFavoritesStringType : TypeBase<String>()
