/*
 * Resolves the event journey linked to an app journey, and creates and links one when none exists.
 * Given the app journey entity, it looks up eventDocId in the entity's eventJourneys map. A hit
 * reads that journey on ioScheduler. A miss creates a journey through upsertJourney, records its
 * id in the map, saves the patched document and continues with NewEventJourneyIfAppJourneySaved. A
 * null entity, a null new journey or a missing stored document yields a Single of null.
 */
package com.obvarex.database.ds

import com.badoo.reaktive.scheduler.ioScheduler
import com.badoo.reaktive.single.Single
import com.badoo.reaktive.single.flatMap
import com.badoo.reaktive.single.singleFromFunction
import com.badoo.reaktive.single.singleOf
import com.badoo.reaktive.single.subscribeOn
import com.obvarex.entity.DeviceEntity
import com.obvarex.entity.JourneyEntity
import com.obvarex.entity.utils.JourneyType
import com.obvarex.log.Log
import com.obvarex.log.Tag

internal class FindOrCreateEventJourney(
    private val impl: JourneyDataSourceImpl,
    private val journeyType: JourneyType,
    private val device: DeviceEntity
): (JourneyEntity?) -> Single<JourneyEntity?> {
    override fun invoke(entity: JourneyEntity?): Single<JourneyEntity?> {
        entity ?: return singleOf(null)
        // journeyType must be a JourneyType.Event, otherwise this cast throws. After the cast, the
        // compiler treats journeyType as that type, which is why a later line reads eventDocId
        // directly.
        val existingJourneyId = entity.eventJourneys?.get((journeyType as JourneyType.Event).eventDocId)
        return if (existingJourneyId != null) {
            singleFromFunction(
                ReadEventJourneyDoc(impl.db, existingJourneyId)
            ).subscribeOn(ioScheduler)
        } else {
            impl.upsertJourney(
                device = device,
                eventDocId = (journeyType as JourneyType.Event).eventDocId,
            ).flatMap { newJourney ->
                newJourney ?: return@flatMap singleOf(null)
                // This copies the map, or starts an empty one. For example, {a: j1} with
                // eventDocId b and new id j2 becomes {a: j1, b: j2}.
                val updatedEventJourneys = entity.eventJourneys?.toMutableMap() ?: mutableMapOf()
                updatedEventJourneys[journeyType.eventDocId] = newJourney.id
                val updatedKeys = listOf(
                    JourneyEntity::eventJourneys.name,
                )
                val values = listOf(
                    updatedEventJourneys,
                )
                val db = impl.db
                val docId = entity.id
                val updatedJourney = if (updatedKeys.isEmpty()) {
                    singleOf(null)
                } else {
                    Log.i(Tag.DB, msg = "upsertKeys docId: $docId keys: $updatedKeys values: $values")
                    // Overwrite the given keys on the stored document (a null value removes the key)
                    val doc = db.getDocument(docId)?.toMutableMap()
                    // The document is read when the upsert's result arrives, but the save waits
                    // for subscription on ioScheduler.
                    if (doc != null) {
                        updatedKeys.forEachIndexed { index, key ->
                            val value = values[index]
                            if (value != null) {
                                doc[key] = value
                            } else {
                                doc.remove(key)
                            }
                        }
                        singleFromFunction(
                            SaveUpdatedAppJourneyDoc(db, doc)
                        ).subscribeOn(ioScheduler)
                    } else {
                        singleOf(null)
                    }
                }
                updatedJourney.flatMap(NewEventJourneyIfAppJourneySaved(newJourney))
            }
        }
    }
}
