package com.obvarex.log

/**
 * The local log (logcat); RLog is the remote one.
 */
object Log {
    fun i(tag: Tag, msg: String) {
        android.util.Log.i(tag.value, msg)
    }

    fun w(tag: Tag, msg: String) {
        android.util.Log.w(tag.value, msg)
    }

    fun e(tag: Tag, msg: String) {
        android.util.Log.e(tag.value, msg)
    }
}
