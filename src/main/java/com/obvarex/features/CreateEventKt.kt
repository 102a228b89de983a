/*
 * Reduces create-event screen actions by changing the held CreateEventState in place and returning
 * an Observable of follow-up actions, taking Client, PackageDataSource, Database and Sync from the
 * DI container. Resume starts loading purchases, and also free packs when isObvarexApp is set.
 * CreateEvent calls the API. Its CreateEventCompleted result pulls the new event's channel once
 * and reads the event from the local database, which ends in EventCreated or EventCreationFailed.
 * The Loading value of createdEvent blocks a second create request, and Finish returns it to
 * Empty.
 */
@file:JvmName("CreateEventKt")

package com.obvarex.features

import com.badoo.reaktive.observable.Observable
import com.badoo.reaktive.observable.flatMap
import com.badoo.reaktive.observable.map
import com.badoo.reaktive.observable.merge
import com.badoo.reaktive.observable.observableOf
import com.badoo.reaktive.scheduler.ioScheduler
import com.badoo.reaktive.single.asObservable
import com.badoo.reaktive.single.subscribeOn
import com.obvarex.core.E
import com.obvarex.core.StateHolder
import com.obvarex.entity.AsyncState
import com.obvarex.entity.EventEntity
import com.obvarex.entity.client.APIResponse
import com.obvarex.entity.client.Client
import com.obvarex.entity.db.Database
import com.obvarex.entity.db.PackageDataSource
import com.obvarex.entity.db.Sync
import com.obvarex.entity.db.SyncType
import com.obvarex.entity.db.get
import com.obvarex.entity.session
import org.kodein.di.DI
import org.kodein.di.instance
import org.kodein.di.provider

/**
 * Handles each action in one when branch; branches that need no further work return E.none.
 */
