/*
 * Holds fixed lists of property names, one per kind of record, such as profile, event, album,
 * photo, device and purchase pack. Each list is read-only, built once when the object is first
 * used, and keeps its names in the order written. Callers get plain strings, so a misspelt or
 * renamed property is not caught at compile time.
 */
package com.obvarex.entity

object SelectKeys {

    val profile = listOf(
        "userId",
        "businessName",
        "profilePic",
        "coverPhoto",
        "phone",
        "email",
        "website",
        "about",
        "portfolioImages",
        "socialLinkTypes1",
        "socialLinks1",
        "sampleEventChannels",
    )

    /**
     * Event keys cover ownership, expiry, archiving, face-indexing state, ordering and branding:
     * 20 names in all.
     */
    val event = listOf(
        "name",
        "userId",
        "photoCount",
        "createdAt",
        "expiresAt",
        "isPhotographerDeleted",
        "isArchived",
        "isOpen",
        "channel",
        "hashId",
        "owners",
        "facesEnabledAt",
        "facesLastIndexedAt",
        "isFacesExpired",
        "albumsOrder",
        "coverPhotoS3Key",
        "minEventBuildRequired",
        "maxPhotos",
        "sortBy",
        "whitelabelId"
    )

    val album = listOf(
        "name",
        "userId",
        "photoCount",
        "createdAt",
        "coverPhotoS3Key",
        "eventAdmins"
    )

    val videoLink = listOf(
        "name",
        "link",
        "thumbnailURL"
    )

    /**
     * A photo is tied to its event and album only through the names event and album.
     */
    val photo = listOf(
        "name",
        "s3FileName",
        "event",
        "album"
    )

    /**
     * Device keys hold hardware and app versions, launch times, followed and muted channels and
     * the logged-in user.
     */
    val device = listOf(
        "model",
        "version",
        "versionInt",
        "systemName",
        "locale",
        "appVersion",
        "productVersion",
        "productBuild",
        "whitelabelId",
        "createdAt",
        "lastLaunchedAt",
        "channels",
        "followedEvents",
        "maxEventBuildSupported",
        "loggedInUserId",
        "token",
        "mutedChannels"
    )

    val permission = listOf(
        "userId",
        "userName",
        "state",
        "permissionType",
        "askToUser",
        "event",
        "createdDate"
    )

    val favorite = listOf(
        "event",
        "userId",
        "favorites"
    )

    val journey = listOf(
        "event",
        "createdAt",
        "whitelabelId",
        "device",
        "events",
        "eventJourneys",
        "event",
        "deviceSystem"
    )

    /**
     * These names differ from PurchaseEntity's properties (validityInMonths rather than validity,
     * plus isFree), so one cannot stand in for the other.
     */
    val pack = listOf(
        "createdAt",
        "isFree",
        "photos",
        "validityInMonths",
        "title",
        "isOpen"
    )

    val post = listOf(
        "text",
        "createdAt",
        "link",
        "thumbnailURL"
    )

    /**
     * Spelled favouritePhotos, unlike the favorites key in the favorite list.
     */
    val legacyFavorites = listOf(
        "favouritePhotos"
    )
}
