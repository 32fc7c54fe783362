/*
 * Shows smart albums in a grid where full-width section headers sit between album cells, all read
 * from a provider that initProvider must set before the RecyclerView asks for counts, types or
 * bindings. Whether an entry is a SmartGeoAlbumHeader decides its view type. The same test drives
 * the fast-scroll span lookup, so headers fill a whole row and cells restart their column count
 * after each header. Binding fills in titles and counts, loads covers through the thumbnail
 * helper, and adds a click that opens the album content screen for the provider's current type.
 */
package com.zalvono.projectkailash.ui.smartalbum

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.databinding.ItemSmartAlbumBinding
import com.zalvono.projectkailash.databinding.ItemSmartAlbumHeaderBinding
import com.zalvono.projectkailash.datasource.AlbumRepository.SmartAlbumType
import com.zalvono.projectkailash.datasource.database.entity.GeocodingTable
import com.zalvono.projectkailash.datasource.item.AlbumCoverItem
import com.zalvono.projectkailash.datasource.item.ISmartAlbumBaseInfo
import com.zalvono.projectkailash.datasource.item.ISmartAlbumItem
import com.zalvono.projectkailash.datasource.item.SmartGeoAlbumHeader
import com.zalvono.projectkailash.util.Utils
import com.zalvono.projectkailash.util.ThumbBindingHelper
import com.zalvono.projectkailash.util.getItemCountString
import com.zalvono.projectkailash.widget.fastscroll.FastScrollGridLayoutManager

import javax.inject.Inject

