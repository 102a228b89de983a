/*
 * Converts a FollowEventResult to ProfileAction.FollowEventCompleted by delegating to that
 * constructor.
 */
package com.obvarex.features

import com.obvarex.entity.effects.FollowEventResult

internal object FollowEventResultToFollowEventCompleted :
    Function1<FollowEventResult, ProfileAction.FollowEventCompleted> by ProfileAction::FollowEventCompleted
