/*
 * Subclassing TypeBase captures List<PurchaseEntity> so its element type survives erasure.
 */
package com.obvarex.api

import com.obvarex.entity.PurchaseEntity

import io.ktor.client.call.TypeBase

internal class PurchaseListTypeToken : TypeBase<List<PurchaseEntity>>()
