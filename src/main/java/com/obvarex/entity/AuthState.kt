package com.obvarex.entity

/**
 * Represents the current authentication state of the SDK.
 */
sealed class AuthState
{
    // Provider-only means signed in to the provider without a server session.
    data class LoggedOut(val error: Boolean): AuthState()
    data class ProviderOnlyLoggedIn(val session: AuthProviderSession): AuthState()
    data class LoggedIn(val session: AuthServerSession, val user: UserEntity): AuthState()
}
