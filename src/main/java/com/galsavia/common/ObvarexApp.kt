package com.galsavia.common

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import com.galsavia.common.screens.AlbumPhotosViewStoreFactory
import com.galsavia.common.screens.EventHomeViewStoreFactory
import com.galsavia.common.sdk.appStore
import com.obvarex.features.AppAction
import com.obvarex.features.global.GlobalAction
import com.obvarex.log.RLog
import com.badoo.reaktive.scheduler.overrideSchedulers
import standin.reaktive.AndroidMainScheduler

/**
 * The Application: sets appContext before anything reads sdk/Store.kt, keeps currentActivity for
 * toasts and snackbars, and sends AppLaunched once the logger is on.
 */
class ObvarexApp : Application() {

    override fun onCreate() {
        super.onCreate()
        appContext = this
        overrideSchedulers(main = { AndroidMainScheduler() })
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) { currentActivity = activity }
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {
                if (currentActivity === activity) currentActivity = null
            }
        })
        RLog.activateLogger(getString(R.string.bugfender_key), this)
        store.send(GlobalAction.AppLaunched)
    }

    /**
     * The app-level face of appStore: global actions and the view stores that screens without a
     * scope of their own ask for.
     */
    object Sdk {
        fun send(action: GlobalAction) = appStore.send(AppAction.Global(action))
        fun eventHomeViewStore() = EventHomeViewStoreFactory()
        fun albumPhotosViewStore() = AlbumPhotosViewStoreFactory()
    }

    companion object {
        lateinit var appContext: Context
        var currentActivity: Activity? = null
        val store = Sdk

        /**
         * Reloads the app data: drops the effects of the app-level actions (live queries, sync)
         * and launches them again. Screens keep their scopes of the same appStore.
         */
        fun resetStore() {
            appStore.dispose(appStore.uuid)
            store.send(GlobalAction.AppLaunched)
        }
    }
}
