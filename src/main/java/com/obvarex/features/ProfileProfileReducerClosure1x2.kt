package com.obvarex.features

import com.obvarex.entity.effects.FollowEventResult

internal object ProfileProfileReducerClosure1x2 :
    Function1<FollowEventResult, ProfileAction.FollowEventCompleted> by ProfileAction::FollowEventCompleted
