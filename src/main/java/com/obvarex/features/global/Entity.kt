/*
 * Turns the event data source's live stream into global actions and orders events for display.
 * eventsLiveQuery reads the whitelabel id from the holder's state once, at subscription setup. On
 * each emission it drops events the Follow effect reports as unfollowed, then wraps the rest in
 * AllEventsUpdated. sortedEvents is a pure function of the device's followed-channel list, a user
 * id and the events.
 */
package com.obvarex.features.global

import com.badoo.reaktive.observable.Observable
import com.badoo.reaktive.observable.map
import com.obvarex.core.StateHolder
import com.obvarex.entity.DeviceEntity
import com.obvarex.entity.EventEntity
import com.obvarex.entity.db.EventDataSource
import com.obvarex.entity.effects.Follow
import org.kodein.di.DI
import org.kodein.di.instance

fun eventsLiveQuery(di: DI, holder: StateHolder<GlobalState>): Observable<GlobalAction> {
    val eventDS by di.instance<EventDataSource>()
    val follow by di.instance<Follow>()
    return eventDS.liveEvents(holder.state.constants.whitelabelId).map { updatedEvents ->
        GlobalAction.AllEventsUpdated(updatedEvents.filter { !follow.isEventUnFollowed(it) })
    }
}

// Events of other users come first (followed ones kept in follow order, after the rest, then reversed),
// followed by the user's own events.
fun sortedEvents(device: DeviceEntity?, userId: String?, events: List<EventEntity>): List<EventEntity> {
    // first holds events whose userId differs from userId; when userId is null, events with a null
    // userId go to second.
    val eventsSplit = events.partition { it.userId != userId }

    val finalReorderedEvents = mutableListOf<EventEntity>()

    val followedEvents = device?.followedEvents
    val followedEventsOrdered = if (device != null && followedEvents != null) {
        // Example: others A,B,C on channels a,b,c with followedEvents [c,a] give [C,A]; followed
        // channels with no matching event are skipped.
        followedEvents.mapNotNull { channel ->
            eventsSplit.first.find { it.channel == channel }
        }
    } else {
        emptyList()
    }

    val nonFollowedEvents = if (followedEventsOrdered.size == eventsSplit.first.size) {
        emptyList()
    } else {
        eventsSplit.first.filterNot { event ->
            followedEventsOrdered.any { it.channel == event.channel }
        }
    }

    val allRemaining = mutableListOf<EventEntity>()
    allRemaining.addAll(nonFollowedEvents)
    allRemaining.addAll(followedEventsOrdered)

    // Continuing the example, [B,C,A] reversed gives A,C,B, so the first followed channel leads.
    finalReorderedEvents.addAll(allRemaining.reversed())
    finalReorderedEvents.addAll(eventsSplit.second)

    return finalReorderedEvents
}
