/*
 * Discards the device upsert's APIResponse, success and failure alike, and returns E.none() in
 * every case.
 */
package com.obvarex.features.global

import com.badoo.reaktive.observable.Observable
import com.obvarex.core.E
import com.obvarex.entity.client.APIResponse

internal object IgnoreDeviceUpsertResponse : (APIResponse<Boolean>) -> Observable<GlobalAction> {
    override fun invoke(it: APIResponse<Boolean>): Observable<GlobalAction> = E.none()
}
