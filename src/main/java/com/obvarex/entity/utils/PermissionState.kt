/*
 * Lists the states of a permission: pending, accepted or rejected.
 */
package com.obvarex.entity.utils

enum class PermissionState {
	ENUM_NOT_NEEDED_NOW,
	PENDING,
	ACCEPTED,
	REJECTED;
}
