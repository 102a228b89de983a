package com.obvarex.features

import com.badoo.reaktive.observable.Observable
import com.obvarex.core.E
import com.obvarex.entity.DeviceEntity

// Ignores the device and emits no follow-up action.
internal object IgnoreDeviceEventFollowedResult : (DeviceEntity?) -> Observable<ProfileAction> {
    override fun invoke(entity: DeviceEntity?): Observable<ProfileAction> = E.none()
}
