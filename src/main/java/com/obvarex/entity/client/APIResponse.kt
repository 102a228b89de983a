/*
 * Wraps a call result as data, an unauthorized marker, or optional error text.
 */
package com.obvarex.entity.client

sealed class APIResponse<T> {
    data class Success<T>(val data : T) : APIResponse<T>()
    class Unauthorized<T> : APIResponse<T>()
    data class Error<T>(val error : String? = null) : APIResponse<T>()
}
