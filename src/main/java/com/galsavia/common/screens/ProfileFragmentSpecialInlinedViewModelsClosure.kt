package com.galsavia.common.screens

import androidx.fragment.app.Fragment

class ProfileFragmentSpecialInlinedViewModelsClosure(
    private val fragment: Fragment
) : () -> Fragment {
    override fun invoke() = fragment
}
