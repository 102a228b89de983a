/*
 * An event counts as muted only when its channel is in mutedChannels.
 */
package com.obvarex.entity.utils

import com.obvarex.entity.DeviceEntity
import com.obvarex.entity.EventEntity

fun DeviceEntity.isEventMuted(event: EventEntity) = mutedChannels?.contains(event.channel) == true
