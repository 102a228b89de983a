package com.obvarex.entity.utils

import com.obvarex.entity.AuthState
import com.obvarex.entity.ConstantsState
import com.obvarex.entity.WhitelabelEntity
import com.obvarex.entity.getUserDataChannel
import com.obvarex.entity.session

/**
 * False without a session; in the Obvarex app any session user counts as admin.
 */
fun WhitelabelEntity.isUserAdmin(isObvarexApp: Boolean, auth: AuthState) =
  auth.session()?.let { session -> isObvarexApp || channels.contains(session.getUserDataChannel()) } ?: false

fun ConstantsState.isObvarexApp() = obvarexWhitelabelId == whitelabelId
