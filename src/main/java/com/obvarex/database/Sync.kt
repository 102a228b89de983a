/*
 * Runs one DBReplicator at a time and republishes its state changes as SyncTypeState values
 * through a PublishSubject. start tears down any previous replicator, attaches listeners that turn
 * replicator states into Continuous or OneShot states, and then starts it. A repeated start with
 * the same type re-emits the last state instead of restarting. Subscribers see the subject through
 * distinctUntilChanged and a 400 ms debounce on the io scheduler, and disposing a subscription
 * clears the replicator. One-shot requests return the first emitted state as a Single, or the
 * cached OneShot result for the same type.
 */
package com.obvarex.database

import com.badoo.reaktive.disposable.scope.DisposableScope
import com.badoo.reaktive.observable.debounce
import com.badoo.reaktive.observable.distinctUntilChanged
import com.badoo.reaktive.observable.filter
import com.badoo.reaktive.observable.doOnAfterDispose
import com.badoo.reaktive.observable.firstOrDefault
import com.badoo.reaktive.observable.map
import com.badoo.reaktive.observable.Observable
import com.badoo.reaktive.observable.ObservableObserver
import com.badoo.reaktive.scheduler.ioScheduler
import com.badoo.reaktive.single.Single
import com.badoo.reaktive.single.singleOf
import com.badoo.reaktive.subject.publish.PublishSubject
import com.obvarex.entity.SyncState
import com.obvarex.entity.SyncStateError
import com.obvarex.entity.db.SharedContinuousSync
import com.obvarex.entity.db.SyncType
import com.obvarex.entity.db.SyncType.ContinuousPull
import com.obvarex.entity.db.SyncType.OneshotPull
import com.obvarex.entity.db.SyncTypeState
import com.obvarex.log.Log
import com.obvarex.log.RLog
import com.obvarex.log.Tag

/**
 * Debounce window in milliseconds: a state reaches subscribers only after 400 ms pass with no
 * newer state.
 */
private const val DEBOUNCE_TIMEOUT = 400L

class Sync(private val db: AppDatabase) : com.obvarex.entity.db.Sync, SharedContinuousSync, SyncInterface {

    private val subject = PublishSubject<SyncTypeState>()

    /**
     * Last state published; it is replayed when start gets the same type again and reused by
     * oneShotPullOrPush.
     */
    private var currentState: SyncTypeState? = null
    private var runningSyncType: SyncType? = null
    private var replicator: DBReplicator? = null
    private var changeListenerToken: String? = null
    private var docReplicatorListenerToken: String? = null
    /**
     * Latest per-document states from the document replication listener, read when a one-shot pull
     * reports Done.
     */
    var individualDocIdStatus: Map<String, SyncState>? = null
    private val disposableScope = DisposableScope()

