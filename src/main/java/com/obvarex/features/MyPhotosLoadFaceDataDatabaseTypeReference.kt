/*
 * Kodein TypeReference subclass that captures the Database type for generic type lookup.
 */
package com.obvarex.features

import com.obvarex.entity.db.Database
import org.kodein.type.TypeReference

internal class MyPhotosLoadFaceDataDatabaseTypeReference : TypeReference<Database>()
