/*
 * No-argument callback that removes a document change listener using the token in a shared
 * AtomicReference, logging before and after the removal.
 */
package com.obvarex.database

import com.obvarex.log.Log
import com.obvarex.log.Tag
import java.util.concurrent.atomic.AtomicReference

class RemoveDocChangeListener(
    private val database: AppDatabase,
    private val docId: String,
    private val token: AtomicReference<String?>
) : () -> Unit {
    override fun invoke() {
        Log.i(Tag.DBChangeListeners, "Removing doc change listener: $docId token: ${token.get()}")
        // The token is read at call time, and when it is null nothing is removed.
        token.get()?.let { database.removeChangeListener(it) }
        Log.i(Tag.DBChangeListeners, "Doc change listener disposed: $docId")
    }
}
