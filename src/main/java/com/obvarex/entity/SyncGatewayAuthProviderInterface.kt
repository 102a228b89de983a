/*
 * Declares an asynchronous login yielding a session, with optional refresh, plus logout.
 */
package com.obvarex.entity

import com.badoo.reaktive.single.Single

interface SyncGatewayAuthProviderInterface {

    fun login(refresh: Boolean): Single<AuthServerSession?>

    fun logout(): Boolean
}
