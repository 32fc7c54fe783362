/*
 * Checks the server's reported "major.minor" version against the supported range. A major mismatch
 * throws, and a minor mismatch posts a sticky event. It also records in shared preferences which
 * server version the compatibility dialog was last shown for. testMobileCompatibility stores the
 * current version, markShownVersion copies it into the shown slot, and
 * hasShownMobileCompatibilityDialog compares the two.
 */
package com.zalvono.projectkailash.datasource.network

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.edit
import com.zalvono.projectkailash.datasource.network.exception.CompatibilityException
import com.zalvono.projectkailash.util.event.MobileCompatibilityEvent
import com.zalvono.projectkailash.util.startActivityAndSkipPassCode
import javax.inject.Inject
import javax.inject.Named
import javax.inject.Singleton
import android.content.SharedPreferences
import org.greenrobot.eventbus.EventBus

@Singleton
class MobileCompatibilityManager @Inject constructor(
    private val connectionManager: ConnectionManager,
    @Named(PREF_NAME) private val sharedPref: SharedPreferences
) {
    suspend fun testMobileCompatibility() {
        // Supported server versions as "major.minor"
        val mobileMaxVersion = "1.4".split(".").map { it.toInt() }
        val mobileMinVersion = "1.4".split(".").map { it.toInt() }

        // A failed fetch becomes null, so both blocks below are skipped and no exception or event
        // is raised.
        val mobileCompatibility = runCatching {
            connectionManager.getMobileCompatibilityData()
        }.getOrNull()

        mobileCompatibility?.systemInfo?.let {
            connectionManager.updateRamSize(it.ramSize)
        }

        mobileCompatibility?.mobileCompatibility?.let {
            // This is stored before any throw, so the version is recorded even when the major part
            // is out of range.
            currentServerVersion = "${it.major}.${it.minor}"
            when {
                it.major > mobileMaxVersion[0] -> throw CompatibilityException(true, isNewer = true)
                it.major < mobileMinVersion[0] -> throw CompatibilityException(true, isNewer = false)
            }
            when {
                it.minor > mobileMaxVersion[1] -> EventBus.getDefault()
                    .postSticky(MobileCompatibilityEvent(CompatibilityException(false, isNewer = true)))

                it.minor < mobileMinVersion[1] -> EventBus.getDefault()
                    .postSticky(MobileCompatibilityEvent(CompatibilityException(false, isNewer = false)))
            }
        }
    }

    fun markShownVersion() {
        hasShownMobileCompatibilityVersion = currentServerVersion
    }

    private var currentServerVersion: String
        get() = sharedPref.getString(CURRENT_SERVER_VERSION, "") ?: ""
        set(value) {
            sharedPref.edit {
                putString(CURRENT_SERVER_VERSION, value)
            }
        }
    private var hasShownMobileCompatibilityVersion: String
        get() = sharedPref.getString(HAS_SHOWN_MOBILE_COMPATIBILITY_VERSION, "") ?: ""
        set(value) {
            sharedPref.edit {
                putString(HAS_SHOWN_MOBILE_COMPATIBILITY_VERSION, value)
            }
        }
    /**
     * This turns false once a different server version is stored, until markShownVersion runs
     * again.
     */
    val hasShownMobileCompatibilityDialog: Boolean
        get() = hasShownMobileCompatibilityVersion == currentServerVersion

    fun clear() {
        sharedPref.edit {
            // This removes every key in this preference file, not only the two used here.
            clear()
        }
    }

    companion object {
        const val PREF_NAME = "mobile_compatibility"
        private const val CURRENT_SERVER_VERSION = "current_server_version"
        private const val HAS_SHOWN_MOBILE_COMPATIBILITY_VERSION = "has_shown_mobile_compatibility_version"

        /**
         * Opens the store listing for this app's own package through a market URI.
         */
        fun directToPhoneAppStore(activity: AppCompatActivity) {
            val appPackageName = activity.packageName
            try {
                activity.startActivityAndSkipPassCode(
                    Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$appPackageName"))
                )
            } catch (e: ActivityNotFoundException) {
                // When no app handles the URI, the error is only printed and nothing opens.
                e.printStackTrace()
            }
        }
    }
}
