/*
 * Turns a list of event photo counts into ProfileAction.EventPhotoCountsUpdated by delegating to
 * its constructor.
 */
package com.obvarex.features

import com.obvarex.entity.db.EventPhotoCount

internal object LiveEventPhotoCountsToEventPhotoCountsUpdated :
    Function1<List<EventPhotoCount>, ProfileAction.EventPhotoCountsUpdated> by ProfileAction::EventPhotoCountsUpdated
