/*
 * Declares a closed set of three constants: Album, Faces and Favorites.
 */
package com.obvarex.features

enum class PhotoGridContent { Album, Faces, Favorites }
