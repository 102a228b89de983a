/*
 * Builds a Kodein DI container that wires the API client, key-value stores, app database, sync
 * objects, data sources and effects from the constructor's settings. The binding lambdas capture
 * the constructor values, and nothing is built until a type is first retrieved from di. Singleton
 * bindings hand out one shared object per container, while provider bindings build a fresh object
 * on every retrieval. Data sources and effects are therefore new each time, but they share the
 * singleton client, database and stores they pull in through instance().
 */
package com.obvarex.effects

import com.obvarex.api.APIClient
import com.obvarex.database.AppDatabase
import com.obvarex.database.DatabaseObservable
import com.obvarex.database.Sync as DatabaseSync
import com.obvarex.database.ds.AlbumDataSourceImpl
import com.obvarex.database.ds.DeviceDataSourceImpl
import com.obvarex.database.ds.EventDataSourceImpl
import com.obvarex.database.ds.JourneyDataSourceImpl
import com.obvarex.database.ds.LegacyFavoritesDataSourceImpl
import com.obvarex.database.ds.PackageDataSourceImpl
import com.obvarex.database.ds.PermissionDataSourceImpl
import com.obvarex.database.ds.PhotoDataSourceImpl
import com.obvarex.database.ds.PostsDataSourceImpl
import com.obvarex.database.ds.ProfileDataSourceImpl
import com.obvarex.database.ds.VideoLinkDataSourceImpl
import com.obvarex.entity.EncryptedKeyValueStore
import com.obvarex.entity.KeyValueStore
import com.obvarex.entity.client.Client
import com.obvarex.entity.db.AlbumDataSource
import com.obvarex.entity.db.Database
import com.obvarex.entity.db.DeviceDataSource
import com.obvarex.entity.db.EventDataSource
import com.obvarex.entity.db.JourneyDataSource
import com.obvarex.entity.db.LegacyFavoritesDataSource
import com.obvarex.entity.db.PackageDataSource
import com.obvarex.entity.db.PermissionDataSource
import com.obvarex.entity.db.PhotoDataSource
import com.obvarex.entity.db.PostsDataSource
import com.obvarex.entity.db.ProfileDataSource
import com.obvarex.entity.db.SharedContinuousSync
import com.obvarex.entity.db.Sync
import com.obvarex.entity.db.VideoLinkDataSource
import com.obvarex.entity.effects.ClientAndDBSync
import com.obvarex.entity.effects.Follow
import com.obvarex.keyvaluestore.KeyValueStoreImpl
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.instance
import org.kodein.di.provider
import org.kodein.di.singleton

class EffectsDI(
    isDebug: Boolean,
    dbName: String,
    syncURL: String,
    apiURL: String,
    appContext: Any? = null,
) {
    /**
     * Each instance() call resolves by the parameter type the constructor expects; binding one
     * type twice in this block makes Kodein reject the container unless overriding is enabled.
     */
    val di = DI {
        /**
         *  Instances
         */
        bind<Client>() with singleton { APIClient(apiURL, isDebug) }
        // KeyValueStore and EncryptedKeyValueStore are two separate singletons, each a distinct
        // KeyValueStoreImpl built from the same appContext, not one object bound under two types.
        bind<KeyValueStore>() with singleton { KeyValueStoreImpl(appContext) }
        bind<EncryptedKeyValueStore>() with singleton { KeyValueStoreImpl(appContext) }

        // DB
        bind<AppDatabase>() with singleton { AppDatabase(dbName, syncURL, isDebug, appContext) }
        // Aliases Database to the AppDatabase singleton, so both types yield the same object.
        bind<Database>() with singleton { instance<AppDatabase>() }
        bind<DatabaseObservable>() with singleton { DatabaseObservable(instance()) }
        // Provider: each Sync retrieval builds a new DatabaseSync, unlike SharedContinuousSync,
        // which keeps one DatabaseSync for the whole container, so the two never share an object.
        bind<Sync>() with provider { DatabaseSync(instance()) }
        bind<SharedContinuousSync>() with singleton { DatabaseSync(instance()) }

        // DS
        bind<EventDataSource>() with provider { EventDataSourceImpl(instance(), instance()) }
        // Each data source is rebuilt on every retrieval, so callers never share one, though
        // singleton dependencies are reused.
        bind<AlbumDataSource>() with provider { AlbumDataSourceImpl(instance(), instance()) }
        bind<VideoLinkDataSource>() with provider { VideoLinkDataSourceImpl(instance(), instance()) }
        bind<PhotoDataSource>() with provider { PhotoDataSourceImpl(instance(), instance()) }
        bind<DeviceDataSource>() with provider { DeviceDataSourceImpl(instance(), instance()) }
        bind<JourneyDataSource>() with provider { JourneyDataSourceImpl(instance()) }
        bind<ProfileDataSource>() with provider { ProfileDataSourceImpl(instance(), instance()) }
        bind<PackageDataSource>() with provider { PackageDataSourceImpl(instance()) }
        bind<PostsDataSource>() with provider { PostsDataSourceImpl(instance(), instance()) }
        bind<PermissionDataSource>() with provider { PermissionDataSourceImpl(instance(), instance()) }

        // Effects
        bind<Follow>() with provider { FollowImpl(instance(), instance(), instance()) }
        // Like Follow, a new effect object per retrieval.
        bind<ClientAndDBSync>() with provider { ClientAndDBSyncImpl(instance()) }

        bind<LegacyFavoritesDataSource>() with provider { LegacyFavoritesDataSourceImpl(instance()) }
    }
}
