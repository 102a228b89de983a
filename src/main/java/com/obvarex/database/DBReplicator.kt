/*
 * Wraps a Couchbase Lite Replicator configured once from a SyncType and turns its callbacks into
 * SyncState values. The init block fixes the mode, filters and authenticator, so an instance
 * cannot change how it syncs; start and stop only drive that replicator. Callers receive
 * whole-replicator status and per-document results through listeners identified by random UUID
 * keys. Both kinds of listener share one map, so removeChangeListener detaches either. Errors from
 * both listener kinds pass through errorToSyncState, which separates authorization failures from
 * all others.
 */
package com.obvarex.database

import com.couchbase.lite.AbstractReplicator
import com.couchbase.lite.AbstractReplicatorConfiguration
import com.couchbase.lite.CouchbaseLiteException
import com.couchbase.lite.DocumentReplication
import com.couchbase.lite.DocumentReplicationListener
import com.couchbase.lite.ListenerToken
import com.couchbase.lite.Replicator
import com.couchbase.lite.ReplicatorChange
import com.couchbase.lite.ReplicatorChangeListener
import com.couchbase.lite.ReplicatorConfiguration
import com.couchbase.lite.SessionAuthenticator
import com.couchbase.lite.URLEndpoint
import com.obvarex.entity.SyncState
import com.obvarex.entity.SyncStateError
import com.obvarex.entity.db.SyncType
import com.obvarex.log.Log
import com.obvarex.log.RLog
import com.obvarex.log.Tag
import java.net.URI
import java.util.UUID

class DBReplicator(db: AppDatabase, private val syncType: SyncType) {

    /** Replication instance */
    private val replicator: Replicator

    /** Storage for the change listeners */
    private val changeListeners = mutableMapOf<String, ListenerToken>()

    init {
        val uri = URI(db.syncURL)
        val endpoint = URLEndpoint(uri)
        val replConfig = ReplicatorConfiguration(db.database, endpoint)

        // sessionID for auth
        val sessionID: String? = when (syncType) {
            is SyncType.ContinuousPull -> {
                // Continuous pull must be restricted to channels, and an empty list makes the
                // constructor throw a RuntimeException.
                if (syncType.pullChannels.isEmpty()) {
                    throw RuntimeException("sync error: atleast one pullchannels required")
                }
                replConfig.isContinuous = true
                replConfig.replicatorType = AbstractReplicatorConfiguration.ReplicatorType.PULL
                replConfig.channels = syncType.pullChannels
                syncType.sessionId
            }
            is SyncType.OneshotPull -> {
                replConfig.isContinuous = false
                replConfig.replicatorType = AbstractReplicatorConfiguration.ReplicatorType.PULL

                // Channels take precedence. When both channels and docIds are set, docIds are
                // ignored, and when both are null or empty, construction throws.
                if (!syncType.pullChannels.isNullOrEmpty()) {
                    replConfig.channels = syncType.pullChannels
                } else if (!syncType.docIds.isNullOrEmpty()) {
                    replConfig.documentIDs = syncType.docIds
                } else {
                    throw RuntimeException("sync error: atleast one pullchannel or docid is required")
                }

                syncType.sessionId
            }
            else -> null
        }
        // Any other SyncType gives null here, so the replicator gets no authenticator, and its
        // continuity and type stay at the configuration defaults.
        if (sessionID != null) {
            replConfig.authenticator = SessionAuthenticator(sessionID)
        }

        this.replicator = Replicator(replConfig)
    }

    fun stop() {
        replicator.stop()
    }

    fun start() {
        replicator.start()
    }

    /**
     * Activity levels map to states as follows: OFFLINE becomes an OFFLINE error, CONNECTING and
     * BUSY become Busy, and IDLE becomes Done. STOPPED becomes Done unless an error is attached.
     * Other levels emit nothing. The returned key is what removeChangeListener expects.
     */
    fun addChangeListener(stateUpdated: (SyncState) -> Unit): String {
        val token = replicator.addChangeListener(object : ReplicatorChangeListener {
            override fun changed(change: ReplicatorChange) {
                val status = change.status
                val error = status.error
                when (status.activityLevel) {
                    AbstractReplicator.ActivityLevel.OFFLINE -> {
                        stateUpdated.invoke(SyncState.Error(error = SyncStateError.OFFLINE))
                    }
                    AbstractReplicator.ActivityLevel.CONNECTING,
                    AbstractReplicator.ActivityLevel.BUSY -> {
                        stateUpdated.invoke(SyncState.Busy)
                    }
                    AbstractReplicator.ActivityLevel.IDLE -> {
                        stateUpdated.invoke(SyncState.Done)
                    }
                    AbstractReplicator.ActivityLevel.STOPPED -> {
                        if (error == null) {
                            stateUpdated.invoke(SyncState.Done)
                            // This return leaves changed, so a clean stop never reaches the error
                            // mapping.
                            return
                        }
                        stateUpdated.invoke(errorToSyncState(error))
                    }
                    else -> {} // don't care about other change states
                }
            }
        })


        // The library token stays private, and callers only ever hold this UUID key.
        val randomKey = UUID.randomUUID().toString()
        changeListeners[randomKey] = token

        return randomKey
    }

    /**
     * Unknown or already removed keys do nothing, because remove returns null for them.
     */
    fun removeChangeListener(token: String) {
        changeListeners.remove(token)?.let {
            replicator.removeChangeListener(it)
        }
    }


    /**
     * Each callback reports one batch, mapping every document ID to Done or to an error state. If
     * a batch lists the same ID more than once, the last entry wins.
     */
    fun addDocumentReplicationListener(statusUpdated: (Map<String, SyncState>) -> Unit): String {
        val token = replicator.addDocumentReplicationListener(object : DocumentReplicationListener {
            override fun replication(replication: DocumentReplication) {
                Log.i(Tag.Replication, "addDocumentReplicationListener called ${replication.documents.map { "\n${it.id} -> ${it.error}"  }}")
                val updates = mutableMapOf<String, SyncState>()
                for (doc in replication.documents) {
                    doc.error?.let {
                        updates[doc.id] = errorToSyncState(it)
                    }?:kotlin.run{
                        updates[doc.id] = SyncState.Done
                    }
                }

                statusUpdated.invoke(updates)
            }
        })

        // This key is stored in the same map as the change-listener keys, so removeChangeListener
        // also detaches this listener.
        val randomKey = UUID.randomUUID().toString()
        changeListeners[randomKey] = token

        return randomKey
    }

    /**
     * The configured channels, document IDs and error code are logged. Authorization codes log as
     * warnings and become UNAUTHORIZED, and every other code logs as an error and becomes UNKNOWN.
     * For example, code 403 gives SyncState.Error(UNAUTHORIZED) and code 500 gives
     * SyncState.Error(UNKNOWN).
     */
    private fun errorToSyncState(err: CouchbaseLiteException): SyncState {
        return when (err.code) {
            401, 403, 10401, 10403 -> { // Unauthorized und forbidden
                RLog.w(Tag.Replication, "replication failed channels:${replicator.config.channels.toString()} docIds:${replicator.config.documentIDs} errorcode:${err.code}")
                SyncState.Error(error = SyncStateError.UNAUTHORIZED)
            }
            else -> {
                RLog.e(Tag.Replication, "replication failed channels:${replicator.config.channels.toString()} docIds:${replicator.config.documentIDs} errorcode:${err.code}")
                SyncState.Error(error = SyncStateError.UNKNOWN)
            }
        }
    }
}
