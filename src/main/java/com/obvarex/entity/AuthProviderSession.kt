/*
 * Holds one provider sign-in: provider, user ID, token, and optional name and email.
 */
package com.obvarex.entity

data class AuthProviderSession(
    val providerType: AuthProviderType,
    val userId: String,
    val token: String,
    val userName: String?,
    val email: String?
)
