/*
 * Sends the user back to the login screen: launchLogin finishes the activity's affinity, then
 * starts LoginActivity with the optional login fields as extras, and LoginData reads those extras
 * back from an Intent, so both sides depend on the shared ARG_ keys.
 */
package com.zalvono.projectkailash.util

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.core.app.ActivityCompat
import com.zalvono.projectkailash.ui.login.LoginActivity

object LaunchUtils {

    @JvmOverloads
    fun launchLogin(activity: Activity, loginData: LoginData? = null) {
        // Finishes this activity and those below it in the task sharing its affinity, so back
        // navigation from login does not return to them.
        ActivityCompat.finishAffinity(activity)
        val loginIntent = LoginActivity.getIntent(activity)
        if (loginData != null) {
            val bundle = Bundle()
            bundle.putString(ARG_ADDRESS, loginData.address)
            bundle.putString(ARG_ACCOUNT, loginData.account)
            bundle.putString(ARG_PASSWORD, loginData.password)
            bundle.putBoolean(ARG_IS_HTTPS, loginData.isHttps)
            loginIntent.putExtras(bundle)
        }
        activity.startActivity(loginIntent)
    }

    class LoginData(intent: Intent) {
        internal val address: String? = intent.getStringExtra(ARG_ADDRESS)
        internal val account: String? = intent.getStringExtra(ARG_ACCOUNT)
        internal val password: String? = intent.getStringExtra(ARG_PASSWORD)
        /**
         * A missing extra reads as false.
         */
        internal val isHttps: Boolean = intent.getBooleanExtra(ARG_IS_HTTPS, false)
    }

    const val ARG_ADDRESS = "address"
    const val ARG_ACCOUNT = "account"
    const val ARG_PASSWORD = "password"
    const val ARG_IS_HTTPS = "isHttps"

    const val ACTION_LOGIN = "com.zalvono.intent.action.LOGIN"
}
