/*
 * Creates a new FollowNowVM on every call, so no instance is shared.
 */
package com.galsavia.common.screens

import com.galsavia.common.cells.FollowNowVM

internal object FollowNowVMFactory : () -> FollowNowVM {
    override fun invoke() = FollowNowVM()
}
