/*
 * Mutable state for a watermark-editing screen, keeping the stored watermark and images beside
 * edited counterparts so save is enabled only after a real change.
 */
package com.obvarex.features

import com.obvarex.entity.AuthState
import com.obvarex.entity.ConstantsState
import com.obvarex.entity.WatermarkEntity

data class SetWatermarkState(
    var unauthorized: Boolean,
    var showInfo: String?,
    var showError: String?,
    var loading: String?,
    var auth: AuthState,
    var origWatermark: WatermarkEntity?,
    var origImages: List<Any>,
    var currentImages: List<Any>,
    var unsavedWatermark: WatermarkEntity?,
    var pendingPreview: SetWatermarkAction.WatermarkUpdated?,
    var constants: ConstantsState
) {
    // Helper to check if the save button should be enabled
    val shouldEnableSave: Boolean
        get() {
            // Copied to a local because a var property cannot be smart-cast to non-null.
            val unsavedWatermark = this.unsavedWatermark
            return unsavedWatermark != null && unsavedWatermark != origWatermark
        }

    /**
     * Fixed text hides field contents, while equals and hashCode still use every constructor
     * field.
     */
    override fun toString(): String = "SetWatermarkState"
}
