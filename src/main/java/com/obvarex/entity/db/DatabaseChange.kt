/*
 * Immutable record listing the ids of the documents that a database change touches.
 */
package com.obvarex.entity.db

data class DatabaseChange(val docIds: List<String>)
