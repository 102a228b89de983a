/*
 * Holds a loading state with optional info text, null by default.
 */
package com.obvarex.entity

data class Loading(
    val info: String? = null
)
