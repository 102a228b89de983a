/*
 * Builds a Sync over the AppDatabase resolved from the Kodein container, and each invocation
 * yields a new Sync instance.
 */
package com.obvarex.effects

import com.obvarex.database.AppDatabase
import com.obvarex.database.Sync

import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.instance

internal object SharedContinuousSyncBinding : (NoArgBindingDI<Any>) -> Sync {
    override fun invoke(receiver: NoArgBindingDI<Any>): Sync =
        Sync(receiver.instance<AppDatabase>())
}
