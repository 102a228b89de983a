/*
 * Subclasses Kodein's TypeReference to capture the Client type at runtime.
 */
package com.obvarex.features.global

import com.obvarex.entity.client.Client

import org.kodein.type.TypeReference

internal class LoginClientTypeReference : TypeReference<Client>()
