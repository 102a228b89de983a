/*
 * Sealed hierarchy of four action types, so a when over PostsAction can be exhaustive without an
 * else branch.
 */
package com.obvarex.features

import com.obvarex.entity.PermissionEntity
import com.obvarex.entity.client.APIResponse

sealed class PostsAction {
	
	data class UpdatePermission(
		val permission: PermissionEntity,
		val action: String,
	) : PostsAction()
	
	data class APICallCompleted(val result: APIResponse<Boolean>) : PostsAction()
	
	/**
	 * A single shared instance that carries no data.
	 */
	object Resume : PostsAction()
	
	data class PostsUpdated(val posts: List<Any>) : PostsAction()
}
