/*
 * Holds identifiers and a debug flag, with default size limits that each instance may override.
 */
package com.obvarex.entity

data class ConstantsState(
    val isDebug: Boolean,
    val whitelabelId: String,
    val profileId: String,
    val obvarexWhitelabelId: String,
    val imageUploadMaxSize: Int = 1920,
    val watermarkMaxSize: Int = 480,
    val selfieMaxResize: Int = 1080,
    val maxEventBuildSupported: Int = 2
)
