/*
 * Producer that returns the same fragment given at construction on every call.
 */
package com.galsavia.common.screens

import androidx.fragment.app.Fragment

class ProfileViewModelStoreOwnerProvider(
    private val fragment: Fragment
) : () -> Fragment {
    override fun invoke() = fragment
}
