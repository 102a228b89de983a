/*
 * Builds a PermissionDataSourceImpl from the AppDatabase and DatabaseObservable resolved from the
 * Kodein container, passed in that order.
 */
package com.obvarex.effects

import com.obvarex.database.AppDatabase
import com.obvarex.database.DatabaseObservable
import com.obvarex.database.ds.PermissionDataSourceImpl

import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.instance

internal object PermissionDataSourceBinding : (NoArgBindingDI<Any>) -> PermissionDataSourceImpl {
    override fun invoke(receiver: NoArgBindingDI<Any>): PermissionDataSourceImpl =
        PermissionDataSourceImpl(receiver.instance<AppDatabase>(), receiver.instance<DatabaseObservable>())
}
