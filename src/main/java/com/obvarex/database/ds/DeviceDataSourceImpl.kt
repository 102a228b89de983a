/*
 * Keeps one device document in the local database current and lets callers watch or change it.
 * upsert fetches the Device documents, takes the first one or builds a new one, refreshes its
 * hardware, app and session fields, and saves it on the IO scheduler. upsertDeviceAndMonitor then
 * follows the saved document's id as a live stream. update turns a DeviceOperation into matching
 * key and value lists, merges them into the stored document and saves it. The helpers at the end
 * report "no change" as null, which lets callers skip writes that would change nothing.
 */
package com.obvarex.database.ds

import com.badoo.reaktive.maybe.asObservable
import com.badoo.reaktive.observable.Observable
import com.badoo.reaktive.observable.distinctUntilChanged
import com.badoo.reaktive.observable.doOnAfterDispose
import com.badoo.reaktive.observable.doOnAfterSubscribe
import com.badoo.reaktive.observable.flatMap
import com.badoo.reaktive.observable.mapNotNull
import com.badoo.reaktive.observable.subscribeOn
import com.badoo.reaktive.scheduler.ioScheduler
import com.badoo.reaktive.single.Single
import com.badoo.reaktive.single.flatMap
import com.badoo.reaktive.single.map
import com.badoo.reaktive.single.mapNotNull
import com.badoo.reaktive.single.singleFromFunction
import com.badoo.reaktive.single.singleOf
import com.badoo.reaktive.single.subscribeOn
import com.obvarex.database.AppDatabase
import com.obvarex.database.DatabaseObservable
import com.obvarex.database.KeepDocIfPresent
import com.obvarex.database.LogDocChangeListenerSubscribed
import com.obvarex.database.RemoveDocChangeListener
import com.obvarex.database.DeviceInfo
import com.obvarex.database.QueryType
import com.obvarex.database.Where
import com.obvarex.entity.DeviceEntity
import com.obvarex.entity.SelectKeys
import com.obvarex.entity.db.Database
import com.obvarex.entity.db.DeviceCreateInput
import com.obvarex.entity.db.DeviceDataSource
import com.obvarex.entity.db.DeviceOperation
import com.obvarex.entity.db.QueryTag
import com.obvarex.entity.jsonSerializer
import com.obvarex.entity.toDocumentPropertiesMap
import com.obvarex.entity.toJsonElement
import com.obvarex.entity.utils.DateUtil
import com.obvarex.log.Log
import com.obvarex.log.RLog
import com.obvarex.log.Tag
import java.util.concurrent.atomic.AtomicReference
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.encodeToJsonElement

/**
 * The unchecked-cast suppression is for the cast of KeepDocIfPresent to a DeviceEntity function
 * type in upsertDeviceAndMonitor.
 */
