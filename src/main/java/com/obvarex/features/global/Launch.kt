/*
 * Builds the reactive streams that run at launch: one turns stored sessions into an auth update,
 * the other loads the whitelabel and profile documents into global actions. updateAuthOnLaunch
 * reads the server session from the encrypted store and looks up the stored user on the IO
 * scheduler only when a session exists; otherwise it emits a provider-only or logged-out state.
 * fetchInitialDocs reads both documents from the local database and emits them if both decode.
 * Otherwise it runs a one-shot pull for the two ids and reads them again. No store or database
 * read happens until the returned observable is subscribed.
 */
package com.obvarex.features.global

import com.badoo.reaktive.maybe.asObservable
import com.badoo.reaktive.maybe.map
import com.badoo.reaktive.observable.Observable
import com.badoo.reaktive.observable.flatMap
import com.badoo.reaktive.observable.merge
import com.badoo.reaktive.observable.observableFromFunction
import com.badoo.reaktive.observable.observableOf
import com.badoo.reaktive.scheduler.ioScheduler
import com.badoo.reaktive.single.asObservable
import com.badoo.reaktive.single.mapNotNull
import com.badoo.reaktive.single.singleFromFunction
import com.badoo.reaktive.single.subscribeOn
import com.badoo.reaktive.single.zipWith
import com.obvarex.core.E
import com.obvarex.entity.AuthState
import com.obvarex.entity.EncryptedKeyValueStore
import com.obvarex.entity.ProfileEntity
import com.obvarex.entity.WhitelabelEntity
import com.obvarex.entity.db.Database
import com.obvarex.entity.db.Sync
import com.obvarex.entity.db.SyncType
import com.obvarex.entity.jsonSerializer
import com.obvarex.entity.toJsonElement
import com.obvarex.log.Log
import com.obvarex.log.RLog
import com.obvarex.log.Tag
import kotlin.reflect.typeOf
import kotlinx.serialization.serializer
import org.kodein.di.DI
import org.kodein.di.instance
import org.kodein.di.provider

fun updateAuthOnLaunch(di: DI): Observable<GlobalAction> {
    // Resolved lazily by the Kodein delegate, so the store is looked up on first access inside the
    // function body, not when updateAuthOnLaunch is called.
    val keyValueStore: EncryptedKeyValueStore by di.instance()

    return observableFromFunction {
        // No scheduler is set here, so this read runs on whatever thread subscribes; a null
        // session selects the fallback branch below.
        keyValueStore.getAuthSession()
    }
        .flatMap { key ->
            if(key != null) {
                // Resolved only when a server session exists, so the logged-out path never touches
                // the database.
                val db: Database by di.instance()
                // Reads the stored user by userDocId on the IO scheduler, and
                // StoredUserToAuthUpdated, built with the same session key, turns the result into
                // the emitted actions.
                singleFromFunction(ReadStoredUser(db, key.userDocId))
                    .subscribeOn(ioScheduler)
                    .asObservable()
                    .flatMap(StoredUserToAuthUpdated(key))
            } else {
                // No server session: fall back to the provider session, if any
                observableFromFunction {
                    // Example: with no server session but a provider session, the result is
                    // ProviderOnlyLoggedIn carrying that session; with neither, it is
                    // LoggedOut(false).
                    val skey = keyValueStore.getAuthProviderSession()
                    GlobalAction.AuthUpdated(
                        if(skey != null) AuthState.ProviderOnlyLoggedIn(session = skey)
                        else AuthState.LoggedOut(false),
                        true
                    )
                }
            }
        }
}

/**
 * Emits WhitelabelUpdated and ProfileUpdated for the ids in constants, taken from local data when
 * both decode, otherwise after a one-shot pull; fewer actions come out if the pull reports an
 * error.
 */
