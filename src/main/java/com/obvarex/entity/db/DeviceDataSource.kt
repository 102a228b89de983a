/*
 * Device CRUD data source using DeviceCreateInput, plus an upsert that returns an Observable
 * stream.
 */
package com.obvarex.entity.db

import com.badoo.reaktive.observable.Observable
import com.obvarex.entity.DeviceEntity

interface DeviceDataSource : CRUDEntityDataSource<DeviceEntity, DeviceCreateInput, DeviceOperation> {
    fun upsertDeviceAndMonitor(
        input: DeviceCreateInput
    ): Observable<DeviceEntity>
}
