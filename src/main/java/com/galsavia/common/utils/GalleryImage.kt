/*
 * Holds one gallery image's URI, name, and optional date and size.
 */
package com.galsavia.common.utils

import android.net.Uri

data class GalleryImage(val uri: Uri, val name: String, val dateAdded: Long?, val size: Long?)
