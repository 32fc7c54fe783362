/*
 * Binds one timeline thumbnail cell: loads the small thumbnail through Glide, marks videos and
 * their duration, and swaps in a fallback icon from the load listener's callback. bind runs for
 * each item on a recycled view, so it resets the fallback icon and the video views every time.
 * setImageInfo and setImageBroken only change visibility, text and icon resources.
 */
package com.zalvono.projectkailash.ui.timeline

import android.net.Uri
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.databinding.ItemTimelineImageBinding
import com.zalvono.projectkailash.datasource.ConnectionManager
import com.zalvono.projectkailash.datasource.api.ApiBrowseItem
import com.zalvono.projectkailash.datasource.items.ImageType
import com.zalvono.projectkailash.datasource.items.ThumbSize
import com.zalvono.projectkailash.datasource.items.ThumbStat
import com.zalvono.projectkailash.datasource.items.TimelineImage
import com.zalvono.projectkailash.util.SimpleRequestListener
import com.zalvono.projectkailash.util.Utils

class TimelineImageViewHolder(
        binding: ItemTimelineImageBinding
) : RecyclerView.ViewHolder(binding.root) {
    private val ivThumb = binding.ivThumb
    private val ivInfo = binding.infoImage
    private val vEmptyIcon = binding.emptyIcon
    private val ivDefaultIcon = binding.defaultIcon
    private val tvDuration = binding.durationText
    private val videoOverlay = binding.videoOverlay

    fun bind(item: TimelineImage, getParamBuilder: ApiBrowseItem.GetParamBuilder?, connectionManager: ConnectionManager) {
        // Requests the ThumbSize.SM thumbnail and passes a missing cacheKey as an empty string. It
        // forwards the team-library flag and the optional parameter builder.
        val url = connectionManager.composeUnitThumbUrl(item.unitId, item.cacheKey ?: "",
            ThumbSize.SM, false, item.inTeamLib, getParamBuilder)

        Glide.with(itemView)
                .load(Uri.parse(url))
                .dontAnimate()
                .apply(RequestOptions().centerCrop())
                .listener(SimpleRequestListener { setImageBroken(item) })
                .into(ivThumb)

        // Hides a fallback icon left visible by the previous item bound to this recycled holder.
        vEmptyIcon.visibility = View.GONE

        setImageInfo(item.type, item.duration)
    }

    private fun setImageInfo(type: ImageType, duration: Long?) {
        if (type.isVideo()) {
            ivInfo.visibility = View.VISIBLE
            videoOverlay.visibility = View.VISIBLE
        } else {
            ivInfo.visibility = View.GONE
            videoOverlay.visibility = View.GONE
        }

        // format video duration
        if (type.isVideo() && duration != null) {
            tvDuration.visibility = View.VISIBLE
            tvDuration.text = Utils.getStringFromDuration(duration)
        } else {
            tvDuration.visibility = View.GONE
        }
    }

    private fun setImageBroken(item: TimelineImage) {
        // A converting thumbnail status takes precedence. Otherwise isAmeDefect picks ic_hevc_l
        // for videos or ic_heic_l for other items, and anything else gets ic_default_fail_l.
        if (ThumbStat.fromString(item.smStatus).isConverting()) {
            ivDefaultIcon.setImageResource(R.drawable.ic_default_loading_l)
        } else {
            if (item.isAmeDefect()) {
                if (item.type.isVideo())
                    ivDefaultIcon.setImageResource(R.drawable.ic_hevc_l)
                else
                    ivDefaultIcon.setImageResource(R.drawable.ic_heic_l)
            } else {
                ivDefaultIcon.setImageResource(R.drawable.ic_default_fail_l)
            }
        }

        // The chosen icon becomes visible only through this container, which bind hides again on
        // the next bind.
        vEmptyIcon.visibility = View.VISIBLE
    }
}
