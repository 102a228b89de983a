/*
 * Fixes EventCodeToDocIdResult.Success as a TypeBase type argument for runtime type information.
 */
package com.obvarex.api

import com.obvarex.entity.client.EventCodeToDocIdResult
import io.ktor.client.call.TypeBase

internal class EventCodeToDocIdSuccessType : TypeBase<EventCodeToDocIdResult.Success>()
