/*
 * Rules on EventEntity for expiry, upload and edit rights, viewing and the code shown for sharing.
 */
package com.obvarex.entity.utils

import com.obvarex.entity.EventEntity

fun EventEntity.dataChannel() = "$channel-data"

fun EventEntity.shouldIShowMyFacesCell() = null != facesEnabledAt

/**
 * Expired only when expiresAt is set and already past; any exception while comparing is printed
 * and counts as expired.
 */
fun EventEntity.isExpired() = try {
  null != expiresAt && expiresAt < DateUtil.systemDateNow()
} catch (e: Exception) {
  e.printStackTrace()
  true
}

/**
 * Needs an unexpired event, a photographer not marked deleted and a signed-in user, plus an open
 * event or the user as creator or owner.
 */
fun EventEntity.canIUpload(loggedInUserId: String?) =
  !isExpired()
    && true != isPhotographerDeleted
    && null != loggedInUserId
    && (isOpen == true
    || loggedInUserId == userId
    || owners?.contains(loggedInUserId) == true)

fun EventEntity.isEditable(loggedInUserId: String?) = null != loggedInUserId && (loggedInUserId == userId || owners?.contains(loggedInUserId) == true)

fun EventEntity.amICreator(loggedInUserId: String?) = null != loggedInUserId && loggedInUserId == userId

fun EventEntity.eventCode() = hashId ?: channel

/**
 * Events without a whitelabel are visible to everyone in the Obvarex app; otherwise whitelabel
 * match or being the creator is required.
 */
fun EventEntity.amIAllowedToView(isObvarexApp: Boolean, whitelabelId: String, loggedInUserId: String?) =
  if (null == this.whitelabelId && isObvarexApp) true
  else this.whitelabelId == whitelabelId || userId == loggedInUserId

/**
 * An empty hashId falls through to the upper-cased channel, while eventCode uses any non-null
 * hashId.
 */
fun EventEntity.shareableEventCode(): String = if (!hashId.isNullOrEmpty()) hashId!! else channel.toUpperCase()

/**
 * With no minimum build set, any build may view; otherwise the build must reach it, so 12 against
 * 10 passes.
 */
fun EventEntity.isEventViewable(maxBuildSupported: Int) =
  minEventBuildRequired?.let { me -> maxBuildSupported >= me } ?: true
