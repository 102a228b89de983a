/*
 * Subclasses Kodein's TypeReference to capture the Database type at runtime.
 */
package com.obvarex.features.global

import com.obvarex.entity.db.Database
import org.kodein.type.TypeReference

internal class UpdateAuthOnLaunchDatabaseTypeReference : TypeReference<Database>()
