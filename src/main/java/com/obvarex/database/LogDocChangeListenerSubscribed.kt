/*
 * Subscription callback that ignores the Disposable it receives and logs that the change listener
 * for docId was subscribed.
 */
package com.obvarex.database

import com.badoo.reaktive.disposable.Disposable
import com.obvarex.log.Log
import com.obvarex.log.Tag

class LogDocChangeListenerSubscribed(private val docId: String) : (Disposable) -> Unit {
    override fun invoke(disposable: Disposable) {
        Log.i(Tag.DBChangeListeners, "Doc Change listener subscribed: $docId")
    }
}
