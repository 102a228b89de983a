package com.obvarex.core

/**
 * Maps between an app-wide action and a feature's own action; local returns null for the global
 * actions the feature does not handle.
 */
interface ActionMapper<GlobalAction, LocalAction> {
    fun local(globalAction: GlobalAction): LocalAction?
    fun global(localAction: LocalAction): GlobalAction
}
