// Stand-in for Facebook's servers, as the Facebook SDK (9.1.1, real) reaches them:
// - the web login page (m.facebook.com/dialog/oauth, which the SDK's FacebookActivity shows in its
//   WebDialog): `answerLoginPage` hands that WebView's client the redirect to fbconnect://success the
//   page ends with, for a login (access token: user id, token, granted scopes), a cancel
//   (access_denied) or an error;
// - the Graph API host (https://graph.<domain>/...): `install()` routes the SDK's HttpURLConnections
//   for graph.* hosts here; /me answers with the stand-in user's profile fields, anything else with {}.
package standin.facebook

import android.util.Base64
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import org.json.JSONObject
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLConnection
import java.net.URLEncoder
import java.net.URLStreamHandler

object FacebookStandIn {
    enum class Answer { LOGIN, CANCEL, ERROR }

    var userId = "10001"
    var token = "fb-token-10001"
    /** What Graph's /me returns (the fields FBLoginManager asks for). */
    var profile = JSONObject().put("first_name", "Ann").put("last_name", "Lee").put("email", "ann@example.com")
    /** Paths Graph was asked for, in order. */
    val graphRequests = mutableListOf<String>()

    /** The login page, open in [facebookActivity]'s WebDialog, finishes with [answer]. */
    fun answerLoginPage(facebookActivity: FragmentActivity, answer: Answer) {
        val dialog = (facebookActivity.supportFragmentManager.findFragmentByTag("FacebookDialogFragment") as DialogFragment).dialog!!
        val page = webView(dialog.window!!.decorView)!!
        page.webViewClient.shouldOverrideUrlLoading(page, loginRedirect(answer))
    }

    private fun webView(v: View): WebView? = v as? WebView
        ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { webView(g.getChildAt(it)) } }

    /** The URL the web login page redirects to when it is done. */
    fun loginRedirect(answer: Answer): String = when (answer) {
        Answer.LOGIN -> {
            val signed = Base64.encodeToString(JSONObject().put("user_id", userId).toString().toByteArray(),
                Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)
            "fbconnect://success#" + listOf("access_token" to token, "expires_in" to "5183999",
                "granted_scopes" to "public_profile,email", "denied_scopes" to "", "signed_request" to "sig.$signed")
                .joinToString("&") { (k, v) -> k + "=" + URLEncoder.encode(v, "UTF-8") }
        }
        Answer.CANCEL -> "fbconnect://success?error=access_denied&error_description=Permissions+error"
        Answer.ERROR -> "fbconnect://success?error=server_error&error_code=2&error_message=Service+unavailable"
    }

    private var installed = false

    /** Routes https://graph.* to the stand-in Graph host; other https URLs keep the JDK's handler. */
    @Synchronized fun install() {
        if (installed) return
        val jdkHttps = URL("https://localhost/")
        URL.setURLStreamHandlerFactory { protocol ->
            if (protocol != "https") null else object : URLStreamHandler() {
                override fun openConnection(u: URL): URLConnection =
                    if (u.host.startsWith("graph.")) GraphConnection(u) else URL(jdkHttps, u.toString()).openConnection()
            }
        }
        installed = true
    }

    private class GraphConnection(url: URL) : HttpURLConnection(url) {
        private val body = ByteArrayOutputStream()
        private val answer by lazy {
            synchronized(graphRequests) { graphRequests.add(url.path) }
            (if (url.path.endsWith("/me")) JSONObject(profile.toString()).put("id", userId) else JSONObject().put("data", org.json.JSONArray()))
                .toString().toByteArray()
        }
        override fun connect() { connected = true }
        override fun disconnect() {}
        override fun usingProxy() = false
        override fun getOutputStream(): OutputStream = body
        override fun getResponseCode() = 200
        override fun getResponseMessage() = "OK"
        override fun getContentType() = "application/json"
        override fun getInputStream(): InputStream = ByteArrayInputStream(answer)
        override fun getErrorStream(): InputStream? = null
    }
}
