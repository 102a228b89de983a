/*
 * Creates and updates journey documents in the app database, wrapping each blocking read and save
 * in a Reaktive Single that runs on the io scheduler. createJourney builds a fresh journey through
 * upsertJourney and maps the saved entity to an id that may be null. addEvent first reads and
 * decodes the journey by id. For App journeys it then appends the event's ordinal, rewrites the
 * stored document and pairs the saved entity with the session in a JourneyReq. For Event journeys
 * it hands off to FindOrCreateEventJourney and then AppendEventToJourney.
 */
package com.obvarex.database.ds

import com.badoo.reaktive.scheduler.ioScheduler
import com.badoo.reaktive.single.Single
import com.badoo.reaktive.single.flatMap
import com.badoo.reaktive.single.map
import com.badoo.reaktive.single.singleFromFunction
import com.badoo.reaktive.single.singleOf
import com.badoo.reaktive.single.subscribeOn
import com.obvarex.database.AppDatabase
import com.obvarex.database.DeviceInfo
import com.obvarex.entity.AuthServerSession
import com.obvarex.entity.DeviceEntity
import com.obvarex.entity.JourneyEntity
import com.obvarex.entity.client.JourneyReq
import com.obvarex.entity.db.Database
import com.obvarex.entity.db.JourneyDataSource
import com.obvarex.entity.jsonSerializer
import com.obvarex.entity.toDocumentPropertiesMap
import com.obvarex.entity.toJsonElement
import com.obvarex.entity.utils.DateUtil
import com.obvarex.entity.utils.JourneyType
import com.obvarex.log.Log
import com.obvarex.log.RLog
import com.obvarex.log.Tag
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.encodeToJsonElement

/**
 * Every path casts db to Database, so the AppDatabase passed in must also implement Database or
 * the call throws ClassCastException.
 */
class JourneyDataSourceImpl(val db: AppDatabase) : JourneyDataSource {

    override fun createJourney(
        device: DeviceEntity,
        eventDocId: String?
    ): Single<String?> {
        // The saved entity, or null when nothing was saved, goes through JourneyIdOrNull, so the
        // caller gets a String or null rather than an error.
        return upsertJourney(device, eventDocId)
            .map(JourneyIdOrNull)
    }


