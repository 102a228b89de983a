/*
 * Outcome of assigning a hash id: newly assigned, or already taken.
 */
package com.obvarex.entity.client

sealed class AssignEventHashIdResult {
    object Success : AssignEventHashIdResult()
    object AlreadyExists : AssignEventHashIdResult()
}
