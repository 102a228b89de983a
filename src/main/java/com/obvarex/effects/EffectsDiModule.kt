/*
 * Builds a Kodein container that shares one API client, key-value store and database, then layers
 * data sources, repositories and effects for products, tables and UMS settings on top.
 * Dependencies inside each lambda are resolved through instance() by type when the object is
 * retrieved, so declaration order in the block does not matter. Singleton bindings give one object
 * per container, while provider bindings build a new object on every retrieval.
 */
package com.obvarex.effects

import com.obvarex.api.APIClient
import com.obvarex.database.AppDatabase
import com.obvarex.keyvaluestore.KeyValueStore
import com.obvarex.keyvaluestore.KeyValueStoreImpl
import com.obvarex.ums.CreateProductsEffect
import com.obvarex.ums.DeleteProductsEffect
import com.obvarex.ums.GetProductsEffect
import com.obvarex.ums.ProductsLocalDataSource
import com.obvarex.ums.ProductsRepository
import com.obvarex.ums.UpdateProductsEffect
import com.obvarex.umsSettings.CreateUmsSettingsEffect
import com.obvarex.umsSettings.DeleteUmsSettingsEffect
import com.obvarex.umsSettings.GetUmsSettingsEffect
import com.obvarex.umsSettings.UpdateUmsSettingsEffect
import com.obvarex.umsTables.CreateTablesEffect
import com.obvarex.umsTables.DeleteTablesEffect
import com.obvarex.umsTables.GetTablesEffect
import com.obvarex.umsTables.UmsTablesLocalDataSource
import com.obvarex.umsTables.UmsTablesRepository
import com.obvarex.umsTables.UpdateTablesEffect
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.instance
import org.kodein.di.provider
import org.kodein.di.singleton

/**
 * Modül: Effects Dependency Injection Module
 **/
internal object EffectsDI {

    /**
     * Each call returns an independent container, so singletons are shared only among objects
     * taken from the same returned DI. The parameters are captured by the binding lambdas and read
     * when each object is first built.
     */
    fun di(
        apiURL: String,
        isDebug: Boolean,
        appContext: Any?,
        dbName: String,
        syncURL: String,
    ): DI = DI {
        // With sync = false, Kodein builds this client lazily on first retrieval without a
        // creation lock, and later retrievals return that same client.
        bind<APIClient>() with singleton(sync = false) {
            APIClient(
                apiURL = apiURL,
                debug = isDebug
            )
        }

        // Both the interface and the implementation resolve to their own store instance
        bind<KeyValueStore>() with singleton(sync = false) { KeyValueStoreImpl(appContext) }
        bind<KeyValueStoreImpl>() with singleton(sync = false) { KeyValueStoreImpl(appContext) }
        // appContext is passed through unchanged as Any?, which leaves its concrete typing to the
        // database and store constructors.
        bind<AppDatabase>() with singleton(sync = false) {
            AppDatabase(
                dbName,
                syncURL,
                isDebug,
                appContext,

            )
        }

// UMS - Ürünler
        bind<ProductsLocalDataSource>() with singleton { ProductsLocalDataSource(instance()) }
        // A new repository is built on each retrieval, but instance() supplies whatever binding
        // matches its constructor parameter type.
        bind<ProductsRepository>() with provider { ProductsRepository(instance()) }

// UMS - Masalar
        bind<UmsTablesLocalDataSource>() with singleton { UmsTablesLocalDataSource(instance()) }
        bind<UmsTablesRepository>() with provider { UmsTablesRepository(instance()) }

// UMS - Ürünler
        bind<GetProductsEffect>() with provider { GetProductsEffect(instance()) }
        bind<CreateProductsEffect>() with provider { CreateProductsEffect(instance()) }
        bind<UpdateProductsEffect>() with provider { UpdateProductsEffect(instance()) }
        bind<DeleteProductsEffect>() with provider { DeleteProductsEffect(instance()) }

// UMS - Masalar
        bind<GetTablesEffect>() with provider { GetTablesEffect(instance()) }
        bind<CreateTablesEffect>() with provider { CreateTablesEffect(instance()) }
        bind<UpdateTablesEffect>() with provider { UpdateTablesEffect(instance()) }
        bind<DeleteTablesEffect>() with provider { DeleteTablesEffect(instance()) }

// UMS - Ayarlar
        bind<GetUmsSettingsEffect>() with provider { GetUmsSettingsEffect(instance()) }
        bind<CreateUmsSettingsEffect>() with provider { CreateUmsSettingsEffect(instance()) }
        bind<UpdateUmsSettingsEffect>() with provider { UpdateUmsSettingsEffect(instance()) }
        bind<DeleteUmsSettingsEffect>() with provider { DeleteUmsSettingsEffect(instance()) }
    }
}
