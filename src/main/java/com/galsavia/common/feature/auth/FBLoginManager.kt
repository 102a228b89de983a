/*
 * Wraps the Facebook SDK login for an activity or fragment. A login call creates a callback
 * manager on first use, registers one callback and starts a read-permission login. The host must
 * forward activity results through handleActivityResult so the SDK can report success, cancel or
 * error. On success, a Graph "me" request fetches profile fields, stores them in the public
 * read-only properties and reports an AuthProviderSession built from the access token. Every
 * outcome reaches the listener only through a weak reference, so results are dropped once the
 * listener has been collected.
 */
package com.galsavia.common.feature.auth

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle

import androidx.fragment.app.Fragment

import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.FacebookSdk
import com.facebook.GraphRequest
import com.facebook.GraphResponse
import com.facebook.Profile
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.galsavia.common.ObvarexApp
import com.galsavia.common.R
import com.obvarex.entity.AuthProviderSession
import com.obvarex.entity.AuthProviderType
import com.obvarex.log.Log
import com.obvarex.log.Tag

import java.lang.ref.WeakReference

import org.json.JSONException
import org.json.JSONObject

/**
 * The listener is held weakly, so this manager does not keep the host screen alive.
 */
class FBLoginManager(listener: FBLoginManagerListener) {
  /**
   * Created on the first login call and reused after that; it stays null until then.
   */
  private var mCallbackManager: CallbackManager? = null
  private val mListenerWeakReference: WeakReference<FBLoginManagerListener>

  /**
   * Profile fields filled from the Graph response; each one is assigned only when its key is
   * present.
   */
  var firstName: String? = null
    private set
  var lastName: String? = null
    private set
  var email: String? = null
    private set
  var gender: String? = null
    private set
  var birthday: String? = null
    private set
  var homeTown: String? = null
    private set

  /**
   * Read permissions passed to every login call.
   */
  private val ACCESS_PERMISSIONS: List<String> = listOf("public_profile", "email")

  /**
   * Receives the result of a login attempt; errors arrive as localized strings taken from app
   * resources.
   */
  interface FBLoginManagerListener {
    fun loginSuccess(session: AuthProviderSession)

    fun loginCancelled()

    fun loginError(error: String)
  }

  init {
    mListenerWeakReference = WeakReference(listener)
  }

  /* FUNCTIONS */
  fun login(activity: Activity?) {
    // Must run before the login starts, so the SDK result has a registered callback to reach.
    configureCallbackManager()
    LoginManager.getInstance().logInWithReadPermissions(
      activity,
      ACCESS_PERMISSIONS
    )
  }

  /**
   * Same flow as the activity overload, but started from a fragment.
   */
  fun login(fragment: Fragment?) {
    configureCallbackManager()
    LoginManager.getInstance().logInWithReadPermissions(
      fragment,
      ACCESS_PERMISSIONS
    )
  }

