/*
 * Resolves an event code into a followed event, checking the local data source first and calling
 * the remote client only when the event is not stored locally. Unfollowing does not delete the
 * event; it adds the event id to a string set in the key-value store, and following again removes
 * the id from that set. Each outcome comes back as a Reaktive Single of FollowEventResult. An
 * event whose whitelabel id differs from the requested one is reported as not found.
 */
package com.obvarex.effects

import com.badoo.reaktive.single.Single
import com.badoo.reaktive.single.flatMap
import com.badoo.reaktive.single.map
import com.badoo.reaktive.single.singleOf
import com.obvarex.entity.EventEntity
import com.obvarex.entity.KeyValueStore
import com.obvarex.entity.client.APIResponse
import com.obvarex.entity.client.Client
import com.obvarex.entity.client.EventCodeToDocIdResult
import com.obvarex.entity.db.EventDataSource
import com.obvarex.entity.effects.Follow
import com.obvarex.entity.effects.FollowEventResult
import com.obvarex.log.Log
import com.obvarex.log.Tag

class FollowImpl(
    private val keyValueStore: KeyValueStore,
    private val ds: EventDataSource,
    private val api: Client
) : Follow {
    /**
     * Returns:
     *  - Single(InvalidInput) -> empty eventCode.
     *  - Single(EventFollowed) -> event followed (& saved to local db).
     *  - Single(FollowEventErrorAlreadyFollowed) -> event already present locally for [whitelabelId].
     *  - Single(FollowEventError) -> event follow error.
     *  - Single(FollowEventErrorNotFound) -> event not found for [whitelabelId].
     */
    override fun followEvent(
        eventCode: String,
        whitelabelId: String,
        dontFollowIfLocallyPresent: Boolean
    ): Single<FollowEventResult> {
        // An empty code returns InvalidInput at once, so neither the data source nor the network
        // is used.
        if (eventCode.isEmpty())
            return singleOf(FollowEventResult.InvalidInput)

        // A null result means the event is not stored locally, so control moves on to the remote
        // lookup below.
        return this.ds.eventByCode(eventCode).flatMap { event ->
            if (event != null) {
                // If the caller allows it and the id is in the unfollowed set, the only action is
                // to remove that id, and EventFollowed is returned before any whitelabel
                // comparison.
                if (!dontFollowIfLocallyPresent && isEventUnFollowed(event)) {
                    keyValueStore.removeStringsFromSet(kPrefFollowedEventsSetKey, setOf(event.id))
                    return@flatMap singleOf(FollowEventResult.EventFollowed(event))
                }

                // This is also reached when dontFollowIfLocallyPresent is true, even for an
                // unfollowed event. For example, a stored "w1" with a requested "w1" gives
                // AlreadyFollowed, and a stored "w1" with a requested "w2" gives NotFound.
                val res = when {
                    event.whitelabelId == whitelabelId -> {
                        // Event already present
                        FollowEventResult.FollowEventErrorAlreadyFollowed
                    }
                    else -> {
                        // Error
                        FollowEventResult.FollowEventErrorNotFound
                    }
                }

                return@flatMap singleOf(res)
            }

            Log.i(Tag.EffectFollow, "will follow event $eventCode.")

            // Not in db. Transform
            return@flatMap this.api.eventCodeToDocId(eventCode).flatMap { res ->
                when (res) {
                    is APIResponse.Success -> {
                        // Only an APIResponse.Success carrying a found doc id leads to a save. Any
                        // other response gives FollowEventError, and a NotFound gives
                        // FollowEventErrorNotFound.
                        when (val resp = res.data) {
                            is EventCodeToDocIdResult.Success -> {
                                // The unfollowed mark is cleared before the save runs, so it stays
                                // cleared even if the save then yields null.
                                if (this.keyValueStore.doesStringExistInSet(kPrefFollowedEventsSetKey, resp.docId)) {
                                    // Unfollowed in past. Remove from the unfollowed set
                                    this.keyValueStore.removeStringsFromSet(kPrefFollowedEventsSetKey, setOf(resp.docId))
                                }

                                // Success. Save to db
                                this.ds.followEvent(resp.docId).map { followedEvent ->
                                    if (followedEvent != null) {
                                        // The event has already been saved here, but a whitelabel
                                        // mismatch still maps to NotFound.
                                        when {
                                            followedEvent.whitelabelId == whitelabelId -> {
                                                FollowEventResult.EventFollowed(followedEvent)
                                            }
                                            else -> {
                                                // Error
                                                FollowEventResult.FollowEventErrorNotFound
                                            }
                                        }
                                    } else {
                                        // A null from the data source means the save produced no
                                        // event.
                                        FollowEventResult.FollowEventError
                                    }
                                }
                            }
                            EventCodeToDocIdResult.NotFound -> {
                                singleOf(FollowEventResult.FollowEventErrorNotFound)
                            }
                        }
                    }
                    else -> singleOf(FollowEventResult.FollowEventError)
                }
            }
        }
    }

    /**
     * Only the id is recorded and the event stays stored, so a later followEvent finds it locally
     * and takes the re-follow branch.
     */
    override fun unfollow(event: EventEntity) {
        this.keyValueStore.addStringsInSet(kPrefFollowedEventsSetKey, setOf(event.id))
    }

    /**
     * This stays true until followEvent removes the id while following the event again.
     */
    override fun isEventUnFollowed(event: EventEntity): Boolean {
        return this.keyValueStore.doesStringExistInSet(kPrefFollowedEventsSetKey, event.id)
    }
}
