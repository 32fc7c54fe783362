/*
 * Promotes a service to the foreground, passing the data-sync type on API 29 and later. It returns
 * false only when API 31 or later refuses the start; in that case it first runs onStopSelf and
 * then stops the service with lastStartId.
 */
package com.zalvono.sylibx.syserviceutil.common

import android.app.ForegroundServiceStartNotAllowedException
import android.app.Notification
import android.app.Service
import android.content.pm.ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC
import android.util.Log

object ServiceUtils {
  private const val TAG = "ServiceUtils"

  fun startForeground(
    service: Service,
    id: Int,
    notification: Notification,
    lastStartId: Int,
    onStopSelf: (() -> Unit)? = null,
  ): Boolean {
    val serviceName = service.javaClass.simpleName
    if (SdkChecker.isSdk31()) {
      try {
        service.startForeground(id, notification, FOREGROUND_SERVICE_TYPE_DATA_SYNC)
      } catch (e: ForegroundServiceStartNotAllowedException) {
        Log.w(TAG, "$serviceName startForeground() not allowed: ${e.message}")
        onStopSelf?.invoke()
        // stopSelf with a start id stops the service only if that id is still the most recent
        // start.
        service.stopSelf(lastStartId)
        return false
      }
    } else if (SdkChecker.isSdk29()) {
      service.startForeground(id, notification, FOREGROUND_SERVICE_TYPE_DATA_SYNC)
    } else {
      // Before API 29 the overload that takes a service type does not exist.
      service.startForeground(id, notification)
    }
    return true
  }
}
