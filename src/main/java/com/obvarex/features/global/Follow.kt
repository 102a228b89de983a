/*
 * Handles a FollowEvent action by asking the Follow effect to follow the channel. Only when the
 * result is EventFollowed and the state holds a device does it record the followed event on that
 * device. Both branches end in E.none(), so no follow-up action comes from the result itself.
 */
package com.obvarex.features.global

import com.badoo.reaktive.observable.Observable
import com.badoo.reaktive.observable.flatMap
import com.badoo.reaktive.single.asObservable
import com.obvarex.core.E
import com.obvarex.entity.db.DeviceDataSource
import com.obvarex.entity.db.DeviceOperation
import com.obvarex.entity.effects.Follow
import com.obvarex.entity.effects.FollowEventResult
import org.kodein.di.DI
import org.kodein.di.instance

fun GlobalState.follow(di: DI, action: GlobalAction.FollowEvent): Observable<GlobalAction> {
    val follow by di.instance<Follow>()
    val deviceDS by di.instance<DeviceDataSource>()
    return follow.followEvent(action.channel, constants.whitelabelId, true)
        .asObservable()
        .flatMap { followResult ->
            if (followResult is FollowEventResult.EventFollowed && device != null) {
                // The !! relies on the device null check in the condition just above.
                deviceDS.update(device!!, DeviceOperation.EventFollowed(followResult.event))
                    .asObservable()
                    .flatMap {
                        // The update's result is ignored; only its completion or error reaches the
                        // caller.
                        E.none()
                    }
            } else E.none()
        }
}
