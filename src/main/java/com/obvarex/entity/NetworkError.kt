/*
 * Sealed network failures: a single Unauthorized object, or Error with an optional message.
 */
package com.obvarex.entity

sealed class NetworkError {
    object Unauthorized: NetworkError()
    @Suppress("unused")
    data class Error(
        val error: String? = null
    ): NetworkError()
}
