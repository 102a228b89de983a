package com.obvarex.entity.effects

import com.badoo.reaktive.single.Single
import com.obvarex.entity.EventEntity

/**
 * Follows and unfollows events; following is asynchronous, while unfollowing and checking are
 * synchronous calls with no result.
 */
public interface Follow {
    /**
     * Follow event.
     *
     * @param dontFollowIfLocallyPresent If true, don't follow event if event is locally followed, else
     * fetch event.
     * */
    public fun followEvent(eventCode: String,
                           whitelabelId: String,
                           dontFollowIfLocallyPresent: Boolean = false): Single<FollowEventResult>

    /**
     * Unfollow event.
     * @param event event to unfollow.
     */
    public fun unfollow(event: EventEntity)

    /**
     * Check if event is unfollowed or not.
     */
    public fun isEventUnFollowed(event: EventEntity): Boolean
}
