/*
 * Subclasses Kodein's TypeReference to capture the JourneyDataSource type at runtime.
 */
package com.obvarex.features.global

import com.obvarex.entity.db.JourneyDataSource

import org.kodein.type.TypeReference

internal class RegisterJourneyJourneyDataSourceTypeReference : TypeReference<JourneyDataSource>()
