package com.galsavia.common

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.galsavia.common.screens.SplashActivity
import java.time.Duration
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.backend.BackendServer

/**
 * Launches the app under Robolectric as Android does: the Application from the manifest, then the
 * launcher activity through its intent, and follows each activity it starts, printing what each
 * screen shows; the backend stand-in runs on a free port of 127.0.0.1 meanwhile.
 * Run: mvn -q test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1600dp") // tall enough to show every row
class AppLauncher {
    @Test
    fun launch() {
        println("== first start")
        follow()
        println("== second start")
        follow()
    }

    companion object {
        private const val WAIT_SECONDS = 8L

        /** Starts SplashActivity from its launcher intent and follows the activities it opens; returns the last. */
        fun follow(onScreen: (Activity) -> Unit = { printScreen(it) }): List<Activity> {
            val app = RuntimeEnvironment.getApplication()
            var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
                ?: Intent(app, SplashActivity::class.java).addCategory(Intent.CATEGORY_LAUNCHER)
            val visited = mutableListOf<Activity>()
            while (intent != null) {
                @Suppress("UNCHECKED_CAST")
                val cls = Class.forName(intent.component!!.className) as Class<Activity>
                val activity = Robolectric.buildActivity(cls, intent).setup().get()
                settle()
                visited += activity
                onScreen(activity)
                intent = shadowOf(app).nextStartedActivity ?: run {
                    if (activity.javaClass.simpleName == "WelcomeActivity") {
                        // The guide's button leads on, page by page, to the home screen.
                        val next = activity.findViewById<View>(R.id.btn_next)!!
                        repeat(activity.resources.getInteger(R.integer.user_guide_pages)) { next.performClick(); settle() }
                    }
                    shadowOf(app).nextStartedActivity
                }
            }
            return visited
        }

        /** Lets the app's background work (store effects, sync, HTTP) finish and the main looper run what it posted. */
        fun settle(seconds: Long = 4) {
            val end = System.currentTimeMillis() + seconds * 1000
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
                Thread.sleep(50)
            }
        }

        fun printScreen(activity: Activity) {
            println("-- ${activity.javaClass.simpleName}: ${activity.title}")
            printTexts(activity.window.decorView, 1)
        }

        private fun printTexts(view: View, depth: Int) {
            if (view.visibility != View.VISIBLE) return
            if (view is TextView && view.text.isNotBlank()) println("  ".repeat(depth) + view.text)
            if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i), depth + 1)
        }

        /** The running stand-in, so tests can check what the app's jobs left on it (or replace it, on the same port). */
        var server: BackendServer? = null
            internal set

        /** Starts the backend stand-in and points the app's three base URLs at it, before the app starts. */
        @JvmStatic
        @BeforeClass
        fun startBackend() {
            server = BackendServer().start()
            System.setProperty("photoapp.server", "127.0.0.1:${server!!.port}")
        }

        @JvmStatic
        @AfterClass
        fun stopBackend() {
            server?.stop()
        }
    }
}
