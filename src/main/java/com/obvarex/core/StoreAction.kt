/*
 * Pairs an action with the uuid of the store that sent it.
 */
package com.obvarex.core

internal class StoreAction<Action>(
    val uuid: String,
    val action: Action
)