  /**
   * The host must forward its onActivityResult here. This requires an earlier login call on this
   * instance, because the callback manager is only created there. Non-Facebook request codes are
   * ignored.
   */
  fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    // Call Facebook Activity Result Handler
    if (FacebookSdk.isFacebookRequestCode(requestCode)) {
      mCallbackManager!!.onActivityResult(requestCode, resultCode, data)
    }
  }

  private fun configureCallbackManager() {
    // This guard keeps repeated logins from registering a second callback.
    if (mCallbackManager == null) {
      mCallbackManager = CallbackManager.Factory.create()
      LoginManager.getInstance().registerCallback(
        mCallbackManager,
        object : FacebookCallback<LoginResult> {
          override fun onSuccess(loginResult: LoginResult) {
            // Success here only means a token was granted; the listener hears of it only after the
            // profile request completes.
            setFacebookData(loginResult)
          }

          override fun onCancel() {
            // Fetch the listener each time, because it may have been collected since the login
            // started.
            val listener = mListenerWeakReference.get()
            listener?.loginCancelled()
          }

          override fun onError(error: FacebookException) {
            Log.e(
              Tag.UI,
              "FacebookException Error..." + error.message
            )
            val listener = mListenerWeakReference.get()
            if (listener != null) {
              // The raw SDK message goes only to the log; the listener gets a localized generic
              // text.
              val string = ObvarexApp.appContext.getString(R.string.fb_error_login)
              listener.loginError(string)
            }
          }
        }
      )
    }
  }

  /**
   * Runs asynchronously. A Graph error, a JSON error, a missing first name or a missing user id or
   * token each ends in loginError with the same fetch-details message.
   */
  private fun setFacebookData(loginResult: LoginResult) {
    val request = GraphRequest.newMeRequest(
      loginResult.accessToken,
      object : GraphRequest.GraphJSONObjectCallback {
        override fun onCompleted(`object`: JSONObject, response: GraphResponse) {
          try {
            if (response.error != null) {
              Log.e(
                Tag.UI,
                "FacebookException Error..." + response.error.errorMessage
              )
              val listener = mListenerWeakReference.get()
              if (listener != null) {
                val string =
                  ObvarexApp.appContext.getString(R.string.fb_error_fetch_user_details)
                listener.loginError(string)
              }
            } else {
              // A missing email gets a fixed placeholder address, so the session always carries
              // some email.
              email = if (response.jsonObject.has("email")) response.jsonObject.getString("email") else "email@missing.com"

              if (response.jsonObject.has("first_name")) {
                firstName = response.jsonObject.getString("first_name")
              }
              if (response.jsonObject.has("last_name")) {
                lastName = response.jsonObject.getString("last_name")
              }
              if (response.jsonObject.has("gender")) {
                gender = response.jsonObject.getString("gender")
              }
              if (response.jsonObject.has("birthday")) {
                birthday = response.jsonObject.getString("birthday")
              }
              if (response.jsonObject.has("hometown")) {
                // The hometown value is an object, and only its name is kept.
                homeTown =
                  response.jsonObject.getJSONObject("hometown").getString("name")
              }

              // The first name is required to build the display name.
              if (email == null || firstName == null) {
                Log.e(Tag.UI, "mEmail or mFirstName is null Error...")
                val listener = mListenerWeakReference.get()
                if (listener != null) {
                  val string =
                    ObvarexApp.appContext.getString(R.string.fb_error_fetch_user_details)
                  listener.loginError(string)
                }
              } else {
                // The identity and token come from the login result, not from the Graph response.
                val accessToken: AccessToken = loginResult.accessToken
                val id: String? = accessToken.userId
                val token: String? = accessToken.token

                if (id == null || token == null) {
                  val listener = mListenerWeakReference.get()
                  if (listener != null) {
                    val string =
                      ObvarexApp.appContext.getString(R.string.fb_error_fetch_user_details)
                    listener.loginError(string)
                  }
                } else {
                  val listener = mListenerWeakReference.get()
                  if (listener != null) {
                    // userName joins the first and last names with a space; for example, Ann and
                    // Lee give "Ann Lee".
                    listener.loginSuccess(
                      AuthProviderSession(
                        providerType = AuthProviderType.FACEBOOK,
                        userId = id,
                        token = token,
                        userName = "${firstName} ${lastName}",
                        email = email
                      )
                    )
                  }
                }
              }
            }
          } catch (e: JSONException) {
            // Reached when a present value cannot be read as the expected type, such as a hometown
            // that is not an object; this is reported as a fetch-details failure.
            Log.e(Tag.UI, "JSONException: " + e.message)
            e.printStackTrace()
            val listener = mListenerWeakReference.get()
            if (listener != null) {
              val string =
                ObvarexApp.appContext.getString(R.string.fb_error_fetch_user_details)
              listener.loginError(string)
            }
          }
        }
      })

    val parameters = Bundle()
    // Graph returns only the fields named in this comma-separated list.
    parameters.putString("fields", "email, first_name, last_name, gender, birthday, hometown")
    request.parameters = parameters
    // The result arrives later in onCompleted above.
    request.executeAsync()
  }

  companion object {
    /**
     * Ends the SDK login for the whole app, independent of any instance.
     */
    fun logout() {
      LoginManager.getInstance().logOut()
    }

    val profilePicURL: Uri?
      get() {
        var uri: Uri? = null
        try {
          // The requested picture size is 150 by 150. With no current profile the call throws, and
          // the getter yields null, as it does for any exception.
          uri = Profile.getCurrentProfile().getProfilePictureUri(150, 150)
        } catch (ex: Exception) {
        }
        return uri
      }
  }
}
