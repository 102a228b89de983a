package com.galsavia.common.utils

/**
 * Scope function similar to Swift's guard let
 * Usage:
 *      guard let first, let second = someValue (,rest...) else { return } //  throw ... etc
 *      foo(first,second...)
 */

fun <T1 : Any, T2 : Any> guardLet(
    var1: T1?,
    var2: T2?,
    closure: () -> Nothing
): Pair<T1, T2> = when {
    var1 == null || var2 == null -> closure()
    else -> var1 to var2
}

fun <T1 : Any, T2 : Any, T3 : Any> guardLet(
    var1: T1?,
    var2: T2?,
    var3: T3?,
    closure: () -> Nothing
): Triple<T1, T2, T3> = when {
    var1 == null || var2 == null || var3 == null -> closure()
    else -> Triple(var1, var2, var3)
}

/**
 * Scope function similar to Swift's if let
 * Usage:
 *      if let first, let second = someValue (,rest...) { foo(first,second...) }
 */

fun <T : Any> ifLet(vararg elements: T?, closure: (List<T>) -> Unit) =
    if (elements.all { it != null }) {
        closure(elements.filterNotNull())
    } else Unit
