/*
 * Sort spec in which one direction flag applies to every key in keys.
 */
package com.obvarex.entity.db

data class OrderBy(
    val keys: List<String>,
    val descending: Boolean
)
