/*
 * Builds a ClientAndDBSyncImpl around the entity-level Sync instance resolved from the Kodein
 * container.
 */
package com.obvarex.effects

import com.obvarex.entity.db.Sync

import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.instance

internal object ClientAndDBSyncBinding : (NoArgBindingDI<Any>) -> ClientAndDBSyncImpl {
    override fun invoke(receiver: NoArgBindingDI<Any>): ClientAndDBSyncImpl =
        ClientAndDBSyncImpl(receiver.instance<Sync>())
}
