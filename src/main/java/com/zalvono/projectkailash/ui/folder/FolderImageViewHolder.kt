/*
 * Binds one folder grid cell to a TimelineImage. It loads the small thumbnail with Glide,
 * center-cropped. If that load fails, a status icon is shown over the cell in place of the
 * thumbnail. bind also sets the video marks and the duration text for the item. Each bind resets
 * every overlay it touches, because RecyclerView reuses the holder for other items.
 */
package com.zalvono.projectkailash.ui.folder

import android.net.Uri
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.imageview.ShapeableImageView
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.databinding.ItemFolderImageBinding
import com.zalvono.projectkailash.datasource.network.ConnectionManager
import com.zalvono.projectkailash.datasource.items.ImageType
import com.zalvono.projectkailash.datasource.item.ThumbSize
import com.zalvono.projectkailash.datasource.items.ThumbStat
import com.zalvono.projectkailash.datasource.items.TimelineImage
import com.zalvono.projectkailash.util.SimpleRequestListener
import com.zalvono.projectkailash.util.Utils

class FolderImageViewHolder(binding: ItemFolderImageBinding) : RecyclerView.ViewHolder(binding.root) {
    private val ivThumb: ShapeableImageView = binding.ivThumb
    private val ivInfo: ImageView = binding.infoImage
    private val vEmptyIcon: FrameLayout = binding.emptyIcon
    private val ivDefaultIcon: ImageView = binding.defaultIcon
    private val tvDuration: TextView = binding.durationText
    private val videoOverlay: ShapeableImageView = binding.videoOverlay

    fun bind(item: TimelineImage, connectionManager: ConnectionManager) {
        // A null cacheKey is passed as an empty string. The false flag and inTeamLib go straight
        // to ConnectionManager to build the URL.
        val smUrl = connectionManager.composeUnitThumbUrl(item.unitId, item.cacheKey ?: "", ThumbSize.SM, false, item.inTeamLib)
        Glide.with(itemView).load(Uri.parse(smUrl)).dontAnimate()
            .apply(RequestOptions().centerCrop())
            .listener(SimpleRequestListener { setImageBroken(item) }).into(ivThumb)

        // Hides the failure icon left from the holder's previous item. Only the Glide failure
        // listener shows it again.
        vEmptyIcon.visibility = View.GONE
        setImageInfo(item.type, item.duration)
    }

    /**
     * The info icon and the video overlay both follow isVideo. The duration text needs a video and
     * a non-null duration, so a photo that has a duration still hides all three.
     */
    private fun setImageInfo(type: ImageType, duration: Long?) {
        if (type.isVideo()) {
            ivInfo.visibility = View.VISIBLE
            videoOverlay.visibility = View.VISIBLE
        } else {
            ivInfo.visibility = View.GONE
            videoOverlay.visibility = View.GONE
        }

        if (type.isVideo() && duration != null) {
            tvDuration.visibility = View.VISIBLE
            val durationString = Utils.getStringFromDuration(duration)
            tvDuration.text = durationString
        } else tvDuration.visibility = View.GONE
    }

    /**
     * Picks the icon in a fixed order: converting status, then AME defect (HEVC for video, HEIC
     * otherwise), then generic failure. For example, an item that is both converting and defective
     * shows the loading icon.
     */
    private fun setImageBroken(timelineImage: TimelineImage) {
        if (ThumbStat.fromString(timelineImage.smStatus).isConverting()) {
            ivDefaultIcon.setImageResource(R.drawable.ic_default_loading_l)
        } else if (timelineImage.isAmeDefect()) {
            if (timelineImage.type.isVideo()) {
                ivDefaultIcon.setImageResource(R.drawable.ic_hevc_l)
            } else {
                ivDefaultIcon.setImageResource(R.drawable.ic_heic_l)
            }
        } else {
            ivDefaultIcon.setImageResource(R.drawable.ic_default_fail_l)
        }
        vEmptyIcon.visibility = View.VISIBLE
    }
}
