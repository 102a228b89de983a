package com.obvarex.features

import com.badoo.reaktive.observable.Observable
import com.obvarex.core.E
import com.obvarex.entity.db.SyncTypeState

// A one-shot sync state produces no follow-up action.
internal object IgnoreFollowedEventSyncState : (SyncTypeState.OneShot) -> Observable<ProfileAction> {
    override fun invoke(it: SyncTypeState.OneShot): Observable<ProfileAction> = E.none()
}
