/*
 * Names the preference key for the set of unfollowed event ids.
 */
package com.obvarex.effects

internal const val kPrefFollowedEventsSetKey = "com.obvarex.unfollowedevents"
