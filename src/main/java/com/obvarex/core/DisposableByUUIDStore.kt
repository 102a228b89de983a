package com.obvarex.core

import java.util.UUID

/**
 * A store whose children can ask it to dispose the effects started by their actions.
 */
interface DisposableByUUIDStore {
    val uuid: String
    fun dispose(uuid: String)
}

fun uuid(): String = UUID.randomUUID().toString()
