/*
 * Shows the provider's folder content as chooser rows. Folders get a lock or plain icon and a next
 * arrow; images get a thumbnail, a photo or video indicator and a dimmed title. initProvider must
 * be called before the adapter is used, because item count, binding and click handling all read
 * folderProvider. Row clicks are emitted as positions through a subject, whose subscriber enters
 * the folder at that position and does nothing for images.
 */
package com.zalvono.projectkailash.ui.folder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.databinding.ItemFolderChooserBinding
import com.zalvono.projectkailash.datasource.database.entity.FolderTable
import com.zalvono.projectkailash.datasource.item.TimelineImage
import com.zalvono.projectkailash.thumbcontributor.ThumbContributionParam
import com.zalvono.projectkailash.util.ThumbBindingHelper
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject

class FolderChooserAdapter @Inject constructor(
    private val context: Context,
    private val thumbBindingHelper: ThumbBindingHelper
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Carries clicked positions; it is subscribed once in init and fed by each bound row.
     */
    private val onClickSubject = PublishSubject.create<Int>()
    private lateinit var folderProvider: FolderAdapter.FolderProvider

    init {
        // folderProvider is read only when a click arrives, so the subscription can be made before
        // initProvider is called.
        onClickSubject.subscribe { position: Int ->
            if (position < folderProvider.folderContent.size) {
                val item = folderProvider.folderContent.getFullContent()[position]
                if (item is FolderTable) {
                    folderProvider.enterFolder(item, position)
                }
            }
        }
    }

    fun initProvider(provider: FolderAdapter.FolderProvider) {
        this.folderProvider = provider
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = ItemFolderChooserBinding.inflate(inflater, parent, false)
        return ViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return folderProvider.folderContent.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as ViewHolder
        // Replaces any listener left from a previous bind of this recycled holder with one for the
        // new position.
        holder.itemView.setOnClickListener {
            onClickSubject.onNext(position)
        }

        val item = folderProvider.folderContent.getFullContent()[position]
        if (item is FolderTable) {
            // Every view is set in both branches because holders are reused between folder rows
            // and image rows.
            vh.thumbMask.visibility = View.GONE
            vh.thumbImageView.visibility = View.GONE
            vh.nextIndicator.visibility = View.VISIBLE
            vh.titleText.text = item.folderName
            vh.titleText.setTextColor(ContextCompat.getColor(context, R.color.LC1))
            vh.folderImage.visibility = View.VISIBLE
            vh.folderImage.setImageResource(
                when {
                    item.isLocked() -> R.drawable.ic_folder_lock
                    else -> R.drawable.ic_folder_l
                }
            )
            vh.errorIndicator.visibility = View.GONE
        } else if (item is TimelineImage) {
            vh.thumbImageView.visibility = View.VISIBLE
            vh.folderImage.visibility = View.GONE
            vh.nextIndicator.visibility = View.GONE
            vh.titleText.text = item.fileName
            vh.titleText.setTextColor(ContextCompat.getColor(context, R.color.textPrimaryAlpha20))
            // The helper sets the thumbnail and error indicator, and contributeThumb is given the
            // folder id and download permission.
            thumbBindingHelper.bindItem(vh.thumbImageView, vh.errorIndicator, item)
            val param = ThumbContributionParam(
                folderId = folderProvider.folderId,
                folderPermission = folderProvider.currentFolderPermission.download
            )
            thumbBindingHelper.contributeThumb(item, param, vh.errorIndicator)
            // Only the drawable is swapped here; the indicator's visibility, as left by the
            // helper, still decides the mask below.
            vh.errorIndicator.setImageDrawable(
                if (item.isVideo) ContextCompat.getDrawable(context, R.drawable.ic_video_type)
                else ContextCompat.getDrawable(context, R.drawable.ic_photo_type)
            )
            // The mask is shown only while the indicator is hidden.
            vh.thumbMask.visibility = if (vh.errorIndicator.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }
    }

    class ViewHolder(binding: ItemFolderChooserBinding) : RecyclerView.ViewHolder(binding.root) {
        val thumbMask: View = binding.thumbMask
        val thumbImageView: ImageView = binding.thumbImage
        val folderImage: ImageView = binding.folderImage
        val errorIndicator: ImageView = binding.errorIndicator
        val titleText: TextView = binding.title
        val nextIndicator: ImageView = binding.nextIndicator
    }
}
