package com.galsavia.common.screens

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.galsavia.common.AppLauncher
import com.galsavia.common.ObvarexApp
import com.galsavia.common.R
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.galsavia.common.cells.core.ViewHolder
import com.galsavia.common.feature.auth.login
import com.facebook.FacebookActivity
import com.obvarex.entity.AuthProviderSession
import com.obvarex.entity.AuthProviderType
import com.obvarex.entity.AuthState
import com.obvarex.features.Jobs
import com.obvarex.features.global.GlobalAction
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.facebook.FacebookStandIn
import standin.facebook.FacebookStandIn.Answer
import java.time.Duration

/** What the screen tests share: the home screen as the app opens it, its lists' rows, and what it started. */
object Screens {
    fun main(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { AppLauncher.settle() }

    /** Switches the home screen's tab as a tap on the bottom bar does. */
    fun tab(main: MainActivity, id: Int) {
        main.findViewById<BottomNavigationView>(R.id.bottom_navigation)!!.selectedItemId = id
        AppLauncher.settle(2)
    }

    /** Logs in as a new user (new users are admins on the stand-in), as the Facebook login ends. */
    fun logIn() {
        ObvarexApp.store.send(GlobalAction.AuthUpdated(AuthState.ProviderOnlyLoggedIn(
            AuthProviderSession(AuthProviderType.FACEBOOK, "10001", "fb-token", "Ann", "ann@example.com")), false))
        Jobs.await("login") { it.auth is AuthState.LoggedIn }
        Jobs.settled() // the login's device writes are done
    }

    /** Facebook's login as [start] begins it on this activity (default: login(), as a login tap does; FacebookStandIn
     *  installed, the device has no Facebook app): its login activity runs, its web page gives [answer], the result comes back. */
    fun MainActivity.loginWith(answer: Answer, start: () -> Unit = { login() }) {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(android.Manifest.permission.INTERNET)
        shadowOf(app).checkActivities(true)
        start()
        val started = shadowOf(this).nextStartedActivityForResult
        assertEquals("Facebook's login started", FacebookActivity::class.java.name, started?.intent?.component?.className)
        val facebook = Robolectric.buildActivity(FacebookActivity::class.java, started.intent)
        shadowOf(facebook.get()).setCallingActivity(componentName)
        facebook.setup()
        AppLauncher.settle(1)
        FacebookStandIn.answerLoginPage(facebook.get(), answer)
        AppLauncher.settle(1)
        shadowOf(this).receiveResult(started.intent, shadowOf(facebook.get()).resultCode, shadowOf(facebook.get()).resultIntent)
        shadowOf(app).checkActivities(false)
        AppLauncher.settle()
    }

    /** Polls, running the main looper, until [check] holds; fails after [seconds]. */
    fun until(what: String, seconds: Long = 15, check: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000
        while (!check()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            Thread.sleep(50)
        }
    }

    /** The bound rows of a list (laid out tall enough to hold them all). */
    fun rows(list: RecyclerView): List<ViewDataBinding> {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 20000)
        return (0 until list.childCount).mapNotNull { (list.getChildViewHolder(list.getChildAt(it)) as? ViewHolder)?.dataBinding }
    }

    fun <T> rows(list: RecyclerView, type: Class<T>): List<T> = rows(list).filter { type.isInstance(it) }.map { type.cast(it)!! }

    /** The row showing [text], waiting for it to appear. */
    fun row(list: RecyclerView, text: String): ViewDataBinding {
        var found: ViewDataBinding? = null
        until("a row showing $text") { found = rows(list).firstOrNull { text in texts(it.root) }; found != null }
        return found!!
    }

    /** The latest dialog (AppCompat), asserted to be showing. */
    fun dialog(): AlertDialog = (ShadowDialog.getLatestDialog() as AlertDialog).also { assertTrue(it.isShowing) }

    fun texts(v: View): List<String> = when {
        v.visibility != View.VISIBLE -> emptyList()
        v is TextView -> listOf(v.text.toString())
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    /** The next activity intent the app started (a chooser gives the intent it wraps). */
    fun started(): Intent? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.let {
        if (it.action == Intent.ACTION_CHOOSER) it.getParcelableExtra(Intent.EXTRA_INTENT) else it
    }

    fun clear() { while (shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity != null) Unit }

    fun Activity.print() = AppLauncher.printScreen(this)
}
