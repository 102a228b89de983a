/*
 * Turns a push payload map into a DeepLink: photo and video-link pushes give an Event carrying the
 * payload's eventChannel, and the other push types give Notifications. A missing field, a
 * non-string field or an unknown type gives null.
 */
package com.obvarex.entity

sealed class DeepLink(open val isAppInForeground: Boolean) {

    companion object {
        fun getDeepLinkForPushPayload(payload: Map<String, Any>, isAppInForeground: Boolean): DeepLink? {
            val pushTypeStr = payload["type"] as? String ?: return null
            val pushTypeInt = pushTypeStr.toIntOrNull() ?: return null
            // The numeric type is used as an ordinal index into PushType. For example, "3" gives
            // NEW_VIDEOLINK, while "-1" or "9" give null.
            val pushType = PushType.values().getOrNull(pushTypeInt) ?: return null
            return when (pushType) {
                PushType.NEW_PHOTOS, PushType.NEW_VIDEOLINK -> {
                    val eventCode = payload["eventChannel"] as? String ?: return null
                    Event(eventCode, isAppInForeground)
                }

                PushType.PERMISSION_REQUESTED,
                PushType.PERMISSION_GRANTED,
                PushType.NEW_POST -> Notifications(isAppInForeground)
            }
        }

        /**
         * The order of these constants is the wire mapping, so reordering or inserting one changes
         * how every incoming type number is read.
         */
        enum class PushType {
            NEW_PHOTOS,
            PERMISSION_REQUESTED,
            PERMISSION_GRANTED,
            NEW_VIDEOLINK,
            NEW_POST
        }
    }

    data class Event(val eventCode: String, override val isAppInForeground: Boolean) :
        DeepLink(isAppInForeground)

    data class Notifications(override val isAppInForeground: Boolean) : DeepLink(isAppInForeground)

}
