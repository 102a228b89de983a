/*
 * Builds a FollowImpl from the key-value store, event data source and client resolved from the
 * Kodein container, passed in that order.
 */
package com.obvarex.effects

import com.obvarex.entity.KeyValueStore
import com.obvarex.entity.client.Client
import com.obvarex.entity.db.EventDataSource

import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.instance

internal object FollowBinding : (NoArgBindingDI<Any>) -> FollowImpl {
    override fun invoke(receiver: NoArgBindingDI<Any>): FollowImpl =
        FollowImpl(
            receiver.instance<KeyValueStore>(),
            receiver.instance<EventDataSource>(),
            receiver.instance<Client>()
        )
}
