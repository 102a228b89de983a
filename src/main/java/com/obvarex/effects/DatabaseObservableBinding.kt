/*
 * Builds a new DatabaseObservable over the AppDatabase resolved from the Kodein container each
 * time it is invoked.
 */
package com.obvarex.effects

import com.obvarex.database.AppDatabase
import com.obvarex.database.DatabaseObservable

import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.instance

internal object DatabaseObservableBinding : (NoArgBindingDI<Any>) -> DatabaseObservable {
    override fun invoke(receiver: NoArgBindingDI<Any>): DatabaseObservable =
        DatabaseObservable(receiver.instance<AppDatabase>())
}
