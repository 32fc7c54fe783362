/*
 * Enumerates the upload service's states, each tied to a string resource, and groups them with
 * predicates. Several states share text, such as STARTED, UPLOADING and WAITING, so the shown
 * string alone cannot tell them apart. isError covers every unrecoverable state plus
 * ERROR_UNKNOWN, ERROR_LOGIN_FAILED and ERROR_STORAGE_FULL. The unmet-condition states NO_WIFI,
 * NO_NETWORK and NO_CHARGE are grouped separately by isDissatisfied.
 */
package com.zalvono.sylibx.symediauploader.core.util

import android.content.Context
import com.zalvono.sylibx.symediauploader.R
import com.zalvono.sylibx.symediauploader.core.SyMediaUploader

enum class ServiceStatus(private val strId: Int) {
  STOPPED(R.string.str_photo_backup_status_suspended),
  STARTED(R.string.str_photo_backup_status_connected),
  UPLOADING(R.string.str_photo_backup_status_connected),
  WAITING(R.string.str_photo_backup_status_connected),
  PREPARING(R.string.str_calculating),
  NO_WIFI(R.string.str_photo_backup_suspend_for_wifi_only),
  NO_NETWORK(R.string.error_network_not_available),
  NO_CHARGE(R.string.upload_status_no_charge),
  RECONNECTING(R.string.str_photo_backup_status_connecting),
  ERROR_NO_SPACE_PERMISSION(R.string.error_no_upload_permission),
  ERROR_UNKNOWN(R.string.error_unknown),
  ERROR_API(R.string.error_unknown),
  ERROR_EXCEED_QUOTA(R.string.error_nas_space_insufficient),
  ERROR_VOLUME_FULL(R.string.error_volume_full),
  ERROR_LOGIN_FAILED(R.string.error_connection_lost),
  ERROR_NO_STORAGE_PERMISSION(R.string.error_noprivilege_short),
  ERROR_NO_SUCH_API(R.string.error_package_not_found),
  ERROR_STORAGE_FULL(R.string.error_insufficient_space),
  ERROR_CERTIFICATE_UNTRUSTED(R.string.error_certificate_is_replaced);


  /**
   * Formats the state's text with the configured app name as the only argument; a resource without
   * a placeholder comes back unchanged, because extra format arguments are ignored.
   */
  fun getStatusStr(context: Context): String {
    return String.format(
      context.getString(strId),
      context.getString(SyMediaUploader.notificationConfig.appNameResId)
    )
  }

  /**
   * For example, ERROR_API is reported as an error only through isUnrecoverableError, while
   * ERROR_STORAGE_FULL is an error but not unrecoverable.
   */
  fun isError(): Boolean {
    return this == ERROR_UNKNOWN ||
           this == ERROR_LOGIN_FAILED ||
           this == ERROR_STORAGE_FULL ||
           isUnrecoverableError()
  }

  fun isUnrecoverableError(): Boolean {
    return this == ERROR_EXCEED_QUOTA ||
           this == ERROR_VOLUME_FULL ||
           this == ERROR_NO_SUCH_API ||
           this == ERROR_NO_SPACE_PERMISSION ||
           this == ERROR_NO_STORAGE_PERMISSION ||
           this == ERROR_API ||
           this == ERROR_CERTIFICATE_UNTRUSTED
  }

  /**
   * True for the three states where an upload condition (Wi-Fi, any network, charging) is unmet
   * rather than failed.
   */
  fun isDissatisfied() = isNoWifi() || isNoNetwork() || isNoCharge()

  fun isNoWifi() = this == NO_WIFI

  fun isNoNetwork() = this == NO_NETWORK

  fun isNoCharge() = this == NO_CHARGE

  fun isDeviceOffline() = isNoWifi() || isNoNetwork()

  fun isAutoRetryRecoverable(): Boolean {
    return isNoWifi() ||
           isNoNetwork() ||
           this == ERROR_LOGIN_FAILED ||
           this == ERROR_NO_STORAGE_PERMISSION ||
           this == ERROR_UNKNOWN
  }

  /**
   * RECONNECTING counts as preparing alongside PREPARING.
   */
  fun isPreparing() = this == PREPARING || this == RECONNECTING

  fun isStoragePermissionError(): Boolean {
    return this == ERROR_NO_STORAGE_PERMISSION
  }

  // Callers read these checks both as calls and as properties.
  @get:JvmName("isErrorProperty") val isError get() = isError()
  /**
   * Each JvmName is needed because a Kotlin property named isX compiles to a getter isX(), which
   * would clash with the same-named function on the JVM.
   */
  @get:JvmName("isDissatisfiedProperty") val isDissatisfied get() = isDissatisfied()
  @get:JvmName("isNoWifiProperty") val isNoWifi get() = isNoWifi()
  @get:JvmName("isNoNetworkProperty") val isNoNetwork get() = isNoNetwork()
  @get:JvmName("isNoChargeProperty") val isNoCharge get() = isNoCharge()
  @get:JvmName("isStoragePermissionErrorProperty") val isStoragePermissionError get() = isStoragePermissionError()
}
