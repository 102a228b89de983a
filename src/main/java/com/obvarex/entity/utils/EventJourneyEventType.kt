/*
 * Names event-scoped screens and actions; JourneyType.Event pairs one with the event's document
 * id.
 */
package com.obvarex.entity.utils

enum class EventJourneyEventType {
  FOLLOW,
  UNFOLLOW,
  EVENT_HOME,
  EVENT_MORE,
  EVENT_SHARE,
  VIDEO,
  FACES,
  FAVORITES,
  PHOTOS_GRID,
  PHOTOS_GRID_SHARE,
  FAVORITES_PHOTOS_GRID_SHARE,
  FULLSCREEN_PHOTO,
  FULLSCREEN_PHOTO_SHARE,
  FULLSCREEN_PHOTO_MARK_FAVORITE
}
