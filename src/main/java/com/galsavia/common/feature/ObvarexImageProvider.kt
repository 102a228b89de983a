/*
 * Reports the MIME type of every shared URI as image/jpg, whatever the file.
 */
package com.galsavia.common.feature

import android.net.Uri
import androidx.core.content.FileProvider

class ObvarexImageProvider : FileProvider() {

    override fun getType(uri: Uri): String? {
        return "image/jpg"
    }

}
