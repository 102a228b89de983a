/*
 * Streams one profile document from the database as decoded ProfileEntity values. On subscription
 * it registers a change listener, reads and decodes the document once, and repeats the read and
 * decode on each later change. A read that finds no document or fails to decode yields null, and
 * nulls go through KeepDocIfPresent. The listener id is kept in an AtomicReference so that both
 * the disposable and the doOnAfterDispose step can reach it. Work runs on the io scheduler, and
 * consecutive equal profiles are suppressed.
 */
package com.obvarex.database.ds

import com.badoo.reaktive.disposable.Disposable
import com.badoo.reaktive.observable.Observable
import com.badoo.reaktive.observable.distinctUntilChanged
import com.badoo.reaktive.observable.doOnAfterDispose
import com.badoo.reaktive.observable.doOnAfterSubscribe
import com.badoo.reaktive.observable.mapNotNull
import com.badoo.reaktive.observable.observable
import com.badoo.reaktive.observable.subscribeOn
import com.badoo.reaktive.scheduler.ioScheduler
import com.obvarex.database.AppDatabase
import com.obvarex.database.DatabaseObservable
import com.obvarex.database.KeepDocIfPresent
import com.obvarex.database.LogDocChangeListenerSubscribed
import com.obvarex.database.RemoveDocChangeListener
import com.obvarex.entity.ProfileEntity
import com.obvarex.entity.db.ProfileDataSource
import com.obvarex.entity.jsonSerializer
import com.obvarex.entity.toJsonElement
import com.obvarex.log.Log
import com.obvarex.log.RLog
import com.obvarex.log.Tag
import java.util.concurrent.atomic.AtomicReference
import kotlinx.serialization.json.decodeFromJsonElement

/**
 * The suppression covers the cast of KeepDocIfPresent to a function over nullable profiles.
 */
@Suppress("UNCHECKED_CAST")
class ProfileDataSourceImpl(
    private val db: AppDatabase,
    private val dbObservable: DatabaseObservable
): ProfileDataSource {

    /**
     * Each subscription registers its own listener and fills its own token.
     */
    override fun liveProfile(
        profileId: String
    ): Observable<ProfileEntity> {
        // The subscribe block writes the id returned by addDocumentChangeListener here, and the
        // dispose paths read it afterwards.
        val token = AtomicReference<String?>("")
        // Emits the current profile document, then again on every change to it.
        return observable<ProfileEntity?> { emitter ->
            token.set(
                db.addDocumentChangeListener(profileId) {
                    Log.i(Tag.DBChangeListeners, "Change received for doc: $it")
                    // This stays null when the document is missing, its JSON conversion returns
                    // null, or decoding throws, so null is emitted in each of those cases.
                    var changedProfile: ProfileEntity? = null
                    try {
                        Log.i(Tag.DB, "getDocument docId: $profileId thread ${Thread.currentThread().name}")
                        val document = db.getDocument(profileId)
                        Log.i(Tag.DB, "getDocument docId: $profileId doc: $document")
                        if (document != null) {
                            val element = document.toJsonElement()
                            if (element != null) {
                                changedProfile = jsonSerializer.decodeFromJsonElement<ProfileEntity?>(element)
                            }
                        }
                    } catch (e: Exception) {
                        // The error is logged and swallowed, so a bad document still results in an
                        // emission instead of ending the stream.
                        RLog.e(Tag.DB, "Failed to serialize docId: $profileId error: ${e.message}")
                    }
                    emitter.onNext(changedProfile)
                }
            )

            // The listener is registered before this first read, so a change made during the read
            // still triggers an emission.
            var profile: ProfileEntity? = null
            try {
                Log.i(Tag.DB, "getDocument docId: $profileId thread ${Thread.currentThread().name}")
                val document = db.getDocument(profileId)
                Log.i(Tag.DB, "getDocument docId: $profileId doc: $document")
                if (document != null) {
                    val element = document.toJsonElement()
                    if (element != null) {
                        profile = jsonSerializer.decodeFromJsonElement<ProfileEntity?>(element)
                    }
                }
            } catch (e: Exception) {
                RLog.e(Tag.DB, "Failed to serialize docId: $profileId error: ${e.message}")
            }
            emitter.onNext(profile)

            // This removes the listener registered above, using the stored id.
            emitter.setDisposable(
                Disposable {
                    Log.i(Tag.DBChangeListeners, "Cancelling doc change listener: $profileId")
                    db.removeChangeListener(token.get() as String)
                }
            )
        }
            .mapNotNull(KeepDocIfPresent as (ProfileEntity?) -> ProfileEntity?)
            .subscribeOn(ioScheduler)
            .distinctUntilChanged()
            .doOnAfterSubscribe(LogDocChangeListenerSubscribed(profileId))
            .doOnAfterDispose(RemoveDocChangeListener(db, profileId, token))
    }
}
