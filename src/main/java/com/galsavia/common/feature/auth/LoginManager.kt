/*
 * Wraps a Facebook-backed login helper in a singleton that reports every outcome through one
 * stored callback taking a session and a cancelled flag. Callers log in directly, or first through
 * a confirmation dialog whose positive button starts the login. The host activity must forward
 * onActivityResult to handleActivityResult so that Facebook results reach FBLoginManager.
 * FBLoginManager then calls back into loginSuccess, loginCancelled or loginError. The fragment
 * overload of login leaves the stored callback unchanged.
 */
package com.galsavia.common.feature.auth

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.facebook.FacebookSdk
import com.galsavia.common.R
import com.obvarex.entity.AuthProviderSession

object LoginManager: FBLoginManager.FBLoginManagerListener {

    /**
     * Only the activity overload of login assigns this. The Boolean is true only for a
     * cancellation, whether it comes from the dialog result or from the listener.
     */
    private var callback: ((AuthProviderSession?, Boolean) -> Unit) = { _, _ -> }

    /**
     * Built with this object as its listener, so its results arrive through loginSuccess,
     * loginCancelled and loginError.
     */
    private var mFBLoginManager = FBLoginManager(this)

    fun login (activity: Activity?, callback: ((AuthProviderSession?, Boolean) -> Unit)) {
        this.callback = callback
        mFBLoginManager.login(activity)
    }

    fun loginAfterConfirmation(fragment: Fragment) {
        handleDialog(fragment.activity, object : DialogInterface.OnClickListener {
            override fun onClick(dialogInterface: DialogInterface?, p1: Int) {
                login(fragment)
            }
        })
    }

    fun loginAfterConfirmation(activity: Activity?, callback: ((AuthProviderSession?, Boolean) -> Unit)) {
        handleDialog(activity, object : DialogInterface.OnClickListener {
            override fun onClick(dialogInterface: DialogInterface?, p1: Int) {
                this@LoginManager.login(activity, callback)
            }
        })
    }

    /**
     * Shows a two-button dialog where only the positive button runs the given listener and the
     * negative button just dismisses it. context!! throws if the activity passed in is null.
     */
    private fun handleDialog(context: Context?, onPositiveClickListener: DialogInterface.OnClickListener) {
        val builder: AlertDialog.Builder = AlertDialog.Builder(context!!)

        builder.setMessage(R.string.login_first_to_proceed_message)
            .setTitle(R.string.login_first_to_proceed_title)

        builder.setNegativeButton(R.string.alert_not_now, object: DialogInterface.OnClickListener {
            override fun onClick(dialogInterface: DialogInterface?, p1: Int) {
                //do nothing
            }
        })

        builder.setPositiveButton(R.string.alert_cool_ok, onPositiveClickListener)
        val dialog: AlertDialog = builder.create()
        dialog.show()
    }

    fun login (fragment: Fragment) {
        mFBLoginManager.login(fragment)
    }

    /**
     * Request codes that Facebook doesn't claim are ignored. For a Facebook code, RESULT_CANCELED
     * reports (null, true) directly, and every other result code goes to FBLoginManager.
     */
    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (FacebookSdk.isFacebookRequestCode(requestCode)) {
            if (resultCode != Activity.RESULT_CANCELED) {
                mFBLoginManager.handleActivityResult(requestCode, resultCode, data)
            } else {
                callback(null, true)
            }
        } else {
            return
        }
    }

    override fun loginSuccess(session: AuthProviderSession) {
        callback(session, false)
    }

    override fun loginCancelled() {
        callback(null, true)
    }

    /**
     * The error text is dropped, so callers get (null, false), which differs from a cancellation
     * only in the flag.
     */
    override fun loginError(error: String) {
        callback(null, false)
    }

    fun logout() {
        FBLoginManager.logout()
    }

}