    override fun addEvent(
        appJourneyDocId: String,
        journeyType: JourneyType,
        device: DeviceEntity,
        auth: AuthServerSession?
    ): Single<JourneyReq?> {
        return when (journeyType) {
            is JourneyType.App -> {
                val database = db as Database
                singleFromFunction<JourneyEntity?> {
                    var entity: JourneyEntity? = null
                    // Any exception from the read or the decode is logged and swallowed, leaving
                    // entity null, so a corrupt document looks the same downstream as a missing
                    // one.
                    try {
                        Log.i(Tag.DB, "getDocument docId: $appJourneyDocId thread ${Thread.currentThread().name}")
                        val document = database.getDocument(appJourneyDocId)
                        Log.i(Tag.DB, "getDocument docId: $appJourneyDocId doc: $document")
                        if (document != null) {
                            val element = document.toJsonElement()
                            if (element != null) {
                                entity = jsonSerializer.decodeFromJsonElement<JourneyEntity?>(element)
                            }
                        }
                    } catch (e: Exception) {
                        RLog.e(Tag.DB, "Failed to serialize docId: $appJourneyDocId error: ${e.message}")
                    }
                    entity
                }
                    .subscribeOn(ioScheduler)
                    .flatMap { journey: JourneyEntity? ->
                        if (journey == null) return@flatMap singleOf<JourneyReq?>(null)

                        // The decoded list is copied before the append. For example, events [0, 2]
                        // plus an event whose ordinal is 3 gives [0, 2, 3]; the stored number
                        // depends on the enum's declaration order.
                        val events = journey.events.toMutableList()
                        events.add(journeyType.event.ordinal)

                        val journeyDb = db as Database
                        val id = journey.id
                        val keys = listOf("events")
                        val values: List<Any?> = listOf(events)
                        val saved: Single<JourneyEntity?> = if (keys.isEmpty()) {
                            singleOf(null)
                        } else {
                            Log.i(Tag.DB, "upsertKeys docId: $id keys: $keys values: $values")
                            // The raw document is read again as a mutable map, so only the events
                            // key is replaced and other stored properties are kept. If the
                            // document has disappeared since the first read, the result is null.
                            val doc = journeyDb.getDocument(id)?.toMutableMap()
                            if (doc != null) {
                                // Keys with a null value are removed from the document
                                keys.forEachIndexed { index, key ->
                                    val value = values[index]
                                    if (value != null) {
                                        doc[key] = value
                                    } else {
                                        doc.remove(key)
                                    }
                                }
                                // The save is deferred until subscription and runs on the io
                                // scheduler. The saved document is decoded back so the result
                                // reflects what was stored.
                                singleFromFunction<JourneyEntity?> {
                                    val savedDoc = journeyDb.save(doc)
                                    if (savedDoc != null) {
                                        val element = savedDoc.toJsonElement()
                                        if (element != null) {
                                            return@singleFromFunction jsonSerializer.decodeFromJsonElement<JourneyEntity>(element)
                                        }
                                    }
                                    null
                                }.subscribeOn(ioScheduler)
                            } else {
                                singleOf(null)
                            }
                        }
                        // auth may be null; a JourneyReq is built only when the save produced an
                        // entity.
                        saved.map { journey -> if (journey != null) JourneyReq(auth, journey) else null }
                    }

            }

            is JourneyType.Event -> {
                // Unlike the App branch, a null journey is not stopped here and is passed on to
                // FindOrCreateEventJourney, which also receives this data source and the device.
                val database = db as Database
                singleFromFunction<JourneyEntity?> {
                    var entity: JourneyEntity? = null
                    try {
                        Log.i(Tag.DB, "getDocument docId: $appJourneyDocId thread ${Thread.currentThread().name}")
                        val document = database.getDocument(appJourneyDocId)
                        Log.i(Tag.DB, "getDocument docId: $appJourneyDocId doc: $document")
                        if (document != null) {
                            val element = document.toJsonElement()
                            if (element != null) {
                                entity = jsonSerializer.decodeFromJsonElement<JourneyEntity?>(element)
                            }
                        }
                    } catch (e: Exception) {
                        RLog.e(Tag.DB, "Failed to serialize docId: $appJourneyDocId error: ${e.message}")
                    }
                    entity
                }
                    .subscribeOn(ioScheduler)
                    .flatMap(FindOrCreateEventJourney(this, journeyType, device))
                    .flatMap(AppendEventToJourney(this, journeyType, auth))
            }
        }
    }

    /**
     * Builds a journey with empty id strings, no events and the given event document id, and turns
     * it into a property map for saving. The cast to JsonObject throws if the entity does not
     * encode as a JSON object.
     */
    internal fun upsertJourney(device: DeviceEntity, eventDocId: String?): Single<JourneyEntity?> {
        // The timestamp is taken when upsertJourney is called, not when the returned Single is
        // subscribed.
        val now = DateUtil.systemDateNow()
        val wlid = device.whitelabelId
        val deviceId = device.id
        val system = DeviceInfo(db.context).systemName
        val doc = JourneyEntity("", "", now, wlid, deviceId, emptyList(), event = eventDocId, deviceSystem = system)
        val database = db as Database
        val map = (jsonSerializer.encodeToJsonElement<JourneyEntity>(doc) as JsonObject)
            .toDocumentPropertiesMap()
            .toMutableMap()
        // This is set after encoding, so the stored document's type is always "Journey", replacing
        // any type value the encoding produced.
        map["type"] = "Journey"
        Log.i(Tag.DB, "upsert doc: $map")
        return singleFromFunction(SaveJourneyDoc(database, map))
            .subscribeOn(ioScheduler)
    }
}
