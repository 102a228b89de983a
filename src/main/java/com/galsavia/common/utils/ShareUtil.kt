/*
 * Helpers that build send intents and launch them through the system chooser.
 */
package com.galsavia.common.utils

import android.content.Context
import android.content.Intent
import android.net.Uri

object ShareUtil {

    fun shareText(context: Context, title: String, text: String) {
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_SUBJECT, title)
            putExtra(Intent.EXTRA_TEXT, text)
        }
        // The title serves as both the subject extra and the chooser heading.
        context.startActivity(Intent.createChooser(intent, title))
    }

    /**
     * One image goes as ACTION_SEND, several as ACTION_SEND_MULTIPLE; the receiver may read them.
     */
    fun shareImages(context: Context, uris: List<Uri>) {
        // An empty list takes the multiple branch and sends an empty stream list.
        val intent = if (uris.size == 1) {
            Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, uris[0])
        } else {
            Intent(Intent.ACTION_SEND_MULTIPLE).putParcelableArrayListExtra(Intent.EXTRA_STREAM, ArrayList(uris))
        }
        intent.type = "image/jpg"
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // A null chooser title leaves the heading to the system.
        context.startActivity(Intent.createChooser(intent, null))
    }
}
