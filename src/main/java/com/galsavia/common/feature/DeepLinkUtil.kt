package com.galsavia.common.feature

import android.app.Activity
import android.content.Intent
import com.galsavia.common.ObvarexApp
import com.obvarex.entity.DeepLink
import com.obvarex.features.global.GlobalAction

/**
 * Shared prefix for app deep link URLs.
 */
private const val kDomainURLPrefix = "https://app.sample-site.example"

object DeepLinkUtil {
    /**
     * An app link "$kDomainURLPrefix/<event code>" sends that event to the store as a deep link;
     * any other intent is left alone.
     */
    fun handleDeepLink(activity: Activity, intent: Intent) {
        val uri = intent.data ?: return
        if (!uri.toString().startsWith(kDomainURLPrefix)) return
        val eventCode = uri.lastPathSegment ?: return
        ObvarexApp.store.send(GlobalAction.DeepLinkReceived(DeepLink.Event(eventCode, false)))
    }
}
