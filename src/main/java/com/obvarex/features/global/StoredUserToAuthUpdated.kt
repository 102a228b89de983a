/*
 * Turns a stored user, which may be null, into one AuthUpdated action, always with true as its
 * second argument. A user gives LoggedIn, pairing the captured server session with that user, and
 * null gives LoggedOut(false).
 */
package com.obvarex.features.global

import com.badoo.reaktive.observable.Observable
import com.badoo.reaktive.observable.observableOf
import com.obvarex.entity.AuthServerSession
import com.obvarex.entity.AuthState
import com.obvarex.entity.UserEntity

internal class StoredUserToAuthUpdated(private val serverSession: AuthServerSession) :
    (UserEntity?) -> Observable<GlobalAction.AuthUpdated> {

    override fun invoke(user: UserEntity?): Observable<GlobalAction.AuthUpdated> {
        return if (user == null) {
            observableOf(GlobalAction.AuthUpdated(AuthState.LoggedOut(false), true))
        } else {
            observableOf(GlobalAction.AuthUpdated(AuthState.LoggedIn(serverSession, user), true))
        }
    }
}
