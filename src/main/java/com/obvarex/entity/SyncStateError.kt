/*
 * Lists the reasons a sync error can report: offline, unauthorized or unknown.
 */
package com.obvarex.entity

enum class SyncStateError {

    OFFLINE,
    UNAUTHORIZED,
    UNKNOWN
}
