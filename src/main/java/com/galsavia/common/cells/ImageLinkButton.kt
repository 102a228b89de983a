/*
 * Value pair of a link string and an image resource id.
 */
package com.galsavia.common.cells

data class ImageLinkButton(val link: String, val imageResourceId: Int)
