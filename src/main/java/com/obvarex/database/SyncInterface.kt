/*
 * Joins a SyncTypeState stream with Disposable; Sync implements this contract.
 */
package com.obvarex.database

import com.badoo.reaktive.disposable.Disposable
import com.badoo.reaktive.observable.Observable
import com.obvarex.entity.db.SyncTypeState

interface SyncInterface : Observable<SyncTypeState>, Disposable
