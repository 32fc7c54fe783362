/*
 * Decides whether thumbnail contribution work may run and publishes that decision as LiveData. The
 * decision combines the server capability from ConnectionManager, the enabled and Wi-Fi-only flags
 * in the thumb_contribution preferences, and current connectivity. It is recomputed on any
 * preference change or NetworkStatusHelper connectivity report, and changing the enabled flag also
 * posts a sticky ThumbContributorOnOffEvent.
 */
package com.zalvono.projectkailash.thumbcontributor

import android.content.Context
import android.content.SharedPreferences
import android.net.Network
import androidx.core.content.edit
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.zalvono.projectkailash.datasource.network.ConnectionManager
import com.zalvono.projectkailash.util.event.ThumbContributorOnOffEvent
import com.zalvono.sylib.utilities.util.NetworkUtil
import com.zalvono.sylibx.syserviceutil.common.NetworkStatusHelper
import javax.inject.Inject
import javax.inject.Named
import javax.inject.Singleton
import org.greenrobot.eventbus.EventBus

@Singleton
class ThumbContributionPrefManager @Inject constructor(
    private val context: Context,
    private val connectionManager: ConnectionManager,
    @Named(PREF_NAME) val sharedPref: SharedPreferences
) {
    companion object {
        const val PREF_NAME = "thumb_contribution"
        private const val KEY_WIFI_ONLY = "wifi_only"
        const val KEY_IS_ENABLED_THUMB_CONTRIBUTION = "is_enabled_thumb_contribution"
    }

    /**
     * Kept in a field because SharedPreferences holds only a weak reference to registered
     * listeners. Every key recomputes the LiveData; only the enabled key posts the sticky event,
     * so late subscribers still get the latest on/off state.
     */
    private val prefListener = SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
        updateAllowingLiveData()

        when (key) {
            KEY_IS_ENABLED_THUMB_CONTRIBUTION -> {
                EventBus.getDefault().postSticky(ThumbContributorOnOffEvent(isEnabledThumbContribution()))
            }
        }
    }

    ///////////////////////////////////////
    // -- thumb contribution : start -- ///
    ///////////////////////////////////////
    fun isSupportThumbContribution(): Boolean {
        return connectionManager.apiCapabilities.isSupportUploadConvertedFile
    }

    fun isEnabledThumbContribution(): Boolean {
        return sharedPref.getBoolean(KEY_IS_ENABLED_THUMB_CONTRIBUTION, false)
    }

    fun setEnabledThumbContribution(b: Boolean) {
        sharedPref.edit {
            putBoolean(KEY_IS_ENABLED_THUMB_CONTRIBUTION, b)
        }
    }

    /**
     * Stored in ConnectionManager's PreferenceManager, not sharedPref, so setting it never
     * triggers prefListener.
     */
    var hasShownEnableSnackbar: Boolean
        get() = connectionManager.preferenceManager.hasShownAmeEnableConversionSnackbar
        set(b) { connectionManager.preferenceManager.hasShownAmeEnableConversionSnackbar = b }

    var wifiOnly: Boolean
        get() = sharedPref.getBoolean(KEY_WIFI_ONLY, true)
        set(b) {
            sharedPref.edit {
                putBoolean(KEY_WIFI_ONLY, b)
            }
        }

    fun isNetworkConnected(): Boolean {
        return NetworkUtil.isNetworkConnected(context)
    }

    private fun isWifiConnected(): Boolean {
        return NetworkUtil.isWifiConnected(context)
    }

    fun isAllowRunByWifiState(): Boolean {
        // With wifiOnly false this is true on any network; with wifiOnly true it is true only
        // while Wi-Fi is connected.
        return !wifiOnly || isWifiConnected()
    }

    private val mAllowRunWorker = MutableLiveData<Boolean>(isAllowRunByPrefAndEnv())
    val allowRunWorker: LiveData<Boolean>
        get() = mAllowRunWorker

    /**
     * Initializers run in declaration order, so prefListener and the seeded mAllowRunWorker
     * already exist when these registrations can fire callbacks.
     */
    init {
        startConnectivityDetector()
        sharedPref.registerOnSharedPreferenceChangeListener(prefListener)
    }

    /**
     * All four must hold; for example, supported and enabled on mobile data with wifiOnly true
     * gives false.
     */
    private fun isAllowRunByPrefAndEnv(): Boolean {
        return isSupportThumbContribution() &&
                isEnabledThumbContribution() &&
                isNetworkConnected() &&
                isAllowRunByWifiState()
    }

    fun onEnvChanged() {
        updateAllowingLiveData()
    }

    private fun updateAllowingLiveData() {
        // postValue works from any thread, including preference and network callbacks, and
        // delivers on the main thread, so allowRunWorker can briefly lag this computation.
        mAllowRunWorker.postValue(isAllowRunByPrefAndEnv())
    }

    private fun startConnectivityDetector() {
        NetworkStatusHelper(object : NetworkStatusHelper.CheckNetworkCallback {
            override fun onNetworkConnectivityChanged(network: Network, capability: NetworkStatusHelper.NetworkCapability) {
                onEnvChanged()
            }
        }).register(context)
    }
    /////////////////////////////////////
    // -- thumb contribution : end -- ///
    /////////////////////////////////////
}
