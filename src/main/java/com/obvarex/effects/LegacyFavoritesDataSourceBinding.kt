/*
 * Builds a LegacyFavoritesDataSourceImpl over the AppDatabase resolved from the Kodein container,
 * with no DatabaseObservable passed in.
 */
package com.obvarex.effects

import com.obvarex.database.AppDatabase
import com.obvarex.database.ds.LegacyFavoritesDataSourceImpl

import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.instance

internal object LegacyFavoritesDataSourceBinding : (NoArgBindingDI<Any>) -> LegacyFavoritesDataSourceImpl {
    override fun invoke(receiver: NoArgBindingDI<Any>): LegacyFavoritesDataSourceImpl =
        LegacyFavoritesDataSourceImpl(receiver.instance<AppDatabase>())
}
