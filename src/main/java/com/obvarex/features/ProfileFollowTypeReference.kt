/*
 * Kodein TypeReference subclass that captures the Follow type for generic type lookup.
 */
package com.obvarex.features

import com.obvarex.entity.effects.Follow

import org.kodein.type.TypeReference

internal class ProfileFollowTypeReference : TypeReference<Follow>()
