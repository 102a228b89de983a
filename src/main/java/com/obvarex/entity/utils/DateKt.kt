/*
 * Formats a LocalDateTime for display, using the first letters of the month's enum name, or turns
 * system-local time into an ISO UTC instant string.
 */
package com.obvarex.entity.utils

import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toInstant

fun LocalDateTime.humanReadableDate() = "$dayOfMonth ${month.name.capitalize().substring(0,3)} $year"

fun LocalDateTime.postDate() = "$dayOfMonth\n${month.name.capitalize().substring(0,2)}\n$year"

fun LocalDateTime.utcStringFromSystemDate(): String = this.toInstant(TimeZone.currentSystemDefault()).toString()
