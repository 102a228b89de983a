/*
 * Applies an authentication change to the global state and turns it into follow-up actions.
 * postAuthUpdated first stores the new auth, re-sorts any loaded events and sets the loading, info
 * or error text, then picks effects by auth kind. Both logged-in and logged-out merge a
 * continuous-sync update, a device update and, unless silent, a login or logout journey event. A
 * provider-only login persists its session and emits Login. handleRegisterSuccess pulls the user
 * document once, decodes it on the IO scheduler, saves the server session and emits LoggedIn, or
 * LoggedOut(true) on any failure.
 */
package com.obvarex.features.global

import com.badoo.reaktive.observable.Observable
import com.badoo.reaktive.observable.flatMap
import com.badoo.reaktive.observable.merge
import com.badoo.reaktive.observable.observableFromFunction
import com.badoo.reaktive.observable.observableOf
import com.badoo.reaktive.scheduler.ioScheduler
import com.badoo.reaktive.single.asObservable
import com.badoo.reaktive.single.singleFromFunction
import com.badoo.reaktive.single.subscribeOn
import com.obvarex.core.E
import com.obvarex.entity.AuthProviderSession
import com.obvarex.entity.AuthServerSession
import com.obvarex.entity.AuthState
import com.obvarex.entity.EncryptedKeyValueStore
import com.obvarex.entity.SyncStateError
import com.obvarex.entity.UserEntity
import com.obvarex.entity.client.RegisterAPIResponse
import com.obvarex.entity.db.Database
import com.obvarex.entity.db.DeviceDataSource
import com.obvarex.entity.db.DeviceOperation
import com.obvarex.entity.db.Sync
import com.obvarex.entity.db.SyncType
import com.obvarex.entity.jsonSerializer
import com.obvarex.entity.session
import com.obvarex.entity.toJsonElement
import com.obvarex.entity.utils.AppJourneyEventType
import com.obvarex.entity.utils.JourneyType
import com.obvarex.features.global.GlobalAction.AuthUpdated
import com.obvarex.features.global.GlobalAction.RegisterJourney
import com.obvarex.log.Log
import com.obvarex.log.RLog
import com.obvarex.log.Tag
import kotlinx.serialization.json.decodeFromJsonElement
import org.kodein.di.DI
import org.kodein.di.instance
import org.kodein.di.provider

/**
 * Triggered on AuthUpdated for LoggedIn state.
 */
internal fun GlobalState.postLoginEffects(di: DI, action: AuthUpdated): Observable<GlobalAction> = merge(
    updateContinuousSync(di),
    updateDevice(di),
    if (action.isSlient) E.none() else observableOf<GlobalAction>(RegisterJourney(JourneyType.App(AppJourneyEventType.LOGIN)))
)

/**
 * Triggered on AuthUpdated for LoggedOut state.
 */
internal fun GlobalState.postLogoutEffects(di: DI, action: AuthUpdated): Observable<GlobalAction> = merge(
    updateContinuousSync(di),
    updateDevice(di),
    if (action.isSlient) E.none() else observableOf<GlobalAction>(RegisterJourney(JourneyType.App(AppJourneyEventType.LOGOUT)))
)

/**
 * Updates Device data source with the new Auth State.
 */
private fun GlobalState.updateDevice(di: DI): Observable<GlobalAction> {
    // With no device in state there is nothing to update, so no action is emitted.
    val device = device ?: return E.none()
    val deviceDS: DeviceDataSource by di.instance()
    // Reads the auth field, which postAuthUpdated assigns before it calls the effects, so the
    // device receives the new session; the update's result is mapped to E.none().
    return deviceDS.update(device, DeviceOperation.AuthUpdated(auth.session()))
        .asObservable().flatMap { E.none() }
}

/**
 * Pulls the user doc for the registered session and logs the user in with it.
 */
