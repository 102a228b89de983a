/*
 * Holds the profile screen's state: status messages and flags such as offline or a pending API
 * call, account data like device, auth and profile, plus the event list, event actions and photo
 * counts.
 */
package com.obvarex.features

import com.obvarex.entity.AuthState
import com.obvarex.entity.ConstantsState
import com.obvarex.entity.DeviceEntity
import com.obvarex.entity.EventEntity
import com.obvarex.entity.ProfileEntity
import com.obvarex.entity.db.EventPhotoCount

/**
 * Var fields can be reassigned on a live instance, which changes the generated equals and hashCode
 * results.
 */
data class ProfileState(

    var unauthorized: Boolean,
    var showInfo: String?,
    var showError: String?,
    var waitingForAPI: String?,
    var isOffline: Boolean,

    val isUserAdmin: Boolean,
    val device: DeviceEntity?,
    val authState: AuthState,
    val profile: ProfileEntity?,
    val whitelabelId: String,
    var events: List<EventEntity>?,


    var followEventRequestInFlight: Boolean,
    var eventActionItems: List<EventActionItem>?,

    var willShowEvent: EventEntity?,
    var permissionReqSent: Boolean?,
    var eventPhotoCounts: List<EventPhotoCount>,
    val constants: ConstantsState,
    var loginRequired: String?
) {
    /**
     * Prints only the profile, the event count (null when events is null), the pending API call
     * and the offline flag.
     */
    override fun toString(): String {
        return "profile: $profile events: ${events?.size} waitingForAPI: $waitingForAPI offline: $isOffline"
    }
}
