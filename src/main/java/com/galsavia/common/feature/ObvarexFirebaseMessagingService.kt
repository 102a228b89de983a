/*
 * Connects Firebase Cloud Messaging to the app store: push payloads and device tokens become
 * GlobalActions sent through ObvarexApp.store. Messages received by the service go through
 * onMessageReceived with the second flag true, while push data delivered inside an Intent goes
 * through handlePush with false. Token changes arrive through onNewToken, and updateDeviceToken
 * fetches the current token on demand; both end in the same UpdateDeviceToken action.
 */
package com.galsavia.common.feature

import android.content.Intent
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.galsavia.common.ObvarexApp
import com.galsavia.common.utils.logIntentExtras
import com.obvarex.entity.DeepLink
import com.obvarex.features.global.GlobalAction
import com.obvarex.log.Log
import com.obvarex.log.Tag

class ObvarexFirebaseMessagingService : FirebaseMessagingService() {

    /**
     * Called when a push message arrives;
     * sends the deep link from its payload to the store
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        Log.i(Tag.Push, "payload: ${remoteMessage.data}")
        val data = remoteMessage.data
        DeepLink.getDeepLinkForPushPayload(data, true)?.let {
            ObvarexApp.store.send(GlobalAction.DeepLinkReceived(it))
        }
    }

    // So this function, will get called when your app's FCM token is updated.
    override fun onNewToken(token: String) {
        super.onNewToken(token)
        updateToken(token)
    }

    companion object {

        private fun updateToken(token: String) {
            ObvarexApp.store.send(GlobalAction.UpdateDeviceToken(token))
        }

        fun updateDeviceToken() {
            // The listener runs whether or not the fetch succeeded; task.result throws on failure,
            // and the catch drops that case, so no token is sent.
            FirebaseMessaging.getInstance().token.addOnCompleteListener { task: Task<String> ->
                try {
                    val token: String? = task.result
                    token?.let {
                        updateToken(it)
                    }
                } catch (t: Exception) {
                    //noop
                }
            }
        }

        /**
         * Sends the deep link of a push notification carried in [intent] to the store
         */
        fun handlePush(intent: Intent) {
            intent.logIntentExtras()
            val extras = intent.extras ?: return

            val isValidPush = extras.run {
                // Only extras carrying both a message id and a type key count as a push; any other
                // intent leaves without sending anything.
                containsKey("google.message_id") && containsKey("type")
            }
            if (!isValidPush) {
                return
            }

            // Copies the Bundle into a map, skipping keys whose value is null, because
            // getDeepLinkForPushPayload takes a Map.
            val payload: Map<String, Any> = extras.let {
                val map = mutableMapOf<String, Any>()
                val keys = it.keySet()

                for (key in keys) {
                    it.get(key)?.let { data ->
                        map[key] = data
                    }
                }
                map
            }

            DeepLink.getDeepLinkForPushPayload(payload, false)?.let { deepLink ->
                ObvarexApp.store.send(GlobalAction.DeepLinkReceived(deepLink))
            }

        }
    }
}
