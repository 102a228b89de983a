/*
 * Defines the closed set of actions that can be offered for an event. Each action is a data class
 * implementing ActionItem, with a default title and destructive flag that callers may override.
 */
package com.obvarex.features

import com.obvarex.entity.ActionItem

/**
 * Because the class is sealed, every variant is declared here, so a `when` over EventActionItem
 * can be exhaustive without an else branch.
 */
sealed class EventActionItem : ActionItem {

    /**
     * newName starts null and can be set after construction; as a data-class property it is part
     * of equals and hashCode.
     */
    data class EditName(
        override val title: String = "Edit Event Name",
        override val isDestructive: Boolean = false,
        var newName: String? = null,
    ) : EventActionItem()

    data class Close(
        override val title: String = "Close Event",
        override val isDestructive: Boolean = false,
    ) : EventActionItem()

    data class Reopen(
        override val title: String = "Re-open Event",
        override val isDestructive: Boolean = false,
    ) : EventActionItem()

    data class Unfollow(
        override val title: String = "Unfollow",
        override val isDestructive: Boolean = true,
    ) : EventActionItem()

    data class PermissionToUpload(
        override val title: String = "Ask for Admin Permission",
        override val isDestructive: Boolean = false,
    ) : EventActionItem()

    data class Unmute(
        override val title: String = "Unmute",
        override val isDestructive: Boolean = false,
    ) : EventActionItem()

    data class Mute(
        override val title: String = "Mute",
        override val isDestructive: Boolean = false,
    ) : EventActionItem()

    /**
     * hashId, like newName, is a mutable optional value that takes part in equality.
     */
    data class AssignHash(
        override val title: String = "Assign custom Event ID",
        override val isDestructive: Boolean = false,
        var hashId: String? = null,
    ) : EventActionItem()

    /**
     * Shown to the user as "Delete". It is one of only two variants, with Unfollow, that default
     * to destructive.
     */
    data class Archive(
        override val title: String = "Delete",
        override val isDestructive: Boolean = true,
    ) : EventActionItem()
}
