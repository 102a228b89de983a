package com.obvarex.entity

/**
 * Identifies which authentication provider the user signed in with.
 */
enum class AuthProviderType
{
    // Only Facebook sign-in is supported; the enum lists no other providers.
    FACEBOOK,
}
