/*
 * Pairs a provider session with server IDs and derives a user document ID and cookie.
 */
package com.obvarex.entity

data class AuthServerSession(
    var userId: String,
    var providerSession: AuthProviderSession,
    var syncGatewaySessionId: String
)
{
    /**
     * Set once at construction, so later changes to userId or syncGatewaySessionId don't update
     * these values.
     */
    val userDocId = "u:${userId}"
    val cookie = "SyncGatewaySession=$syncGatewaySessionId;"
}
