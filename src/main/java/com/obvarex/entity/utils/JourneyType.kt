/*
 * Tags a journey entry as app-wide or tied to an event document.
 */
package com.obvarex.entity.utils

sealed class JourneyType {
  data class App(val event: AppJourneyEventType): JourneyType()
  data class Event(val event: EventJourneyEventType, val eventDocId: String): JourneyType()
}
