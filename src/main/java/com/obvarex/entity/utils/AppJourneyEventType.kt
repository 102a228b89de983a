/*
 * Names the app-level screens and actions recorded in a journey; JourneyType.App carries one of
 * these values.
 */
package com.obvarex.entity.utils

enum class AppJourneyEventType {
  APP_LAUNCH,
  APP_BACKGROUND,
  APP_FOREGROUND,
  HOME,
  PROFILE_CONTACT,
  PROFILE_WEBLINK,
  NOTIFICATIONS,
  NOTIFICATIONS_LINK,
  SETTINGS,
  FAQ,
  CONTACT_US,
  INVITE_FRIENDS,
  TNC,
  PRIVACY,
  SET_WATERMARK,
  PURCHASE_HISTORY,
  ADMIN_REQ_NOTIFICATIONS,
  LOGIN,
  LOGOUT,
  FOLLOW,
  UNFOLLOW
}