fun handleRegisterSuccess(di: DI, session: AuthProviderSession, response: RegisterAPIResponse): Observable<GlobalAction> {
    /**
     * 1. Query user doc from sync session
     */
    val sync: () -> Sync by di.provider()
    // The user document id comes from this session, and response.sessionId serves both as the
    // gateway session id and as the session for the pull below.
    val serverSession = AuthServerSession(
        response.userId,
        session,
        syncGatewaySessionId = response.sessionId
    )

    // Fetched through a Kodein delegate, so the store is resolved only when first used inside the
    // emitted observable.
    val keyValueStore: EncryptedKeyValueStore by di.instance()

    // The one-shot pull is limited to the single user document, so the local database holds it
    // before it is read below.
    return sync().oneShotPull(SyncType.OneshotPull(response.sessionId, null, listOf(serverSession.userDocId)))
        .asObservable()
        .flatMap {
            val error = it.error
            if (error != null) {
                when (error) {
                    // Each listed sync error ends as LoggedOut(true), and because the action is
                    // not silent postAuthUpdated will show the authentication error message.
                    SyncStateError.UNAUTHORIZED, SyncStateError.UNKNOWN, SyncStateError.OFFLINE ->
                        observableOf<AuthUpdated>(AuthUpdated(AuthState.LoggedOut(true), false))
                }
            } else {
                /**
                 * 2. Construct user entity from query result
                 */
                val db: Database by di.instance()
                val userDocId = serverSession.userDocId
                // Read and decode the user document on the IO scheduler
                singleFromFunction<UserEntity?> {
                    try {
                        Log.i(Tag.DB, "getDocument docId: $userDocId thread ${Thread.currentThread().name}")
                        // A missing document yields null without throwing, which leads to the same
                        // logged-out result as a failed decode.
                        val document = db.getDocument(userDocId)
                        Log.i(Tag.DB, "getDocument docId: $userDocId doc: $document")
                        document?.toJsonElement()?.let { element ->
                            jsonSerializer.decodeFromJsonElement<UserEntity?>(element)
                        }
                    } catch (e: Exception) {
                        // Any exception from reading or decoding is logged and turned into null
                        // instead of failing the stream.
                        RLog.e(Tag.DB, "Failed to serialize docId: $userDocId error: ${e.message}")
                        null
                    }
                }.subscribeOn(ioScheduler).asObservable()
                    .flatMap {
                        // No user entity means the registration cannot finish, so the user is
                        // logged out with the error flag set.
                        if (it == null) {
                            observableOf(AuthUpdated(AuthState.LoggedOut(true), false))
                        } else {
                            /**
                             * 3. Create AuthState
                             */
                            observableFromFunction {
                                /**
                                 * Save the server session to create an auth state
                                 */
                                keyValueStore.save(serverSession)

                                // The server session is saved before this action is emitted, so it
                                // is already persisted when postAuthUpdated handles the LoggedIn
                                // state.
                                AuthUpdated(
                                    AuthState.LoggedIn(serverSession, it),
                                    false
                                )
                            }
                        }
                    }
            }
        }
}

/**
 * Mutates the state first and returns effects afterwards, because the effects read the updated
 * auth; events are re-sorted with the new user id, or with null after logout.
 */
fun GlobalState.postAuthUpdated(di: DI, action: AuthUpdated): Observable<GlobalAction> {
    //Update the auth state
    auth = action.auth

    //Sort all events once again with updated auth
    allEvents?.let { events ->
        allEvents = sortedEvents(device, action.auth.session()?.userId, events)
    }

    return when (action.auth) {
        /*
         * When user logs out, Setup the login state
         */
        is AuthState.LoggedOut -> {
            // Clears any pending loading text; a silent update changes no message, and error set
            // in LoggedOut picks the error text over the info text.
            loadingLogin = null
            if (!action.isSlient) {
                if (action.auth.error)
                    showError = "Authentication Error. Please Login."
                else
                    showInfo = "Successfully Logged out!"
            }

            postLogoutEffects(di, action)
        }

        /**
         * When user logs in, Start the continuous sync
         */
        is AuthState.LoggedIn -> {
            loadingLogin = null
            if (!action.isSlient)
                showInfo = "Successfully Logged in!"

            postLoginEffects(di, action)
        }

        is AuthState.ProviderOnlyLoggedIn -> {
            // A silent provider-only update leaves loadingLogin as it was.
            if (!action.isSlient)
                loadingLogin = "Setting up your account.."
            //Safely persist its session, then trigger GlobalAction.Login
            val keystore: EncryptedKeyValueStore by di.instance()
            // The session is saved before Login is emitted, so the following login step can read
            // it from the store.
            observableFromFunction {
                keystore.save(action.auth.session)
                GlobalAction.Login
            }
        }
    }
}
