/*
 * Builds a PackageDataSourceImpl from the AppDatabase resolved from the Kodein container, creating
 * a new instance per invocation.
 */
package com.obvarex.effects

import com.obvarex.database.AppDatabase
import com.obvarex.database.ds.PackageDataSourceImpl

import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.instance

internal object PackageDataSourceBinding : (NoArgBindingDI<Any>) -> PackageDataSourceImpl {
    override fun invoke(receiver: NoArgBindingDI<Any>): PackageDataSourceImpl =
        PackageDataSourceImpl(receiver.instance<AppDatabase>())
}
