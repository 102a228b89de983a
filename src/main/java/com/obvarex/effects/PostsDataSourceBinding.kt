/*
 * Builds a PostsDataSourceImpl from the AppDatabase and DatabaseObservable resolved from the
 * Kodein container, passed in that order.
 */
package com.obvarex.effects

import com.obvarex.database.AppDatabase
import com.obvarex.database.DatabaseObservable
import com.obvarex.database.ds.PostsDataSourceImpl

import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.instance

internal object PostsDataSourceBinding : (NoArgBindingDI<Any>) -> PostsDataSourceImpl {
    override fun invoke(receiver: NoArgBindingDI<Any>): PostsDataSourceImpl =
        PostsDataSourceImpl(receiver.instance<AppDatabase>(), receiver.instance<DatabaseObservable>())
}
