/*
 * Resolves the Database from DI on each call and returns ShowEventMissingWarning when
 * doesLagacyDBExists is true, otherwise EventMissingWarningShown, which the reducer persists so
 * later launches skip the check.
 */
package com.obvarex.features.global

import com.obvarex.entity.db.Database

import org.kodein.di.DI
import org.kodein.di.instance

internal class EventMissingWarningIfLegacyDBExists(private val di: DI) :
    () -> GlobalAction {
    override fun invoke(): GlobalAction {
        val db: Database by di.instance()
        return if (db.doesLagacyDBExists()) GlobalAction.ShowEventMissingWarning
        else GlobalAction.EventMissingWarningShown
    }
}
