/*
 * Appends the current event's ordinal to a journey document and saves it. The result is a request
 * that pairs the saved journey with the auth session. It works as a function from a nullable
 * JourneyEntity to a Single. The stored document is read and patched when invoke runs, while the
 * save and the decode of the saved result run on ioScheduler when the Single is subscribed. A null
 * entity, a missing stored document or a null save result all end in a Single of null.
 */
package com.obvarex.database.ds

import com.badoo.reaktive.scheduler.ioScheduler
import com.badoo.reaktive.single.Single
import com.badoo.reaktive.single.map
import com.badoo.reaktive.single.singleFromFunction
import com.badoo.reaktive.single.singleOf
import com.badoo.reaktive.single.subscribeOn
import com.obvarex.entity.AuthServerSession
import com.obvarex.entity.JourneyEntity
import com.obvarex.entity.client.JourneyReq
import com.obvarex.entity.jsonSerializer
import com.obvarex.entity.toJsonElement
import com.obvarex.entity.utils.JourneyType
import com.obvarex.log.Log
import com.obvarex.log.Tag
import kotlin.reflect.typeOf
import kotlinx.serialization.KSerializer
import kotlinx.serialization.serializer

internal class AppendEventToJourney(
    private val impl: JourneyDataSourceImpl,
    private val journeyType: JourneyType,
    private val auth: AuthServerSession?
): (JourneyEntity?) -> Single<JourneyReq?> {
    override fun invoke(entity: JourneyEntity?): Single<JourneyReq?> {
        entity ?: return singleOf(null)
        // Copying leaves entity.events unchanged. For example, events [0, 2] with an event whose
        // ordinal is 3 become [0, 2, 3].
        val updatedEvents = entity.events.toMutableList()
        // journeyType must be a JourneyType.Event, or this cast throws before any database work.
        updatedEvents.add((journeyType as JourneyType.Event).event.ordinal)
        val db = impl.db
        val docId = entity.id
        val journeyKeys = listOf(
            JourneyEntity::events.name,
        )
        val values = listOf(
            updatedEvents,
        )
        val updated = if (journeyKeys.isEmpty()) {
            singleOf(null)
        } else {
            Log.i(Tag.DB, msg = "upsertKeys docId: $docId keys: $journeyKeys values: $values")
            // Overwrite the given keys on the stored document (a null value removes the key)
            val doc = db.getDocument(docId)?.toMutableMap()
            // Only the events key is written into the map read from the database, so its other
            // fields keep their stored values.
            if (doc != null) {
                journeyKeys.forEachIndexed { index, key ->
                    val value = values[index]
                    if (value != null) {
                        doc[key] = value
                    } else {
                        doc.remove(key)
                    }
                }
                singleFromFunction {
                    db.save(doc)?.toJsonElement()?.let { element ->
                        val serializer = jsonSerializer.serializersModule.serializer(type = typeOf<JourneyEntity>()) as KSerializer<JourneyEntity>
                        jsonSerializer.decodeFromJsonElement(deserializer = serializer, element = element)
                    }
                }.subscribeOn(ioScheduler)
            } else {
                singleOf(null)
            }
        }
        // auth may be null, and it is copied into the request as given.
        return updated.map { updatedJourney ->
            updatedJourney?.let { journeyReq ->
                JourneyReq(
                    auth = auth,
                    journey = journeyReq,
                )
            }
        }
    }
}