@Suppress("UNCHECKED_CAST")
class DeviceDataSourceImpl(
    private val db: AppDatabase,
    val dbObservable: DatabaseObservable
) : DeviceDataSource {

    override fun create(input: DeviceCreateInput): Single<DeviceEntity> {
        TODO("Not yet implemented")
    }

    override fun delete(entity: DeviceEntity): Single<Boolean> {
        TODO("Not yet implemented")
    }

    /**
     * mapNotNull with KeepDeviceIfPresent turns the upsert Single into a Maybe. If the mapper
     * gives null, the stream completes without monitoring. Otherwise flatMap switches to a live
     * stream keyed by the saved device's id.
     */
    override fun upsertDeviceAndMonitor(input: DeviceCreateInput): Observable<DeviceEntity> {
        return upsert(null, input).mapNotNull(
            KeepDeviceIfPresent
        ).asObservable().flatMap {
            val database = db
            val id = it.id
            // The same AtomicReference goes to both the live source and the dispose hook, so
            // whatever one stores there the other can read.
            val dbDoc = AtomicReference<String?>("")
            // The live source runs on IO, and distinctUntilChanged drops back-to-back equal
            // entities. A log is written after subscribe, and RemoveDocChangeListener runs after
            // dispose with the same database, id and shared reference.
            LiveDeviceDocObservable(database, dbDoc, id)
                .mapNotNull(KeepDocIfPresent as (DeviceEntity?) -> DeviceEntity?)
                .subscribeOn(ioScheduler)
                .distinctUntilChanged()
                .doOnAfterSubscribe(LogDocChangeListenerSubscribed(id))
                .doOnAfterDispose(RemoveDocChangeListener(database, id, dbDoc))
        }
    }

    override fun upsert(
        entity: DeviceEntity?,
        input: DeviceCreateInput
    ): Single<DeviceEntity?> {
        // DeviceInfo is read once per call. It feeds both a newly built device and the refresh of
        // an existing one.
        val deviceInfo = DeviceInfo(db.context)
        // The query is built when upsert is called, but it runs only when the returned Single is
        // subscribed.
        val query = db.getQuery(
            QueryType.Fetch(
                SelectKeys.device,
                Where(type = listOf("Device"))
            )
        )
        val queryTag = QueryTag.DeviceByType
        // Any exception from running or decoding the query is logged with the DeviceByType tag and
        // becomes an empty list. The next step then treats it like "no device stored" and builds a
        // new one.
        return singleFromFunction {
            try {
                // main-thread check; the result is not used
                Thread.currentThread().name == "main"
                query.execute()
                    .map { jsonSerializer.decodeFromJsonElement<DeviceEntity>(it.toJsonElement()) }
            } catch (e: Exception) {
                RLog.e(Tag.Query, "${queryTag.value} Failed to serialize query result. error: ${e.message}")
                emptyList()
            }
        }.subscribeOn(ioScheduler)
            .map {
                // If the query returns two Device documents, only the first is refreshed and
                // saved. If it returns none, getNewDevice supplies one with an empty id, sequence
                // and token.
                var newDevice = it.firstOrNull()
                if (newDevice == null) {
                    newDevice = getNewDevice(deviceInfo, input.whitelabelId)
                }

                newDevice.locale = deviceInfo.locale
                newDevice.model = deviceInfo.model
                newDevice.systemName = deviceInfo.systemName
                newDevice.version = deviceInfo.version
                newDevice.versionInt = deviceInfo.versionInt
                newDevice.appVersion = deviceInfo.appVersion
                newDevice.productVersion = deviceInfo.productVersion
                newDevice.productBuild = deviceInfo.productBuild
                // lastLaunchedAt is reset to the current time on every upsert, including for an
                // existing device.
                newDevice.lastLaunchedAt = DateUtil.systemDateNow()
                // When the input has no session, this writes null, so an upsert without a session
                // clears any stored logged-in user.
                newDevice.loggedInUserId = input.session?.userId
                newDevice.maxEventBuildSupported = input.maxEventBuildSupported
                // The token is overwritten only when the input carries one. A null deviceToken
                // keeps the stored token.
                input.deviceToken?.let { newToken ->
                    newDevice.token = newToken
                }

                newDevice
            }
            .flatMap {
                // The entity is encoded to a JSON object and flattened into a property map. type
                // is then set to Device, so the saved document matches the type filter of the
                // Fetch query on the next upsert.
                val database = db as Database
                val keyValues =
                    (jsonSerializer.encodeToJsonElement<DeviceEntity>(it) as JsonObject).toDocumentPropertiesMap().toMutableMap()
                keyValues["type"] = "Device"
                Log.i(Tag.DB, "upsert doc: $keyValues")
                // The save runs on IO. The emitted entity is whatever SaveDeviceDoc returns.
                singleFromFunction(SaveDeviceDoc(database, keyValues))
                    .subscribeOn(ioScheduler)
            }
    }

    /**
     * Reading the document and merging the keys both happen right away on the calling thread. Only
     * the save waits until subscription, and it runs on IO. A Single of null is returned without
     * writing when the operation yields nothing, when the key list is empty, or when no document
     * exists for the entity's id.
     */
    override fun update(entity: DeviceEntity, operation: DeviceOperation): Single<DeviceEntity?> {
        val keyValuePair = getUpdatedKeyValuePair(entity, operation) ?: return singleOf(null)

        val database = db as Database
        val docId = entity.id
        val keys = keyValuePair.first
        val values = keyValuePair.second
        if (keys.isEmpty()) {
            return singleOf(null)
        }
        Log.i(Tag.DB, "upsertKeys docId: $docId keys: $keys values: $values")
        val doc = database.getDocument(docId)?.toMutableMap() ?: return singleOf(null)
        // a null value removes the key from the document
        keys.forEachIndexed { index, key ->
            val value = values[index]
            if (value != null) {
                doc[key] = value
            } else {
                doc.remove(key)
            }
        }
        return singleFromFunction {
            // The saved map goes back through JSON into a DeviceEntity. If save returns null, the
            // Single emits null.
            database.save(doc)?.toJsonElement()?.let { jsonSerializer.decodeFromJsonElement<DeviceEntity>(it) }
        }.subscribeOn(ioScheduler)
    }

    /**
     * The empty id, sequence and token are left as built. upsert then overwrites the device fields
     * and the session fields on the result.
     */
    private fun getNewDevice(deviceInfo: DeviceInfo, whitelabelId: String): DeviceEntity {
        return DeviceEntity(
            id = "",
            sequence = "",
            token = "",
            model = deviceInfo.model,
            version = deviceInfo.version,
            versionInt = deviceInfo.versionInt,
            systemName = deviceInfo.systemName,
            locale = deviceInfo.locale,
            appVersion = deviceInfo.appVersion,
            lastLaunchedAt = DateUtil.systemDateNow(),
            whitelabelId = whitelabelId,
            channels = emptyList(),
            mutedChannels = emptyList(),
        )
    }

    /**
     * Returns index-aligned lists where keys[i] gets values[i]. A null value means the key is
     * removed. A null return means there is nothing to write for this operation.
     */
    private fun getUpdatedKeyValuePair(entity: DeviceEntity, operation: DeviceOperation): Pair<List<String>, List<Any?>>? {
        val keys: List<String>
        val values: List<Any?>
        when(operation) {
            is DeviceOperation.UnMute -> {
                val updatedKeys = mutableListOf<String>()
                val updatedValues = mutableListOf<Any?>()
                // For UnMute, each event's channel is added to channels and removed from
                // mutedChannels. A key is written only if its list changed. Example: with channels
                // [a], mutedChannels [b] and events on b, the result is channels [a, b] and
                // mutedChannels [].
                val deviceUpdatedChannels = addStrings(entity.channels, operation.events.map { it.channel })
                if (deviceUpdatedChannels != null) {
                    updatedKeys.add("channels")
                    updatedValues.add(deviceUpdatedChannels)
                }

                val deviceUpdatedMutedChannels = removeStrings(entity.mutedChannels, operation.events.map { it.channel })
                if (deviceUpdatedMutedChannels != null) {
                    updatedKeys.add("mutedChannels")
                    updatedValues.add(deviceUpdatedMutedChannels)
                }
                keys = updatedKeys
                values = updatedValues
            }
            is DeviceOperation.Mute -> {
                val updatedKeys = mutableListOf<String>()
                val updatedValues = mutableListOf<Any?>()
                // Mute mirrors UnMute for a single event: the channel is removed from channels and
                // added to mutedChannels. Each key is written only when its list changes.
                val deviceUpdatedChannels = removeStringIfPresent(entity.channels, operation.event.channel)
                if (deviceUpdatedChannels != null) {
                    updatedKeys.add("channels")
                    updatedValues.add(deviceUpdatedChannels)
                }

                val deviceUpdatedMutedChannels = addStringIfAbsent(entity.mutedChannels, operation.event.channel)
                if (deviceUpdatedMutedChannels != null) {
                    updatedKeys.add("mutedChannels")
                    updatedValues.add(deviceUpdatedMutedChannels)
                }
                keys = updatedKeys
                values = updatedValues
            }
            is DeviceOperation.AuthUpdated -> {
                val userDocId = operation.auth?.userDocId
                // without a user, drop the first user channel; otherwise add the user's channel
                val deviceUpdatedChannels = if (userDocId == null) {
                    // Only the first channel starting with "u:" is removed. loggedInUserId is
                    // written in both branches, so a null userId removes that key from the stored
                    // document.
                    entity.channels.firstOrNull { it.startsWith("u:") }?.let {
                        removeStringIfPresent(entity.channels, it)
                    }
                } else {
                    addStringIfAbsent(entity.channels, userDocId)
                }

                if (deviceUpdatedChannels != null) {
                    keys = listOf("channels", "loggedInUserId")
                    values = listOf(deviceUpdatedChannels, operation.auth?.userId)
                } else {
                    keys = listOf("loggedInUserId")
                    values = listOf(operation.auth?.userId)
                }
            }
            is DeviceOperation.EventFollowed -> {
                // If the channel is already followed, both lists are empty, and update then
                // returns null without saving.
                val entityFollowedEvents = addStringIfAbsent(entity.followedEvents, operation.event.channel)
                if (entityFollowedEvents != null) {
                    keys = listOf("followedEvents")
                    values = listOf(entityFollowedEvents)
                } else {
                    keys = emptyList()
                    values = emptyList()
                }
            }
            is DeviceOperation.EventUnFollowed -> {
                return null
            }
            is DeviceOperation.UpdateToken -> {
                // An unchanged token gives no update, which avoids a redundant save.
                if(entity.token == operation.token){
                    return null
                }
                // update token
                keys = listOf("token")
                values = listOf(operation.token)
            }
        }

        Log.i(Tag.DB, "update device $keys $values")

        return Pair(keys, values)
    }

    /**
     * A null list counts as empty, so adding "x" to null gives [x]. null is returned only when the
     * string is already there.
     */
    private fun addStringIfAbsent(list: List<String>?, string: String): List<String>? {
        val current = list ?: emptyList()
        if (current.contains(string)) {
            return null
        }
        val updated = current.toMutableList()
        updated.add(string)
        return updated
    }

    /**
     * A null list or a missing string gives null. Only the first matching occurrence is removed,
     * so [a, a] minus a gives [a].
     */
    private fun removeStringIfPresent(list: List<String>?, string: String): List<String>? {
        if (list != null) {
            if (!list.contains(string)) {
                return null
            }
            val updated = list.toMutableList()
            updated.remove(string)
            return updated
        }
        return null
    }

    /**
     * Each channel is added through addStringIfAbsent, then the result is compared with the start
     * by list equality. Example: [a] with channels [a, b, b] gives [a, b]. [a] with [a] gives
     * null.
     */
    private fun addStrings(list: List<String>?, channels: List<String>): List<String>? {
        val current = list ?: emptyList()
        var updated = current.toList()
        for (channel in channels) {
            val added = addStringIfAbsent(updated, channel)
            if (added != null) {
                updated = added
            }
        }
        if (updated == current) {
            return null
        }
        return updated
    }

    /**
     * Each channel removes at most one occurrence. null is returned when nothing was removed or
     * the list is null. Example: [a, b] minus [b, c] gives [a].
     */
    private fun removeStrings(list: List<String>?, channels: List<String>): List<String>? {
        if (list != null) {
            var updated = list.toList()
            for (channel in channels) {
                val removed = removeStringIfPresent(updated, channel)
                if (removed != null) {
                    updated = removed
                }
            }
            if (updated == list) {
                return null
            }
            return updated
        }
        return null
    }
}
