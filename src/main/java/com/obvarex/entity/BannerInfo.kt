/*
 * Carries a banner's title as an immutable value.
 */
package com.obvarex.entity

data class BannerInfo(val title: String)
