/*
 * Captures the DatabaseObservable type as a Kodein TypeReference for typed container lookups.
 */
package com.obvarex.effects

import com.obvarex.database.DatabaseObservable

import org.kodein.type.TypeReference

internal class DatabaseObservableTypeReference : TypeReference<DatabaseObservable>()
