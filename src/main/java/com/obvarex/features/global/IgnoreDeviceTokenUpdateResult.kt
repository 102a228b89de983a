/*
 * Drops the DeviceEntity from a token update and returns E.none() whatever it is, null included.
 */
package com.obvarex.features.global

import com.badoo.reaktive.observable.Observable
import com.obvarex.core.E
import com.obvarex.entity.DeviceEntity

internal object IgnoreDeviceTokenUpdateResult : (DeviceEntity?) -> Observable<GlobalAction> {
    override fun invoke(dev: DeviceEntity?): Observable<GlobalAction> {
        return E.none()
    }
}
