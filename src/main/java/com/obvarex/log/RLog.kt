/*
 * Forwards warnings and errors to Bugfender after init, prefixing each tag's value so that
 * Tag.Auth logs as android_auth.
 */
package com.obvarex.log

import android.content.Context
import com.bugfender.sdk.Bugfender

object RLog {
    fun activateLogger(appKey: String, context: Any?) {
        Bugfender.init(context as Context, appKey, false)
    }

    fun w(tag: Tag, msg: String) {
        Bugfender.w("android_" + tag.value, msg)
    }

    fun e(tag: Tag, msg: String) {
        Bugfender.e("android_" + tag.value, msg)
    }
}
