/*
 * Declares a string constant visible only inside this module.
 */
package com.obvarex.entity

internal const val ENTITY_UPDATED_BY = "sdk"
