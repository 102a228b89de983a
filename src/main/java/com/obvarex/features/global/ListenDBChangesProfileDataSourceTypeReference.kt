/*
 * Subclasses Kodein's TypeReference to capture the ProfileDataSource type at runtime.
 */
package com.obvarex.features.global

import com.obvarex.entity.db.ProfileDataSource

import org.kodein.type.TypeReference

internal class ListenDBChangesProfileDataSourceTypeReference : TypeReference<ProfileDataSource>()
