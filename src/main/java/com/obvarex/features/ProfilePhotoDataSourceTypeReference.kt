/*
 * Kodein TypeReference subclass that captures the PhotoDataSource type for generic type lookup.
 */
package com.obvarex.features

import com.obvarex.entity.db.PhotoDataSource

import org.kodein.type.TypeReference

internal class ProfilePhotoDataSourceTypeReference : TypeReference<PhotoDataSource>()
