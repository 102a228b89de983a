/*
 * Wraps one document id as a value compared by docId alone.
 */
package com.obvarex.entity.db

data class DocumentChange(
    val docId: String
)
