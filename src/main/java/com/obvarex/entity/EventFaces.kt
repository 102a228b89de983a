/*
 * Serializable entity linking an event's photos to a document id built by prefixing the event id.
 */
package com.obvarex.entity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("EventFaces")
data class EventFaces(
    override val id: String = "",
    override val sequence: String = "",
    val photos: List<PhotoEntity>,
): Entity() {
    /**
     * Prints only the id, so logs omit the photo list.
     */
    override fun toString() : String {
        return id
    }
    companion object {
        private const val prefix = "EventFaces:"

        /**
         * Example: "e42" becomes "EventFaces:e42".
         */
        fun getDocId(eventId: String): String {
            return "$prefix$eventId"
        }

        /**
         * Leaves sequence at its empty default.
         */
        fun create(eventId: String, photos: List<PhotoEntity>): EventFaces {
            return EventFaces(
                id = getDocId(eventId),
                photos = photos,
            )
        }
    }
}
