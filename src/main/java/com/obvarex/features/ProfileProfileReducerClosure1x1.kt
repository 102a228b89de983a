package com.obvarex.features

import com.obvarex.entity.db.EventPhotoCount

internal object ProfileProfileReducerClosure1x1 :
    Function1<List<EventPhotoCount>, ProfileAction.EventPhotoCountsUpdated> by ProfileAction::EventPhotoCountsUpdated
