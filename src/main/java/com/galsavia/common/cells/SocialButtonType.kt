/*
 * Social network kinds with numeric codes, where EMPTY uses -1.
 */
package com.galsavia.common.cells

enum class SocialButtonType (val value: Int) {
    EMPTY(-1),
    FACEBOOK(0),
    INSTAGRAM(1),
    YOUTUBE(2),
    VIMEO(3),
    TWITTER(4),
    PINTREST(5),
    WHATSAPP(6)
}
