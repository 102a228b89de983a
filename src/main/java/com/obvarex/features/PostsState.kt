/*
 * Mutable state of the posts screen, changed in place by postsReducer; a null posts list means no
 * feed has arrived yet.
 */
package com.obvarex.features

import com.obvarex.entity.AuthState
import com.obvarex.entity.EventEntity

data class PostsState(
    var unauthorized: Boolean,
    var showInfo: String?,
    var showError: String?,
    var waitingForAPI: String?,
    var posts: List<Any>?,
    val profilePhotoS3Key : String?,
    val auth: AuthState,
    val events: List<EventEntity>
) {
    override fun toString(): String {
        return "PostsState: posts-${posts?.size ?: "null"}"
    }

    /**
     * Falls back to an empty name when no event has that id.
     */
    fun eventName(eventId: String) = events.firstOrNull{ it.id == eventId }?.name ?: ""
    fun isLoading() =  waitingForAPI !=null || posts == null
}