    fun start(syncType: SyncType) {
        if (syncType is ContinuousPull && syncType.pullChannels.isEmpty()) {
            RLog.e(Tag.Replication, "ContinuousPull requested without pull channells")
            return
        }
        // The same type is already running, so the replicator is left alone and the last state is
        // pushed again for new subscribers.
        if (runningSyncType == syncType) {
            currentState?.let {
                subject.onNext(it)
            }
            return
        }
        // Must run before the new replicator is built, so the old listeners are removed and the
        // cached state and type are reset.
        clearReplicator()
        Log.i(Tag.Replication, "$this Start Replication: $syncType")
        replicator = DBReplicator(db, syncType)

        when (syncType) {
            is ContinuousPull -> {
                // Every replicator state, Busy included, becomes a Continuous state.
                changeListenerToken = replicator!!.addChangeListener { rep ->
                    SyncTypeState.Continuous(rep).also {
                        subject.onNext(it)
                        currentState = it
                    }
                }
            }
            is OneshotPull -> {
                changeListenerToken = replicator!!.addChangeListener { rep ->
                    // Intermediate busy states are not reported for one-shot pulls
                    if (rep == SyncState.Busy) {
                        return@addChangeListener
                    }
                    if (rep is SyncState.Error) {
                        SyncTypeState.OneShot(rep.error).also {
                            subject.onNext(it)
                            currentState = it
                        }
                    } else if (rep == SyncState.Done) {
                        Log.i(Tag.Replication, "Done with syncType $syncType")
                        // Example: a status map of {a: Done, b: Error} gives pass {a} and
                        // failedStatus {b: Error}; if no document status has arrived, both are
                        // null.
                        val done = individualDocIdStatus?.filterValues {
                            it == SyncState.Done
                        }?.keys
                        val notDone = individualDocIdStatus?.filterValues {
                            it != SyncState.Done
                        }
                        SyncTypeState.OneShot(
                            error = null,
                            pass = done,
                            failedStatus = notDone
                        ).also {
                            subject.onNext(it)
                            currentState = it
                        }
                    }
                }
                docReplicatorListenerToken = replicator!!.addDocumentReplicationListener {
                    // Each callback replaces the whole map.
                    individualDocIdStatus = it
                }
            }
        }
        // Listeners are attached first, so they are in place before the replicator begins
        // reporting.
        replicator?.start()
        runningSyncType = syncType
    }

    /**
     * Resets every per-run field; with no replicator present, only the fields are cleared.
     */
    private fun clearReplicator() {
        individualDocIdStatus = null
        replicator?.let {
            Log.i(Tag.Replication, "Clear Replication: $runningSyncType")
            changeListenerToken?.let { t ->
                it.removeChangeListener(t)
            }
            docReplicatorListenerToken?.let { t ->
                it.removeChangeListener(t)
            }
            it.stop()
        }
        replicator = null
        runningSyncType = null
        currentState = null
    }

    /**
     * Each subscriber gets its own distinct and debounce chain on the shared subject, but
     * disposing any one of them stops the replicator for all.
     */
    override fun subscribe(observer: ObservableObserver<SyncTypeState>) {
        subject
            .distinctUntilChanged()
            .debounce(
                timeoutMillis = DEBOUNCE_TIMEOUT,
                scheduler = ioScheduler
            )
            .doOnAfterDispose {
                clearReplicator()
            }
            .subscribe(observer)
    }

    /**
     * filter runs on this object's own stream, so these states also pass through the debounce in
     * subscribe.
     */
    override fun monitorContinuousPull(): Observable<SyncTypeState.Continuous> {
        // Only continuous states are passed on; one-shot states are skipped.
        return filter { it is SyncTypeState.Continuous }.map { it as SyncTypeState.Continuous }
    }

    /**
     * Goes through start, so an empty channel list is logged and ignored there.
     */
    override fun updateSharedContinuousChannels(sessionId: String?, channels: List<String>) {
        start(
            ContinuousPull(
                sessionId = sessionId,
                pullChannels = channels
            )
        )
    }

    override fun oneShotPull(pull: OneshotPull): Single<SyncTypeState.OneShot> {
        return oneShotPullOrPush(pull)
    }

    private fun oneShotPullOrPush(oneshotSyncType: SyncType): Single<SyncTypeState.OneShot> {
        val saved = currentState
        // Only a finished one-shot of the same type is reused; a running one without a result
        // falls through to start.
        if (runningSyncType == oneshotSyncType && saved is SyncTypeState.OneShot) {
            return singleOf(saved)
        }
        start(oneshotSyncType)
        // The first state after subscription is cast to OneShot; UNKNOWN is used if the stream
        // ends without an item.
        return map {
            it as SyncTypeState.OneShot
        }.firstOrDefault(SyncTypeState.OneShot(SyncStateError.UNKNOWN))
    }

    override fun dispose() {
        clearReplicator()
        disposableScope.dispose()
    }

    /**
     * Reflects only the scope, not whether a replicator is still running.
     */
    override val isDisposed: Boolean
        get() = disposableScope.isDisposed

}
