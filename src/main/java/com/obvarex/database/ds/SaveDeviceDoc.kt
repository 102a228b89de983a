/*
 * Saves the given field map as a document and decodes what the database returns into a
 * DeviceEntity. A null save result or a null JSON form gives null, while decode exceptions are not
 * caught here.
 */
package com.obvarex.database.ds

import com.obvarex.entity.DeviceEntity
import com.obvarex.entity.db.Database
import com.obvarex.entity.jsonSerializer
import com.obvarex.entity.toJsonElement
import kotlinx.serialization.json.decodeFromJsonElement

class SaveDeviceDoc(
    private val database: Database,
    private val docToSave: Map<String, Any?>,
) : () -> DeviceEntity? {

    override fun invoke(): DeviceEntity? {
        return database
            .save(docToSave)
            ?.toJsonElement()
            ?.let { jsonSerializer.decodeFromJsonElement<DeviceEntity>(it) }
    }
}
