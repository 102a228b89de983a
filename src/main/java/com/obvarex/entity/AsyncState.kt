/*
 * Only Loaded carries a value; the other states carry nothing and compare by identity.
 */
package com.obvarex.entity

/** States of asynchronously loaded data. */
sealed class AsyncState<T> {
    class Empty<T> : AsyncState<T>()
    class Loading<T> : AsyncState<T>()
    data class Loaded<T>(val state: T) : AsyncState<T>()
    class Failed<T> : AsyncState<T>()
}
