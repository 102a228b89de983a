/*
 * Maps each document type to a file URL in the app's bundled assets folder.
 */
package com.galsavia.common.feature

object HTMLFiles {

    enum class FileType {
        TNC,
        PRIVACY,
        FAQ
    }

    private const val ASSET_PREFIX: String = "file:///android_asset/"
    private const val FILE_NAME_TNC: String = "ObvarexTnC.html"
    private const val FILE_NAME_PRIVACY: String = "ObvarexPrivacy.html"
    private const val FILE_NAME_FAQ: String = "ObvarexFAQ.html"

    fun getFileURL(type: FileType?): String? {
        return type?.let {
            when (it) {
                FileType.TNC -> "$ASSET_PREFIX$FILE_NAME_TNC"
                FileType.PRIVACY -> "$ASSET_PREFIX$FILE_NAME_PRIVACY"
                FileType.FAQ -> "$ASSET_PREFIX$FILE_NAME_FAQ"
            }
        }
    }

}
