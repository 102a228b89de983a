/*
 * Lists the roles a user can hold: owner, admin or viewer.
 */
package com.obvarex.entity

enum class UserEventRole {
    Owner,
    Admin,
    Viewer
}
