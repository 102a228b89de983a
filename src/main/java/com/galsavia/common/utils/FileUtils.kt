/*
 * Lists image files found directly inside the Pictures folder at the root of external storage,
 * keeping only names that end in jpg, jpeg or png. The context passed in is used only to show
 * messages. Each read of filePaths rescans the folder and builds a new list, with nothing cached.
 * When the folder is missing, an error dialog is shown; when it has no entries, a toast is shown.
 * In both cases the list returned is empty.
 */
package com.galsavia.common.utils

import android.app.AlertDialog
import android.content.Context
import android.os.Environment
import android.widget.Toast
import java.io.File
import java.util.ArrayList
import java.util.Locale

class FileUtils(private val mContext: Context) {
    /**
     * Only the top level is scanned, with no recursion, and entries are kept by name alone.
     */
    val filePaths: ArrayList<String>
        get() {
            val filePaths = ArrayList<String>()
            val directory = File(
                Environment.getExternalStorageDirectory()
                    .toString() + File.separator + PICTURES_DIRECTORY
            )

            // check for directory
            if (directory.isDirectory) {
                // getting list of file paths
                val listFiles = directory.listFiles()

                // Check for count
                if (listFiles != null && listFiles.isNotEmpty()) {
                    // loop through all files
                    for (listFile in listFiles) {
                        // get file path
                        val filePath = listFile.absolutePath

                        // check for supported file extension
                        if (IsSupportedFile(filePath)) {
                            // Add image path to array list
                            filePaths.add(filePath)
                        }
                    }
                } else {
                    // image directory is empty
                    Toast.makeText(
                        mContext,
                        "Pictures is empty. Please load some images in it !",
                        Toast.LENGTH_LONG
                    )
                        .show()
                }
            } else {
                // This dialog is built with the context given at construction, so that context
                // must be able to show one.
                val alert = AlertDialog.Builder(
                    mContext
                )
                alert.setTitle("Error!")
                alert.setMessage(
                    "Pictures directory path is not valid! Please set the image directory name AppConstant.java class"
                )
                alert.setPositiveButton("OK", null)
                alert.show()
            }
            return filePaths
        }

    /**
     * Check supported file extensions
     */
    private fun IsSupportedFile(filePath: String): Boolean {
        // Takes the text after the last dot: /x/IMG.Photo.JPG gives JPG, which is lowercased to
        // jpg and accepted. With no dot, lastIndexOf returns -1, so the whole path is compared and
        // fails.
        val ext = filePath.substring((filePath.lastIndexOf(".") + 1), filePath.length)
        return FILE_EXTENSIONS_SUPPORTED.contains(ext.lowercase(Locale.getDefault()))
    }

    companion object {
        // Directory name to scan for images
        const val PICTURES_DIRECTORY: String = "Pictures"

        // Image file extensions
        val FILE_EXTENSIONS_SUPPORTED =
            listOf("jpg", "jpeg", "png")
    }
}
