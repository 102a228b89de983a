/*
 * Receives header button taps as a zero-based index and a nullable link.
 */
package com.galsavia.common.cells

interface ProfileHeaderVMListener {
    fun profileHeaderSocialLinksTapped(buttonIndex: Int, link: String?)
}
