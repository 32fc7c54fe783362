package com.zalvono.projectkailash.appwidget.albums.configuration

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zalvono.projectkailash.databinding.ItemAddToAlbumBinding
import com.zalvono.projectkailash.datasource.database.entity.AlbumTable
import com.zalvono.projectkailash.datasource.item.ThumbSize
import com.zalvono.projectkailash.util.ThumbBindingHelper
import com.zalvono.projectkailash.util.getItemCountString
import com.zalvono.projectkailash.util.toVisibility
import com.zalvono.projectkailash.widget.fastscroll.FastScrollGridLayoutManager
import javax.inject.Inject

/**
 * One row per album with its cover, name and item count; the chosen album is checked.
 */
class AlbumChooserAdapter @Inject constructor(
    private val thumbBindingHelper: ThumbBindingHelper
) : RecyclerView.Adapter<AlbumChooserAdapter.AlbumViewHolder>(), FastScrollGridLayoutManager.FastScrollSpanSizeLookup {
    companion object {
        const val PAYLOAD_OVERLAY = "overlay"
    }

    interface AlbumChooserProvider {
        fun getAlbumList(): List<AlbumTable>
        fun isAlbumSelected(albumId: Long): Boolean
        fun onItemSelected(selectId: Long)
    }

    private lateinit var albumProvider: AlbumChooserProvider

    fun initProvider(provider: AlbumChooserProvider) {
        albumProvider = provider
    }

    override fun isFullSpan(position: Int): Boolean = true

    override fun getSpanIndex(position: Int, spanCount: Int): Int = 0

    override fun getItemCount(): Int = albumProvider.getAlbumList().size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AlbumViewHolder {
        return AlbumViewHolder(ItemAddToAlbumBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: AlbumViewHolder, position: Int) {
        val item = albumProvider.getAlbumList().getOrNull(position) ?: return
        holder.bind(item)
    }

    override fun onBindViewHolder(holder: AlbumViewHolder, position: Int, payloads: MutableList<Any>) {
        val item = albumProvider.getAlbumList().getOrNull(position)
        // The overlay payload only moves the check mark; the cover is not reloaded.
        if (payloads.contains(PAYLOAD_OVERLAY) && item != null) {
            holder.bindOverlay(albumProvider.isAlbumSelected(item.id))
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    inner class AlbumViewHolder(binding: ItemAddToAlbumBinding) : RecyclerView.ViewHolder(binding.root) {
        private val thumbImage = binding.thumbImage
        private val iconImage = binding.iconImage
        private val albumTitle = binding.albumTitle
        private val albumCount = binding.albumCount
        private val check = binding.btCheck

        init {
            binding.separatorDot.visibility = View.GONE
            binding.albumShareInfo.visibility = View.GONE
        }

        fun bind(item: AlbumTable) {
            itemView.setOnClickListener {
                albumProvider.onItemSelected(item.id)
            }
            albumTitle.text = item.name
            albumCount.text = albumCount.context.getItemCountString(item.itemCount)
            if (item.itemCount == 0) {
                thumbBindingHelper.bindEmptyPlaceHolder(thumbImage)
                iconImage.visibility = View.VISIBLE
            } else {
                thumbBindingHelper.bindAlbumCover(thumbImage, item, ThumbSize.SM)
                iconImage.visibility = View.GONE
            }
            bindOverlay(albumProvider.isAlbumSelected(item.id))
        }

        fun bindOverlay(isSelected: Boolean) {
            check.visibility = isSelected.toVisibility()
        }
    }
}