fun GlobalState.fetchInitialDocs(di: DI): Observable<GlobalAction> {

    val db: Database by di.instance()
    // A provider rather than an instance, so a Sync is only obtained when the pull branch runs.
    val sync: () -> Sync by di.provider()

    // Both ids are read once when fetchInitialDocs is called, and every read and the pull below
    // use these values.
    val whitelabelId = constants.whitelabelId
    val profileId = constants.profileId

    // Reads both documents from the local database after a successful sync
    val readFromDBAndUpdate: () -> Observable<GlobalAction> = {
        val whitelabelOne = singleFromFunction<WhitelabelEntity?> {
            try {
                Log.i(
                    tag = Tag.DB,
                    msg = "getDocument docId: $whitelabelId thread ${Thread.currentThread().name}"
                )
                // Any exception from the read or decoding is caught below and becomes null, so a
                // document that fails to decode is handled like a missing one.
                val doc = db.getDocument(docId = whitelabelId)
                Log.i(tag = Tag.DB, msg = "getDocument docId: $whitelabelId doc: $doc")
                doc?.toJsonElement()
                    ?.let {
                        // The deserializer is looked up from the serializers module for the
                        // nullable type at runtime; the cast only restores the static type.
                        jsonSerializer.decodeFromJsonElement(
                            deserializer = jsonSerializer.serializersModule.serializer(
                                type = typeOf<WhitelabelEntity?>()
                            ),
                            element = it
                        ) as WhitelabelEntity?
                    }
            } catch (exception: Exception) {
                RLog.e(tag = Tag.DB, msg = "Failed to serialize docId: $whitelabelId error: ${exception.message}")
                null
            }
        }
            .subscribeOn(ioScheduler)
            .mapNotNull(SyncedWhitelabelIfPresent)
            .map(SyncedWhitelabelToWhitelabelUpdated)
            .asObservable()

        val profileOne = singleFromFunction<ProfileEntity?> {
            try {
                Log.i(
                    tag = Tag.DB,
                    msg = "getDocument docId: $profileId thread ${Thread.currentThread().name}"
                )
                val doc = db.getDocument(docId = profileId)
                Log.i(tag = Tag.DB, msg = "getDocument docId: $profileId doc: $doc")
                doc?.toJsonElement()
                    ?.let {
                        jsonSerializer.decodeFromJsonElement(
                            deserializer = jsonSerializer.serializersModule.serializer(
                                type = typeOf<ProfileEntity?>()
                            ),
                            element = it
                        ) as ProfileEntity?
                    }
            } catch (exception: Exception) {
                RLog.e(tag = Tag.DB, msg = "Failed to serialize docId: $profileId error: ${exception.message}")
                // A null result makes mapNotNull { it } complete empty, so profileOne emits no
                // action instead of failing.
                null
            }
        }
            .subscribeOn(ioScheduler)
            .mapNotNull { it }
            .map(SyncedProfileToProfileUpdated)
            .asObservable()

        merge(
            whitelabelOne,
            profileOne
        )
    }

    // Initial local read of the whitelabel document; zipWith below waits until both this read and
    // the profile read finish.
    return singleFromFunction<WhitelabelEntity?> {
        try {
            Log.i(
                tag = Tag.DB,
                msg = "getDocument docId: $whitelabelId thread ${Thread.currentThread().name}"
            )
            val doc = db.getDocument(docId = whitelabelId)
            Log.i(tag = Tag.DB, msg = "getDocument docId: $whitelabelId doc: $doc")
            doc?.toJsonElement()
                ?.let {
                    jsonSerializer.decodeFromJsonElement(
                        deserializer = jsonSerializer.serializersModule.serializer(
                            type = typeOf<WhitelabelEntity?>()
                        ),
                        element = it
                    ) as WhitelabelEntity?
                }
        } catch (exception: Exception) {
            RLog.e(tag = Tag.DB, msg = "Failed to serialize docId: $whitelabelId error: ${exception.message}")
            null
        }
    }
        .subscribeOn(ioScheduler)
        .zipWith(
            singleFromFunction<ProfileEntity?> {
                // The profile read has its own subscribeOn, so the two reads can run on separate
                // IO threads at the same time.
                try {
                    Log.i(
                        tag = Tag.DB,
                        msg = "getDocument docId: $profileId thread ${Thread.currentThread().name}"
                    )
                    val doc = db.getDocument(docId = profileId)
                    Log.i(tag = Tag.DB, msg = "getDocument docId: $profileId doc: $doc")
                    doc?.toJsonElement()
                        ?.let {
                            jsonSerializer.decodeFromJsonElement(
                                deserializer = jsonSerializer.serializersModule.serializer(
                                    type = typeOf<ProfileEntity?>()
                                ),
                                element = it
                            ) as ProfileEntity?
                        }
                } catch (exception: Exception) {
                    // Example: the whitelabel decodes but the profile read throws; the profile
                    // side becomes null, the pair fails the check below, and a pull of both ids
                    // runs.
                    RLog.e(tag = Tag.DB, msg = "Failed to serialize docId: $profileId error: ${exception.message}")
                    null
                }
            }
                .subscribeOn(ioScheduler)
        ) { whitelabel, profile ->
            Pair(
                whitelabel,
                profile
            )
        }
        .asObservable()
        .flatMap { (whitelabel, profile) ->
            if(whitelabel != null && profile != null)
                // When both documents are present, whitelabel is emitted before profile and no
                // sync is started.
                observableOf(
                    GlobalAction.WhitelabelUpdated(whitelabel),
                    GlobalAction.ProfileUpdated(profile)
                )
            else
                // Missing locally: pull both documents once, then read them again
                sync().oneShotPull(
                    SyncType.OneshotPull(
                        null,
                        null,
                        listOf(
                            whitelabelId,
                            profileId
                        )
                    )
                )
                    .asObservable()
                    .flatMap { syncState ->
                        if (syncState.error == null)
                            // Each sync state without an error triggers a fresh read of both
                            // documents; merge lets their actions arrive in either order, and a
                            // profile that is still missing yields no profile action.
                            readFromDBAndUpdate()
                        else
                            E.none()
                    }
        }
}
