/*
 * Resolves AppDatabase and DatabaseObservable from the Kodein container and constructs a new
 * EventDataSourceImpl from the two on each invocation.
 */
package com.obvarex.effects

import com.obvarex.database.AppDatabase
import com.obvarex.database.DatabaseObservable
import com.obvarex.database.ds.EventDataSourceImpl
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.instance

internal object EventDataSourceBinding : (NoArgBindingDI<*>) -> EventDataSourceImpl {
  override fun invoke(binding: NoArgBindingDI<*>): EventDataSourceImpl {
    val database: AppDatabase = binding.instance()
    val observer: DatabaseObservable = binding.instance()
    return EventDataSourceImpl(database, observer)
  }
}
