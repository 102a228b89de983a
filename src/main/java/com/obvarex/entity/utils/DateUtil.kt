/*
 * Converts between ISO UTC instant strings and LocalDateTime in the system's current time zone.
 */
package com.obvarex.entity.utils

import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

object DateUtil {
  /**
   * Unparseable input has its message printed and yields null instead of throwing.
   */
  fun systemDateFromUTCString(isoString: String): LocalDateTime? {
    return try {
      Instant.parse(isoString).toLocalDateTime(TimeZone.currentSystemDefault())
    } catch (x: Exception) {
      println(x.message)
      null
    }
  }

  fun systemDateNow(): LocalDateTime = Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault())

  /**
   * The current local time is turned back into an instant string.
   */
  fun utcStringNow(): String = systemDateNow().utcStringFromSystemDate()
}
