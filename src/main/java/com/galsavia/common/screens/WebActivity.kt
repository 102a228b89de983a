/*
 * A full-screen WebView page gets its URL and title from intent extras, shows a progress overlay
 * until loading ends, and closes itself whenever it is paused. The overriding of finish gives
 * every exit the same slide transition, including the exit forced by onPause.
 */
package com.galsavia.common.screens

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.galsavia.common.R
import com.galsavia.common.utils.ProgressBarUtil

class WebActivity : AppCompatActivity() {

    private var mURLString: String? = null
    private var mWebView: WebView? = null
    private val mProgressBarUtil = ProgressBarUtil()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val intent = getIntent()
        intent?.let {
            val title = it.getStringExtra("com.galsavia.htmltitle")
            mURLString = it.getStringExtra("com.galsavia.htmlfileurl")
            // A file URL extra takes precedence; the plain URL extra is read only when it is
            // absent.
            if (mURLString == null) {
                mURLString = it.getStringExtra("com.galsavia.htmlurl")
                if (mURLString?.contains("http") == false) {
                    mURLString = "http://" + mURLString!!
                }
            }

            setTitle(title)
        }

        setContentView(R.layout.activity_web)

        val toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)

        mWebView = findViewById<View>(R.id.webView) as WebView
        mWebView?.settings?.javaScriptEnabled = true

        // The overlay sits on the content root and is hidden by whichever callback fires, either
        // on page finish or on a load error.
        mProgressBarUtil.show(findViewById<View>(android.R.id.content) as ViewGroup)
        mWebView?.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                mProgressBarUtil.hide()
            }

            override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                super.onReceivedError(view, request, error)
                mProgressBarUtil.hide()
            }
        }
        mURLString?.let {
            mWebView?.loadUrl(it)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The toolbar's up arrow acts like the back button.
            android.R.id.home -> onBackPressed()
            else -> {
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.left_in, R.anim.right_out)
    }

    override fun onPause() {
        super.onPause()
        // The WebView navigates away from the current page, then the activity finishes, so
        // switching apps closes this screen.
        mWebView!!.loadUrl("file:///android_asset/nonexistent.html")
        finish()
    }
}
