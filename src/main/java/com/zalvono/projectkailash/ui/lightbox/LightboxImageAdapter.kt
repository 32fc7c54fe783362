package com.zalvono.projectkailash.ui.lightbox

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.databinding.ItemLightboxBinding
import com.zalvono.projectkailash.datasource.network.ConnectionManager
import com.zalvono.projectkailash.datasource.UserSettingsManager
import com.zalvono.projectkailash.datasource.network.api.ApiBrowseItem
import com.zalvono.projectkailash.datasource.item.ThumbSize
import com.zalvono.projectkailash.datasource.items.ThumbStat
import com.zalvono.projectkailash.datasource.items.TimelineImage
import com.zalvono.projectkailash.util.SimpleRequestListener
import com.zalvono.projectkailash.util.toVisibility

/**
 * The item count and each bound item come straight from imageList, so the adapter shows whatever
 * that list holds.
 */
class LightboxImageAdapter(
    private val imageList: List<TimelineImage>,
    private val getParamBuilder: ApiBrowseItem.GetParamBuilder?,
    var connectionManager: ConnectionManager,
    var userSettingsManager: UserSettingsManager
) : RecyclerView.Adapter<LightboxImageAdapter.LightboxImageViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LightboxImageViewHolder {
        val binding = ItemLightboxBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return LightboxImageViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return imageList.size
    }

    override fun onBindViewHolder(holder: LightboxImageViewHolder, position: Int) {
        val timelineImage = imageList[position]
        // The SM and XL URLs differ only in ThumbSize. A null cacheKey becomes an empty string in
        // both.
        val smUrl = connectionManager.composeUnitThumbUrl(timelineImage.unitId, timelineImage.cacheKey ?: "", ThumbSize.SM, false, timelineImage.inTeamLib, getParamBuilder)
        val xlUrl = connectionManager.composeUnitThumbUrl(timelineImage.unitId, timelineImage.cacheKey ?: "", ThumbSize.XL, false, timelineImage.inTeamLib, getParamBuilder)

        // The SM request is never put into a target itself. It runs only as the thumbnail of the
        // XL request below.
        val smRequest = Glide.with(holder.itemView.context).load(smUrl).fitCenter()

        // The failure listener sits on the XL request, so setImageBroken runs when the full-size
        // load fails.
        Glide.with(holder.itemView.context).load(Uri.parse(xlUrl)).thumbnail(smRequest)
            .listener(SimpleRequestListener { holder.setImageBroken(timelineImage) })
            .into(holder.binding.image)

        holder.binding.playIcon.visibility = timelineImage.isVideo().toVisibility()
        // Clears the failure icon and message left by this holder's previous item. setImageBroken
        // decides again whether to show them.
        holder.binding.defaultIcon.visibility = View.GONE
        holder.binding.ameErrorText.visibility = View.GONE
    }

    /**
     * An inner class, so setImageBroken can read the adapter's userSettingsManager.
     */
    inner class LightboxImageViewHolder(val binding: ItemLightboxBinding) : RecyclerView.ViewHolder(binding.root) {
        private val image: ImageView = binding.image
        private val defaultIcon: ImageView = binding.defaultIcon
        private val ameErrorText: TextView = binding.ameErrorText
        private val context: Context = binding.root.context

        fun setImageBroken(item: TimelineImage) {
            // The loading icon appears if either the SM or the XL status is converting, and this
            // takes priority over an AME defect.
            if (ThumbStat.fromString(item.smStatus).isConverting() || ThumbStat.fromString(item.xlStatus).isConverting()) {
                defaultIcon.setImageResource(R.drawable.ic_default_loading_l)
            } else if (item.isAmeDefect()) {
                if (item.type.isVideo()) {
                    defaultIcon.setImageResource(R.drawable.ic_hevc_l)
                } else {
                    defaultIcon.setImageResource(R.drawable.ic_heic_l)
                }
                // Admins and other users get different install messages for the same defect.
                if (userSettingsManager.userIsAdmin) {
                    ameErrorText.text = context.getString(R.string.str_ame_need_to_install_admin)
                } else {
                    ameErrorText.text = context.getString(R.string.str_ame_need_to_install)
                }
            } else {
                defaultIcon.setImageResource(R.drawable.ic_default_fail_l)
            }
            // The icon is shown only when the ImageView holds no drawable. If some image is on
            // screen, the failure marks stay hidden.
            val visible = (image.drawable == null).toVisibility()
            defaultIcon.visibility = visible
            // The message follows the icon's visibility only for an AME defect with neither size
            // converting. This is the same case in which the text was set above; every other case
            // hides it.
            ameErrorText.visibility = if (item.isAmeDefect() && !ThumbStat.fromString(item.smStatus).isConverting() && !ThumbStat.fromString(item.xlStatus).isConverting()) visible else View.GONE
        }
    }
}
