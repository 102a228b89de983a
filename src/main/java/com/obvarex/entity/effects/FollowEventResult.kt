/*
 * Lists the outcomes of following an event: invalid input, success carrying the followed event, or
 * one of three error kinds.
 */
package com.obvarex.entity.effects

import com.obvarex.entity.EventEntity

public sealed class FollowEventResult {
    public object InvalidInput : FollowEventResult()
    public data class EventFollowed(val event: EventEntity) : FollowEventResult()
    public object FollowEventError : FollowEventResult()
    public object FollowEventErrorNotFound : FollowEventResult()
    public object FollowEventErrorAlreadyFollowed : FollowEventResult()
}
