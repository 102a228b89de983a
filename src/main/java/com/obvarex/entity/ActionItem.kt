package com.obvarex.entity

/**
 * A titled action that can be marked as destructive.
 */
interface ActionItem {
    val title: String

    // Shows the action as destructive.
    val isDestructive: Boolean
}
