/*
 * Lists the kinds of permission, such as UPLOAD_PHOTOS.
 */
package com.obvarex.entity.utils

enum class PermissionType  {
	ENUM_NOT_NEEDED_NOW,
	UPLOAD_PHOTOS;

}
