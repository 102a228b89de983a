@file:JvmName("ProfileHeaderVMKt")

package com.galsavia.common.cells

// Looks up the button type by its numeric value; null when no type matches.
fun getSocialButtonType(value: Int): SocialButtonType? {
    // indexOfFirst returns -1 on no match, and getOrNull(-1) turns that into null.
    return SocialButtonType.values().indexOfFirst { it.value == value }.let { SocialButtonType.values().getOrNull(it) }
}
