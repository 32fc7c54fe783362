// Stand-in for the maker's pass-code library (sylibx.passcode.PassCodeObserver): tells the app when
// it comes to the foreground and goes to the background, from the activity lifecycle (started
// activities counted, configuration changes ignored), and forwards activity creation. The
// pass-code lock screen itself is not part of this stand-in; a requested skip is used up by the
// next return to the foreground.
package com.zalvono.sylibx.passcode

import android.app.Activity
import android.app.Application
import android.os.Bundle

class PassCodeObserver private constructor() : Application.ActivityLifecycleCallbacks {
    interface AppCallback {
        fun onForeground()
        fun onBackground()
    }

    interface ActivityCallback {
        fun onCreated(activity: Activity, savedInstanceState: Bundle?) {}
    }

    private var appCallback: AppCallback? = null
    private var activityCallback: ActivityCallback? = null
    private var started = 0
    private var changingConfigurations = false

    @Volatile
    private var skipPassCode = false

    fun setSkipPassCode(skip: Boolean) {
        skipPassCode = skip
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        activityCallback?.onCreated(activity, savedInstanceState)
    }

    override fun onActivityStarted(activity: Activity) {
        if (started++ == 0 && !changingConfigurations) {
            skipPassCode = false
            appCallback?.onForeground()
        }
        changingConfigurations = false
    }

    override fun onActivityStopped(activity: Activity) {
        started--
        changingConfigurations = activity.isChangingConfigurations
        if (started == 0 && !changingConfigurations) appCallback?.onBackground()
    }

    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}

    companion object {
        private val instance = PassCodeObserver()

        @JvmStatic
        fun getInstance() = instance

        @JvmStatic
        fun register(application: Application, appCallback: AppCallback, activityCallback: ActivityCallback) {
            instance.appCallback = appCallback
            instance.activityCallback = activityCallback
            application.registerActivityLifecycleCallbacks(instance)
        }
    }
}
