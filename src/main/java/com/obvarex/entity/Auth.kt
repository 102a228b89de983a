/*
 * Each accessor yields null unless the state is LoggedIn. The channel names append a suffix to
 * userId, so userId "u1" gives "u1-data" and "u1-events".
 */
package com.obvarex.entity

// Extension functions for auth session
fun AuthState.session() = (this as? AuthState.LoggedIn)?.session
fun AuthState.userName() = (this as? AuthState.LoggedIn)?.user?.name
fun AuthState.email() = (this as? AuthState.LoggedIn)?.session?.providerSession?.email
fun AuthState.userId() = (this as? AuthState.LoggedIn)?.session?.userId
/**
 * A LoggedIn state whose session has a null userId counts as not logged in.
 */
fun AuthState.isLoggedIn() = userId() != null
fun AuthState.syncGatewaySessionId() = (this as? AuthState.LoggedIn)?.session?.syncGatewaySessionId

fun AuthServerSession.getUserDataChannel() = "$userId-data"
fun AuthServerSession.getUserEventsChannel() = "$userId-events"