val createEventReducer: (StateHolder<CreateEventState>, CreateEventAction, DI) -> Observable<CreateEventAction> =
    { holder, action, di ->
        when (action) {
            CreateEventAction.Resume -> {
                // loadingPacks is non-null from here until PurchasesLoaded or EventCreated sets it
                // back to null.
                holder.state.loadingPacks = ""
                if (holder.state.isObvarexApp) {
                    val packDS: PackageDataSource by di.instance()
                    // Both requests run together, so PurchasesLoaded and FreePacksLoaded may
                    // arrive in either order.
                    merge(
                        loadPurchases(holder.state, di),
                        packDS.fetchFreePacks().asObservable().flatMap {
                            observableOf(CreateEventAction.FreePacksLoaded(it))
                        }
                    )
                }
                else {
                    // Outside the app variant only purchases are fetched, and freePacks keeps its
                    // previous value.
                    loadPurchases(holder.state, di)
                }
            }


            is CreateEventAction.PurchasesLoaded -> {
                holder.state.loadingPacks = null
                // Each response kind sets one field; on Success, purchases replaces the null that
                // loadPurchases set.
                when (val response = action.result) {
                    is APIResponse.Success -> {
                        holder.state.purchases = response.data
                    }

                    is APIResponse.Error -> {
                        holder.state.showError = "Failed to fetch purchase list. Please try again."
                    }

                    is APIResponse.Unauthorized -> {
                        holder.state.unauthorized = true
                    }
                }
                E.none<CreateEventAction>()
            }

            is CreateEventAction.CreateEvent -> {
                // Blocks a double submit: while a create request is in flight, another CreateEvent
                // starts nothing. Only a Failed, Loaded or Empty state lets a new request through.
                if (holder.state.createdEvent is AsyncState.Loading) {
                    E.none<CreateEventAction>()
                }
                else {
                    holder.state.createdEvent = AsyncState.Loading()
                    holder.state.authState.session()?.let { session ->
                        val api: Client by di.instance()
                        api.createEvent(
                            session,
                            action.name,
                            action.packId,
                            action.purchaseId
                        ).asObservable().map {
                            // Every response kind, whether success, error or unauthorized, is
                            // wrapped in CreateEventCompleted, so the outcome is handled in one
                            // branch.
                            CreateEventAction.CreateEventCompleted(it)
                        }
                    } ?: E.none<CreateEventAction>()
                }
            }

            is CreateEventAction.FreePacksLoaded -> {
                holder.state.freePacks = action.packs
                E.none<CreateEventAction>()
            }

            is CreateEventAction.CreateEventCompleted -> {
                // Without a session, a completion produces no follow-up action and leaves the
                // state unchanged.
                holder.state.authState.session()?.let { session ->
                    val sync: () -> Sync by di.provider()
                    val db: Database by di.instance()
                    when (val response = action.result) {
                        is APIResponse.Success -> {
                            // Pull the new event's channel, then read the event document locally
                            sync().oneShotPull(
                                SyncType.OneshotPull(
                                    session.syncGatewaySessionId,
                                    null,
                                    listOf(response.data)
                                )
                            ).asObservable().flatMap { state ->
                                if (state.error != null) {
                                    // A pull error ends in EventCreationFailed, which sets the
                                    // error text and the Failed state.
                                    observableOf<CreateEventAction>(CreateEventAction.EventCreationFailed)
                                } else {
                                    // The Success data serves as the id for both the channel pull
                                    // and this local read, and the read runs on ioScheduler.
                                    db.get<EventEntity>((action.result as APIResponse.Success).data)
                                        .subscribeOn(ioScheduler)
                                        .asObservable()
                                        .flatMap { entity ->
                                            if (entity == null) {
                                                // A null entity means the event document is not in
                                                // the local database after the pull, so this counts
                                                // as a failure.
                                                observableOf<CreateEventAction>(CreateEventAction.EventCreationFailed)
                                            } else {
                                                observableOf<CreateEventAction>(CreateEventAction.EventCreated(entity))
                                            }
                                        }
                                }
                            }
                        }

                        is APIResponse.Error -> {
                            // Failed, as in EventCreationFailed, so a retry passes the Loading guard.
                            holder.state.showError = "Failed to create Event. Please try again."
                            holder.state.createdEvent = AsyncState.Failed()
                            E.none<CreateEventAction>()
                        }

                        is APIResponse.Unauthorized -> {
                            holder.state.unauthorized = true
                            E.none<CreateEventAction>()
                        }
                    }
                } ?: E.none<CreateEventAction>()
            }
            // Setting Failed lets a later CreateEvent pass the Loading guard.
            CreateEventAction.EventCreationFailed -> {
                holder.state.showError = "Failed to create Event. Please try again."
                holder.state.createdEvent = AsyncState.Failed()
                E.none<CreateEventAction>()
            }

            is CreateEventAction.EventCreated -> {
                // Copies the list and puts the new event at index 0, so a new list is assigned and
                // the newest event comes first.
                holder.state.events = holder.state.events.toMutableList().apply { add(0, action.event) }

                holder.state.showError = null
                holder.state.loadingPacks = null
                holder.state.createdEvent = AsyncState.Loaded(action.event)
                E.none<CreateEventAction>()
            }

            // Finish resets createdEvent to Empty, which also lets a later CreateEvent through the
            // guard.
            CreateEventAction.Finish -> {
                holder.state.createdEvent = AsyncState.Empty()
                E.none<CreateEventAction>()
            }
        }
    }

/**
 * Clears purchases to null before fetching, so an old list is not kept while loading. Without a
 * session no request is sent, and purchases stays null. Otherwise the purchase list for the
 * state's whitelabelId comes back as a PurchasesLoaded action.
 */
private fun loadPurchases(
    state: CreateEventState,
    di: DI
): Observable<CreateEventAction> {
    state.purchases = null
    return state.authState.session()?.let { session ->
        val api: Client by di.instance()
        api.getPurchaseList(session, state.whitelabelId).asObservable().map {

            CreateEventAction.PurchasesLoaded(it)
        }
    } ?: E.none<CreateEventAction>()
}
