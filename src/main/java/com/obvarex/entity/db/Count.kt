/*
 * Serializable wrapper around a single integer, so kotlinx.serialization can encode or decode it.
 */
package com.obvarex.entity.db

import kotlinx.serialization.Serializable

@Serializable
data class Count (
    val count: Int,
)
