/*
 * Kodein TypeReference subclass that captures the Client type for generic type lookup.
 */
package com.obvarex.features

import com.obvarex.entity.client.Client
import org.kodein.type.TypeReference

internal class MyPhotosSearchFaceByFaceIdClientTypeReference : TypeReference<Client>()
