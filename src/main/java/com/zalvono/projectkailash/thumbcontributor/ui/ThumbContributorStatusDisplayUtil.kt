/*
 * Turns a contributor status snapshot into the summary text and icon of a status row. The status
 * picks the string, and where the status alone is not enough, the upload flag, live connectivity
 * or the carried exception refines it. The icon is then either a Lottie animation or a static
 * drawable.
 */
package com.zalvono.projectkailash.thumbcontributor.ui

import com.airbnb.lottie.LottieAnimationView
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.datasource.network.exception.ApiException
import com.zalvono.projectkailash.datasource.network.exception.ExceptionInterpreter
import com.zalvono.sylib.utilities.util.NetworkUtil
import com.zalvono.sylibx.symediauploader.core.util.ServiceStatus
import android.widget.TextView

object ThumbContributorStatusDisplayUtil {

    fun updateStatusUi(
        icon: LottieAnimationView, summary: TextView,
        contributorStatus: ThumbContributorStatusHelper.ContributorStatus
    ) {
        val context = icon.context
        val status = contributorStatus.status
        // STARTED and STOPPED share the generating text, except that STOPPED shows the paused text
        // while another upload is running.
        val statusStr = when (status) {
            ServiceStatus.STARTED -> context.getString(R.string.str_generating_thumbnails)
            ServiceStatus.STOPPED ->
                if (contributorStatus.isOtherUploading)
                    context.getString(R.string.str_generate_thumbnail_paused)
                else
                    context.getString(R.string.str_generating_thumbnails)
            // A connected device gets the cannot-connect message and a disconnected one gets the
            // no-internet message.
            ServiceStatus.NO_NETWORK ->
                if (NetworkUtil.isNetworkConnected(context))
                    context.getString(R.string.str_photo_backup_suspend_for_cannot_connect)
                else
                    context.getString(R.string.str_photo_backup_suspend_for_no_internet)
            ServiceStatus.NO_WIFI -> context.getString(R.string.str_photo_backup_suspend_for_wifi_only)
            ServiceStatus.ERROR_NO_STORAGE_PERMISSION ->
                String.format(
                    context.getString(R.string.str_error_no_storage_permission),
                    context.getString(R.string.app_full_name)
                )
            ServiceStatus.ERROR_STORAGE_FULL ->
                context.getString(R.string.ame_error_insufficient_space)
            ServiceStatus.ERROR_API -> {
                val exception = contributorStatus.exception
                // Only an ApiException supplies an error code. Any other exception value, null
                // included, is handed to ExceptionInterpreter.
                if (exception is ApiException) {
                    // Map server API error codes to messages
                    when (val code = exception.errorCode) {
                        // The listed codes get their own strings. Any other code falls through to
                        // the unknown-error text with the code appended, so code 500 shows as that
                        // text followed by " (500)".
                        102 -> String.format(
                            context.getString(R.string.error_package_not_found),
                            context.getString(R.string.app_full_name)
                        )
                        604 ->
                            context.getString(R.string.ame_error_nas_space_insufficient)
                        605 -> context.getString(R.string.ame_error_volume_full)
                        623 -> context.getString(R.string.ame_error_index_failed)
                        else -> String.format(
                            "%s (%d)",
                            context.getString(R.string.error_unknown), code
                        )
                    }
                } else ExceptionInterpreter.interpret(context, exception)
            }
            else -> {
                // Other statuses show the interpreted exception when they are errors and the
                // status's own string otherwise.
                if (status.isError())
                    ExceptionInterpreter.interpret(context, contributorStatus.exception)
                else
                    status.getStatusStr(context)
            }
        }

        summary.text = statusStr

        if (status == ServiceStatus.STARTED) {
            // The animation is set and started only when it is not already playing, so repeated
            // updates while STARTED leave it running.
            if (!icon.isAnimating) {
                icon.setAnimation(R.raw.ic_backup_preparing)
                icon.playAnimation()
            }
        } else {
            // Every status other than STARTED gets a static image, with error and dissatisfied
            // statuses sharing the error icon.
            if (status.isError() || status.isDissatisfied()) {
                icon.setImageResource(R.drawable.ic_converter_error)
            } else {
                icon.setImageResource(R.drawable.ic_converter)
            }
        }
    }
}
