/*
 * Contract for a document store whose documents are string-keyed maps, saved, fetched and deleted
 * by id.
 */
package com.obvarex.entity.db

interface Database {

    fun doesLagacyDBExists(): Boolean
    fun save(doc: Map<String, Any?>): Map<String, Any?>?

    fun getDocument(docId: String): Map<String, Any?>?

    fun delete(docId: String): Boolean
}
