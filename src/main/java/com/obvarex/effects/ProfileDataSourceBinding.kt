/*
 * Builds a ProfileDataSourceImpl from the AppDatabase and DatabaseObservable resolved from the
 * Kodein container, passed in that order.
 */
package com.obvarex.effects

import com.obvarex.database.AppDatabase
import com.obvarex.database.DatabaseObservable
import com.obvarex.database.ds.ProfileDataSourceImpl

import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.instance

internal object ProfileDataSourceBinding : (NoArgBindingDI<Any>) -> ProfileDataSourceImpl {
    override fun invoke(receiver: NoArgBindingDI<Any>): ProfileDataSourceImpl =
        ProfileDataSourceImpl(receiver.instance<AppDatabase>(), receiver.instance<DatabaseObservable>())
}
