package com.obvarex.features

import com.badoo.reaktive.observable.subscribe
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import com.galsavia.common.AppLauncher
import com.galsavia.common.ObvarexApp
import com.galsavia.common.sdk.appStore
import com.obvarex.entity.AuthProviderSession
import com.obvarex.entity.AuthProviderType
import com.obvarex.entity.AuthState
import com.obvarex.features.global.GlobalAction
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf
import standin.backend.Store
import java.io.File
import java.time.Duration

/** Sends actions to the app's own store and waits (polling the main looper) for the state they lead to. */
object Jobs {
    /** The seed's photographer: owner of ev-demo-wedding on the stand-in. */
    val admin = AuthProviderSession(AuthProviderType.FACEBOOK, "admin-demo", "demo-admin-token", "Demo Photographer", "studio@example.com")

    fun send(action: AppAction) = appStore.send(action)

    fun state(): AppState { var s: AppState? = null; appStore.subscribe(onNext = { s = it }).dispose(); return s!! }

    /** Waits for the first state, current or emitted from now on, that passes [check]. */
    fun await(what: String, seconds: Long = 60, check: (AppState) -> Boolean): AppState {
        var seen: AppState? = null
        val d = appStore.subscribe(onNext = { s -> if (seen == null && runCatching { check(s) }.getOrDefault(false)) seen = s })
        val end = System.currentTimeMillis() + seconds * 1000
        while (seen == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(50)
        }
        d.dispose()
        return seen ?: run { state().let { println("DBG $what: auth=${it.auth.javaClass.simpleName} ev=${it.visibleEvent?.id} albums=${it.albums?.map { a -> a.id + "/" + a.channel }} sync=${it.continuousSync} login=${it.loadingLogin} err=${it.showError}") }; fail("timed out waiting for: $what"); throw IllegalStateException() }
    }

    /**
     * Waits for this test's launch (the Application sends AppLaunched) to be loaded (whitelabel, profile,
     * events, prefs) and its effects, auth restore included, to have settled: no new state for 2 s.
     */
    fun settled(): AppState {
        await("launch", 60) { it.whitelabel != null && it.profile != null && it.allEvents != null && it.shouldPresentEventsMissingWarning != null }
        var last = System.currentTimeMillis()
        val d = appStore.subscribe(onNext = { last = System.currentTimeMillis() })
        val end = last + 60_000
        while (System.currentTimeMillis() - last < 2000 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(50)
        }
        d.dispose()
        return state()
    }

    /** Reads the backend stand-in's state under its lock. */
    fun <T> onServer(read: Store.() -> T): T = AppLauncher.server!!.store.let { synchronized(it.lock) { it.read() } }

    fun launchedAndLoggedIn(): AppState {
        settled()
        if (state().auth !is AuthState.LoggedIn)
            send(AppAction.Global(GlobalAction.AuthUpdated(AuthState.ProviderOnlyLoggedIn(admin), false)))
        return await("login", 60) { it.auth is AuthState.LoggedIn }
    }

    /** Shows [eventId] as the event home screen does on opening it. */
    fun openEvent(eventId: String) {
        send(AppAction.Global(GlobalAction.ShowEvent(event(eventId))))
        send(AppAction.EventHome(EventHomeAction.Start))
        send(AppAction.EventHome(EventHomeAction.Resume))
        await("albums of $eventId") { s -> s.visibleEvent?.id == eventId && s.albums.orEmpty().isNotEmpty() && s.albums!!.all { a -> a.id in (s.visibleEvent!!.albumsOrder ?: listOf(a.id)) } }
    }

    /** A small real JPEG in the app's files, as a picked photo's Uri. */
    fun jpegUri(name: String, color: Int): Uri {
        val f = File(ObvarexApp.appContext.filesDir, name)
        f.outputStream().use { Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        return Uri.fromFile(f)
    }

    fun event(id: String) = await("event $id") { s -> s.allEvents!!.any { it.id == id } }.allEvents!!.first { it.id == id }
}
