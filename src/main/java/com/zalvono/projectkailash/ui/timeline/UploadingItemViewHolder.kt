/*
 * Binds a timeline item whose backup status icon can be a Lottie animation, playing it in a loop
 * while the upload status is PROCESSING and hiding it for any other status or for no status. The
 * bottom overlay follows bottomOverlayVisibility in both cases.
 */
package com.zalvono.projectkailash.ui.timeline

import android.view.View
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.zalvono.projectkailash.databinding.ItemTimelineImageLottieBinding
import com.zalvono.projectkailash.upload.datasource.timelineicon.UploadIconStatus

class UploadingItemViewHolder(binding: ItemTimelineImageLottieBinding) : ItemViewHolder(binding) {
    private val backupStatusAnimIcon: LottieAnimationView?
        get() {
            // Null when the bound icon is not a Lottie view, so every safe call below then does
            // nothing.
            return backupStatusIcon as? LottieAnimationView
        }

    override fun setImageUploadStatus(iconStatus: UploadIconStatus?) {
        if (iconStatus == null) {
            // A null status means no upload state is shown, so the animated icon is hidden.
            mIsNeedShowUploadStatus = false
            bottomOverlay.visibility = if (!bottomOverlayVisibility) View.GONE else View.VISIBLE
            backupStatusAnimIcon?.visibility = View.GONE
        } else {

            mIsNeedShowUploadStatus = true
            bottomOverlay.visibility = if (bottomOverlayVisibility) View.VISIBLE else View.GONE
            when (iconStatus) {
                UploadIconStatus.PROCESSING -> {
                    // mIsNeedShowUploadStatus was just set to true, so this always makes the icon
                    // visible.
                    backupStatusAnimIcon?.visibility = if (!mIsNeedShowUploadStatus) View.GONE else View.VISIBLE
                    backupStatusAnimIcon?.repeatCount = LottieDrawable.INFINITE
                    // Starts playback only when it is stopped, so rebinding the same holder does
                    // not restart a loop that is already running.
                    if (backupStatusAnimIcon?.isAnimating() == false) {
                        backupStatusAnimIcon?.playAnimation()
                    }
                }
                else -> {
                    backupStatusAnimIcon?.visibility = View.GONE
                }
            }
        }
    }
}
