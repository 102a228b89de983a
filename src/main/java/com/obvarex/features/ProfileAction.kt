/*
 * Defines a closed set of profile actions, each either a data-free singleton object or a data
 * class that carries an event, an event code or the result of a call. Because the class is sealed,
 * a `when` over ProfileAction can cover every case without an else branch. Data-class cases
 * compare and hash by their constructor values.
 */
package com.obvarex.features

import com.obvarex.entity.EventEntity
import com.obvarex.entity.client.APIResponse
import com.obvarex.entity.client.AssignEventHashIdResult
import com.obvarex.entity.db.EventPhotoCount
import com.obvarex.entity.effects.FollowEventResult

sealed class ProfileAction{

    /**
     * Object cases are single shared instances, so equality checks on them reduce to identity.
     */
    object Resume: ProfileAction()

    object DismissActionSheet: ProfileAction()

    object ClearAdminPermissionRequest: ProfileAction()

    data class LoadActionSheet(val event: EventEntity): ProfileAction()

    data class EventPhotoCountsUpdated(val photoCounts: List<EventPhotoCount>): ProfileAction() {
        /**
         * Replaces the generated toString, which would print every element of photoCounts, with
         * the fixed case name, so printing this action stays short however long the list is.
         */
        override fun toString(): String = "EventPhotoCountsUpdated"
    }

    data class FollowEvent(val eventCode: String): ProfileAction()

    data class SyncFollowedEvent(val event: EventEntity): ProfileAction()

    data class FollowEventCompleted(val result: FollowEventResult): ProfileAction()

    data class EventUnfollowed(val event: EventEntity): ProfileAction()

    data class PerformActionItem(val event: EventEntity, val item: EventActionItem): ProfileAction()

    data class PerformActionItemCompleted(val result: Boolean): ProfileAction()

    data class AssignEventHashIdCompleted(val event: EventEntity, val hashId: String, val result: APIResponse<AssignEventHashIdResult>): ProfileAction()

    data class APICallCompleted(val result: APIResponse<Boolean>): ProfileAction()

    data class AdminPermissionRequestCompleted(val result: APIResponse<Boolean>): ProfileAction()

    data class ShowEvent(val event: EventEntity): ProfileAction()

}
