/*
 * Turns the uploader's ServiceStatus and queue size into what the photo backup screen shows: one
 * of six progress states and a localized suspension or error message. getDisplayProgressState
 * picks the state by checking conditions in a fixed priority order. getProgressErrorString builds
 * the message, adding detail read from SyMediaUploader and the current network connectivity.
 */
package com.zalvono.projectkailash.photobackup.ui

import android.content.Context
import androidx.annotation.StringRes

import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.datasource.network.exception.ExceptionInterpreter
import com.zalvono.projectkailash.util.isTrue
import com.zalvono.sylib.utilities.util.NetworkUtil
import com.zalvono.sylibx.symediauploader.core.SyMediaUploader
import com.zalvono.sylibx.symediauploader.core.util.ServiceStatus
import com.zalvono.symediawatcher.SyMediaWatcher

object PBProgressDisplayUtil {

    /**
     * Each state carries the string resource used as its title.
     */
    enum class DisplayProgressState(@StringRes val stateTitle: Int) {
        ERROR(R.string.str_photo_backup_status_suspended),
        PREPARING(R.string.str_upload_state_prepare_file),
        RECONNECTING(R.string.str_photo_backup_status_connecting),
        UPLOADING(R.string.str_uploading),
        COMPLETE(R.string.photo_backup_completed),
        BACKING_UP(R.string.str_backing_up_photos)
        ;

        fun isPreparing(): Boolean {
            return this == PREPARING
        }
    }

    /**
     * Branches are tried in order: error, no network, no Wi-Fi, no charge; a status matching
     * several gets the first message.
     */
    fun getProgressErrorString(context: Context, status: ServiceStatus): String {
        return when {
            status.isError() -> {
                if (status == ServiceStatus.ERROR_API) {
                    // The message comes from the uploader's last error code, not from the status
                    // itself.
                    ExceptionInterpreter.interpretWebApiErrorCode(context, SyMediaUploader.getErrorCode(), true)
                } else if (status.isStoragePermissionError()) {
                    // The app's full name is passed for both format arguments.
                    String.format(
                        context.getString(R.string.error_album_no_priviledge),
                        context.getString(R.string.app_full_name),
                        context.getString(R.string.app_full_name)
                    )
                } else {
                    val description = SyMediaUploader.getStatusDescription()
                    // An empty description becomes a generic unknown-error message so the text is
                    // never blank.
                    if (description.isEmpty()) {
                        context.getString(R.string.error_unknown)
                    } else {
                        description
                    }
                }
            }

            status.isNoNetwork() -> {
                // A connected device that still cannot reach the service gets a different message
                // from one with no connection.
                if (NetworkUtil.isNetworkConnected(context)) {
                    context.getString(R.string.str_photo_backup_suspend_for_cannot_connect)
                } else {
                    context.getString(R.string.str_photo_backup_suspend_for_no_internet)
                }
            }

            status.isNoWifi() -> context.getString(R.string.str_photo_backup_suspend_for_wifi_only)

            status.isNoCharge() -> context.getString(R.string.upload_status_no_charge)

            else -> SyMediaUploader.getStatusDescription()
        }
    }


    /**
     * Order decides ties: PREPARING with queueSize 0 stays PREPARING, and an error with an empty
     * queue yields ERROR, not COMPLETE.
     */
    fun getDisplayProgressState(status: ServiceStatus?, queueSize: Int): DisplayProgressState {
        val isQueueCompleted = queueSize == 0
        return when {
            status == ServiceStatus.PREPARING -> DisplayProgressState.PREPARING
            status == ServiceStatus.RECONNECTING -> DisplayProgressState.RECONNECTING
            status?.isError().isTrue() || status?.isDissatisfied().isTrue() -> DisplayProgressState.ERROR
            isQueueCompleted -> DisplayProgressState.COMPLETE
            // A non-empty queue with the watcher enabled is shown as backing up; otherwise as
            // uploading.
            SyMediaWatcher.getSettings().isWatcherEnabled-> DisplayProgressState.BACKING_UP
            else -> DisplayProgressState.UPLOADING
        }
    }
}
