/*
 * Unmutes the given events on the device once an earlier step yields Unit. Only when the device is
 * non-null and the list is non-empty does it resolve the lazy DeviceDataSource and apply UnMute,
 * mapping the result to E.none(). Otherwise it returns E.none() directly.
 */
package com.obvarex.features.global

import com.badoo.reaktive.observable.Observable
import com.badoo.reaktive.observable.flatMap
import com.badoo.reaktive.single.asObservable
import com.obvarex.core.E
import com.obvarex.entity.DeviceEntity
import com.obvarex.entity.EventEntity
import com.obvarex.entity.db.DeviceDataSource
import com.obvarex.entity.db.DeviceOperation

internal class UnmuteEventsOnDevice(
    private val device: DeviceEntity?,
    private val mustBeUnmuted: List<EventEntity>,
    private val deviceDS: Lazy<DeviceDataSource>,
) : (Unit) -> Observable<GlobalAction> {
    override fun invoke(unit: Unit): Observable<GlobalAction> {
        return if (null != device && mustBeUnmuted.isNotEmpty()) deviceDS.value.update(device, DeviceOperation.UnMute(mustBeUnmuted)).asObservable().flatMap { E.none() } else E.none()
    }
}
