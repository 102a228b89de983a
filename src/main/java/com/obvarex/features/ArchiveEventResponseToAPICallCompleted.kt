/*
 * Wraps an archive-event response in ProfileAction.APICallCompleted by delegating to that
 * constructor.
 */
package com.obvarex.features

import com.obvarex.entity.client.APIResponse

internal object ArchiveEventResponseToAPICallCompleted : Function1<APIResponse<Boolean>, ProfileAction.APICallCompleted> by ProfileAction::APICallCompleted
