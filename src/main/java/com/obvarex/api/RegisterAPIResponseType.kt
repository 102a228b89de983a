/*
 * Carries RegisterAPIResponse as a Ktor type token for receiving bodies.
 */
package com.obvarex.api

import com.obvarex.entity.client.RegisterAPIResponse

import io.ktor.client.call.TypeBase

internal class RegisterAPIResponseType : TypeBase<RegisterAPIResponse>()