class SmartAlbumGridAdapter @Inject constructor(
    private val context: Context,
    private val thumbBindingHelper: ThumbBindingHelper
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), FastScrollGridLayoutManager.FastScrollSpanSizeLookup {
    companion object {
        private const val TYPE_HEADER = 1
        private const val TYPE_ITEM = 2
        /**
         * Counts the distinct type constants, so this is 2; keeping them in a set means a
         * duplicated value would lower the count.
         */
        val VIEW_TYPE_COUNT = setOf(TYPE_HEADER, TYPE_ITEM).size
    }

    /**
     * smartAlbumList is one flat list holding headers and album entries together. getSpanIndex
     * treats getHeaderIndex as the list index of the header that opens the section containing a
     * position.
     */
    interface SmartAlbumProvider {
        val smartAlbumList: List<ISmartAlbumItem>
        fun getHeaderIndex(sectionedPosition: Int): Int
        val currentType: SmartAlbumType
    }

    /**
     * Every adapter callback reads this, so any call before initProvider throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var smartAlbumProvider: SmartAlbumProvider

    fun initProvider(provider: SmartAlbumProvider) {
        this.smartAlbumProvider = provider
    }

    override fun getItemViewType(position: Int): Int {
        return if (isHeader(position)) TYPE_HEADER else TYPE_ITEM
    }

    override fun isFullSpan(position: Int): Boolean {
        return getItemViewType(position) == TYPE_HEADER
    }

    /**
     * A cell's column is its offset from the first cell after its section header. For example,
     * with a header at index 3 and spanCount 3, position 4 gives (4 - 4) % 3 = 0 and position 5
     * gives 1; headers always start at column 0.
     */
    override fun getSpanIndex(position: Int, spanCount: Int): Int {
        return when {
            isFullSpan(position) -> 0
            else -> (position - (smartAlbumProvider.getHeaderIndex(position) + 1)) % spanCount
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == TYPE_HEADER) {
            SmartAlbumHeaderViewHolder(ItemSmartAlbumHeaderBinding.inflate(inflater, parent, false))
        } else {
            SmartAlbumItemViewHolder(ItemSmartAlbumBinding.inflate(inflater, parent, false))
        }
    }

    override fun getItemCount(): Int {
        return smartAlbumProvider.smartAlbumList.size
    }

    /**
     * A header holder is filled only when its entry really is a SmartGeoAlbumHeader.
     * GeocodingTable is checked before the general ISmartAlbumBaseInfo case, so geo albums show
     * displayName instead of name.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val albumBaseTable: ISmartAlbumItem = smartAlbumProvider.smartAlbumList[position]

        if (holder is SmartAlbumHeaderViewHolder && albumBaseTable is SmartGeoAlbumHeader) {
            setupHeader(holder, albumBaseTable, position)
        } else if (holder is SmartAlbumItemViewHolder) {
            if (albumBaseTable is GeocodingTable) {
                holder.setInfo(albumBaseTable.id, albumBaseTable.inTeamLib, albumBaseTable.displayName, albumBaseTable.itemCount)
                val coverTable = AlbumCoverItem.fromSmartAlbumBaseTable(albumBaseTable)
                holder.setCover(coverTable)
            } else if (albumBaseTable is ISmartAlbumBaseInfo) {
                holder.setInfo(albumBaseTable.id, albumBaseTable.inTeamLib, albumBaseTable.name, albumBaseTable.itemCount)
                val coverTable = AlbumCoverItem.fromSmartAlbumBaseTable(albumBaseTable)
                holder.setCover(coverTable)
            }
        }
    }

    private fun setupHeader(holder: SmartAlbumHeaderViewHolder, albumBase: SmartGeoAlbumHeader, position: Int) {
        holder.title.text = albumBase.title
        // Only the first header in the list has no top gap; every later header is pushed down 16dp
        // to separate it from the section above.
        val margin = if (position == 0) 0f else 16f
        (holder.container.layoutParams as FrameLayout.LayoutParams).setMargins(0, Utils.dp2px(margin, context), 0, 0)
    }

    private fun isHeader(position: Int): Boolean {
        return smartAlbumProvider.smartAlbumList[position] is SmartGeoAlbumHeader
    }

    inner class SmartAlbumHeaderViewHolder(binding: ItemSmartAlbumHeaderBinding) : RecyclerView.ViewHolder(binding.root) {
        val container: LinearLayout = binding.container
        val title: TextView = binding.title
    }

    inner class SmartAlbumItemViewHolder(binding: ItemSmartAlbumBinding) : RecyclerView.ViewHolder(binding.root) {
        private val thumbImage: ImageView = binding.thumbImage
        private val albumTitle: TextView = binding.albumTitle
        private val albumCount: TextView = binding.albumCount

        /**
         * The click listener is replaced on each bind, so it always captures the id, team-library
         * flag and title of the album now shown.
         */
        fun setInfo(id: Long, inTeamLib: Boolean, title: String, count: Int) {
            albumTitle.text = title
            setAlbumCount(count)
            itemView.setOnClickListener {
                context.startActivity(SmartAlbumContentActivity.getIntent(context, smartAlbumProvider.currentType, id, inTeamLib, title).apply {
                    // Starting an activity from a Context that is not an Activity needs
                    // FLAG_ACTIVITY_NEW_TASK, and the injected context may not be one.
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                })
            }
        }

        /**
         * TAG albums use the shared item-count formatter. Other types pick the singular string for
         * a count of 0 or 1; a count of 5, for example, goes into str_photo_count.
         */
        private fun setAlbumCount(count: Int) {
            var countText = ""
            if (smartAlbumProvider.currentType == SmartAlbumType.TAG) {
                countText = getItemCountString(albumCount.context, count)
            } else if (count <= 1) {
                countText = albumCount.context.getString(R.string.str_photo_count_single)
            } else {
                countText = albumCount.context.getString(R.string.str_photo_count, count)
            }
            albumCount.text = countText
        }

        fun setCover(coverTable: AlbumCoverItem) {
            // The helper also receives the current album type, so the same cover data can be drawn
            // differently for each kind of smart album.
            thumbBindingHelper.bindSmartAlbumCover(thumbImage, smartAlbumProvider.currentType, coverTable)
        }
    }
}
