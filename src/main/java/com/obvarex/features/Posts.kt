/*
 * Drives the posts screen by turning each action into state changes plus a follow-up stream of
 * actions. Resume builds a live feed that keeps emitting PostsUpdated, which stores the list in
 * state. UpdatePermission marks the state as waiting and starts an API call whose result returns
 * as APICallCompleted, which clears the wait and sets an info, error or unauthorized field. All
 * changes are made by mutating holder.state in place.
 */
package com.obvarex.features

import com.badoo.reaktive.observable.combineLatest
import com.badoo.reaktive.observable.map
import com.badoo.reaktive.single.asObservable
import com.obvarex.core.E
import com.obvarex.core.Reducer
import com.obvarex.entity.PermissionEntity
import com.obvarex.entity.client.APIResponse
import com.obvarex.entity.client.Client
import com.obvarex.entity.db.PermissionDataSource
import com.obvarex.entity.db.PostsDataSource
import com.obvarex.entity.db.SyncType
import com.obvarex.entity.effects.ClientAndDBSync
import com.obvarex.entity.session
import org.kodein.di.DI
import org.kodein.di.instance

val postsReducer: Reducer<PostsState, PostsAction, DI> = Reducer@{ holder, action, di ->

    when (action) {
        PostsAction.Resume -> {
            val postsDS by di.instance<PostsDataSource>()
            val livePosts = postsDS.livePosts()
            // Without a session only the posts stream feeds the list; with one, the list also
            // carries permission requests addressed to the session's user.
            when (val session = holder.state.auth.session()) {
                null -> livePosts.map { PostsAction.PostsUpdated(it) }
                else -> {
                    val permissionDS by di.instance<PermissionDataSource>()
                    // combineLatest reruns the merge whenever either stream emits, once both have
                    // emitted, so the feed is rebuilt from the latest full lists.
                    combineLatest(
                        livePosts,
                        permissionDS.livePermissionsRequestedToMe(session.userId)
                    ) { posts, permissions ->
                        // Merge posts and permission requests into a single feed ordered by creation date
                        val feeds = mutableListOf<Any>()
                        var i = 0
                        var j = 0
                        // Two-pointer merge that puts the newer item first, so the result is
                        // date-ordered only if both inputs are already newest-first. A post
                        // without a date is taken at once, a permission without a date goes ahead
                        // of any dated post, and on equal dates the permission goes first.
                        // Example: post dates [5, 2] and permission dates [4] give 5 (5 <= 4
                        // fails), then 4 (2 <= 4), then the leftover post 2.
                        while (i < posts.size && j < permissions.size) {
                            val post = posts[i]
                            val createdAtDate = post.createdAt
                            val permission: PermissionEntity = permissions[j]
                            val updatedAtDate = permission.createdDate
                            if (createdAtDate != null) {
                                when {
                                    updatedAtDate == null -> {
                                        feeds += permissions[j]
                                        j += 1
                                        continue
                                    }

                                    createdAtDate <= updatedAtDate -> {
                                        feeds += permissions[j]
                                        j += 1
                                        continue
                                    }

                                    else -> {
                                        feeds += posts[i]
                                        i += 1
                                        continue
                                    }
                                }
                            } else {
                                feeds += posts[i]
                                i += 1
                                continue
                            }
                        }
                        // At most one of these two tail loops still has items, since the merge
                        // loop stops once either list is used up.
                        while (j < permissions.size) {
                            feeds += permissions[j]
                            j += 1
                        }
                        while (i < posts.size) {
                            feeds += posts[i]
                            i += 1
                        }
                        feeds
                    }.map { PostsAction.PostsUpdated(it) }
                }
            }
        }

        is PostsAction.PostsUpdated -> {
            holder.state.posts = action.posts
            E.none()
        }

        is PostsAction.UpdatePermission -> {
            // Without a session nothing is sent and no follow-up action is emitted.
            val session = holder.state.auth.session() ?: return@Reducer E.none()
            val client by di.instance<Client>()
            val sync by di.instance<ClientAndDBSync>()
            // The pull is limited to the permission and its event documents.
            val syncType = SyncType.OneshotPull(
                sessionId = session.syncGatewaySessionId,
                pullChannels = null,
                docIds = listOf(action.permission.id, action.permission.event)
            )
            // Set before the call so isLoading reports true until APICallCompleted clears it.
            holder.state.waitingForAPI = "updating permission"
            sync.fireAndSyncOnSuccess(
                syncType = syncType,
                api = { client.updateAdminPermission(session, action.permission.event, action.permission.id, action.action) }
            ).asObservable().map { PostsAction.APICallCompleted(it) }
        }

        is PostsAction.APICallCompleted -> {
            holder.state.waitingForAPI = null
            // Each result kind sets one field; the other message fields keep their earlier values.
            when (action.result) {
                is APIResponse.Success<*> -> {
                    holder.state.showInfo = "Success!"
                }

                is APIResponse.Error -> {
                    holder.state.showError = "Error occured, Please try again."
                }

                is APIResponse.Unauthorized -> {
                    holder.state.unauthorized = true
                }
            }
            E.none()
        }
    }

}
