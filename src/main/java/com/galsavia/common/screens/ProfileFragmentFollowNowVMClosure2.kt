package com.galsavia.common.screens

import com.galsavia.common.cells.FollowNowVM

internal object ProfileFragmentFollowNowVMClosure2 : () -> FollowNowVM {
    override fun invoke() = FollowNowVM()
}
