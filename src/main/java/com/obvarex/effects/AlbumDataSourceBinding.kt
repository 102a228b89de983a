/*
 * Resolves AppDatabase and DatabaseObservable from the Kodein container and builds a new
 * AlbumDataSourceImpl from them on each invocation.
 */
package com.obvarex.effects

import com.obvarex.database.AppDatabase
import com.obvarex.database.DatabaseObservable
import com.obvarex.database.ds.AlbumDataSourceImpl
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.instance

internal object AlbumDataSourceBinding : (NoArgBindingDI<*>) -> AlbumDataSourceImpl {
  override fun invoke(binding: NoArgBindingDI<*>): AlbumDataSourceImpl {
    val database: AppDatabase = binding.instance()
    val observer: DatabaseObservable = binding.instance()
    return AlbumDataSourceImpl(database, observer)
  }
}
