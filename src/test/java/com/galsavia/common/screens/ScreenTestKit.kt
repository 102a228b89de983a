package com.galsavia.common.screens

import android.app.Activity
import android.content.Intent
import com.galsavia.common.AppLauncher
import com.galsavia.common.ObvarexApp
import com.galsavia.common.sdk.appStore
import com.obvarex.entity.AuthProviderSession
import com.obvarex.entity.AuthProviderType
import com.obvarex.entity.AuthState
import com.obvarex.features.AppState
import com.obvarex.features.global.GlobalAction
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.galsavia.common.R
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Brings the photo screens up on the backend stand-in's seed the way the app reaches them. */
object ScreenTestKit {
    val state: AppState get() = appStore.state

    /** Polls (running the main looper) until [cond] holds, failing after [seconds]. */
    fun waitFor(seconds: Long = 20, what: String = "condition", cond: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000
        while (!cond()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            AppLauncher.settle(1)
        }
    }

    /** Starts the app to MainActivity, optionally logged in as the seed's owner admin-demo. */
    fun startApp(owner: Boolean = false) {
        // Glide's singletons and FileProvider's roots outlive Robolectric's per-test app: fresh ones put the disk cache in this
        // test's cache folder and look for it there.
        fun clear(c: Class<*>, field: String, on: Any? = null) = c.getDeclaredField(field).apply { isAccessible = true }.set(on, null)
        (androidx.core.content.FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
        clear(com.bumptech.glide.Glide::class.java, "glide")
        clear(com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper::class.java, "wrapper")
        clear(com.bumptech.glide.manager.RequestManagerRetriever::class.java, "applicationManager", com.bumptech.glide.manager.RequestManagerRetriever.get())
        // ...and made at once, before a previous test's lingering image loads can make it again from their old context.
        com.bumptech.glide.Glide.get(RuntimeEnvironment.getApplication())
        AppLauncher.follow { }
        if (owner) {
            ObvarexApp.store.send(GlobalAction.AuthUpdated(AuthState.ProviderOnlyLoggedIn(
                AuthProviderSession(AuthProviderType.FACEBOOK, "admin-demo", "demo-admin-token", "Demo Photographer", null)), false))
            waitFor(what = "login") { state.auth is AuthState.LoggedIn }
        }
        waitFor(what = "events") { state.allEvents?.any { it.id == "ev-demo-wedding" } == true }
    }

    /** Opens ev-demo-wedding's home as ProfileFragment does: ShowEvent, then EventHomeActivity without extras. */
    fun openWedding(): EventHomeActivity {
        ObvarexApp.store.send(GlobalAction.ShowEvent(state.allEvents!!.first { it.id == "ev-demo-wedding" }))
        val a = Robolectric.buildActivity(EventHomeActivity::class.java, Intent(RuntimeEnvironment.getApplication(), EventHomeActivity::class.java)).setup().get()
        waitFor(what = "albums") { state.albums?.isNotEmpty() == true }
        AppLauncher.settle(1)
        return a
    }

    /** Builds the activity [intent] names, with the intent as the app put it. */
    @Suppress("UNCHECKED_CAST")
    fun open(intent: Intent): Activity =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get().also { AppLauncher.settle(2) }

    /** Opens the wedding's album [name] from the event home, as a user does. */
    fun openAlbum(name: String): AlbumPhotosActivity {
        val home = openWedding()
        row(home, name)!!.performClick()
        return open(started(home)) as AlbumPhotosActivity
    }

    /** The list row (RecyclerView item) showing [text], or null. */
    fun row(activity: Activity, text: String): View? = find(activity.window.decorView) { it is TextView && it.text.toString() == text }
        ?.let { v -> generateSequence(v) { it.parent as? View }.firstOrNull { it.parent is RecyclerView } }

    /** The [n]th row of the screen's main list. */
    fun rowAt(activity: Activity, n: Int): View = activity.findViewById<RecyclerView>(R.id.recyclerView)!!.getChildAt(n)

    fun find(v: View, p: (View) -> Boolean): View? = if (p(v)) v else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), p) } }

    /** The dialog on screen (the app's DialogUtil builds androidx AlertDialogs). */
    val dialog: AlertDialog get() = ShadowDialog.getLatestDialog() as AlertDialog

    /** Types [text] into the shown dialog's input (if given) and presses its positive button. */
    fun confirm(text: String? = null) {
        val d = dialog
        check(d.isShowing) { "no dialog showing" }
        text?.let { d.findViewById<EditText>(R.id.input)!!.setText(it) }
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppLauncher.settle(1)
    }

    /** Waits for the next activity [from] starts (background work may come first). */
    fun started(from: Activity, seconds: Long = 20): Intent {
        var i: Intent? = null
        waitFor(seconds, "a started activity") { i = shadowOf(from).nextStartedActivity; i != null }
        return i!!
    }

    /** The view of the [i]th photo cell of a photo grid or pager. */
    fun photoRow(a: Activity, i: Int): View {
        val rv = a.findViewById<RecyclerView>(R.id.recyclerView)!!
        val cells = (rv.adapter as com.galsavia.common.cells.core.Adapter).latestDataSet
        val idx = cells.indices.filter { cells[it] is com.galsavia.common.cells.PhotoGridVM }.getOrElse(i) { i }
        return rv.findViewHolderForAdapterPosition(idx)!!.itemView
    }

    /** Opens photo [i] of album [name] full screen from its grid. */
    fun openPhoto(name: String, i: Int): PhotoDetailsActivity {
        val grid = openAlbum(name)
        photoRow(grid, i).performClick()
        return open(started(grid)) as PhotoDetailsActivity
    }

    fun latestToast(): String? = org.robolectric.shadows.ShadowToast.getTextOfLatestToast()

    /** The images a send intent carries. */
    val Intent.streams: List<android.net.Uri> get() = if (action == Intent.ACTION_SEND) listOfNotNull(getParcelableExtra(Intent.EXTRA_STREAM))
        else getParcelableArrayListExtra<android.net.Uri>(Intent.EXTRA_STREAM).orEmpty()

    val Intent.chosen: Intent get() = if (action == Intent.ACTION_CHOOSER) getParcelableExtra(Intent.EXTRA_INTENT)!! else this
}
