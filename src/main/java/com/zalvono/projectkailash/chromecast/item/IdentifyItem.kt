/*
 * Describes the sender as a fixed platform tag, the OS release, the app's long version code, an
 * optional auth key and optional cast device details, all gathered by the companion's get.
 */
package com.zalvono.projectkailash.chromecast.item

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.pm.PackageInfoCompat
import com.google.android.gms.cast.CastDevice

data class IdentifyItem(
    val platform: String,
    val platform_version: String,
    val app_version: Long,
    val auth_key: String?,
    val model_name: String?,
    val device_version: String?
) {
    companion object {
        private const val KEY_ANDROID = "android"

        fun get(
            context: Context,
            authKey: String? = null,
            castDevice: CastDevice? = null
        ): IdentifyItem {
            // Stays 0 if the package manager cannot find this app's own package, because the catch
            // below ignores that exception.
            var versionCode = 0L
            try {
                versionCode = PackageInfoCompat.getLongVersionCode(
                    context.packageManager.getPackageInfo(context.packageName, 0)
                )
            } catch (e: PackageManager.NameNotFoundException) {
            }

            // Without a cast device, model_name and device_version are both null.
            return IdentifyItem(
                KEY_ANDROID,
                Build.VERSION.RELEASE,
                versionCode,
                authKey,
                castDevice?.modelName,
                castDevice?.deviceVersion
            )
        }
    }
}
