/*
 * Lays out an album grid where an optional horizontal smart-album cover strip and an optional
 * filter panel come first as full-width rows. After them come the albums, or a single empty-state
 * row once loading finishes with no albums. Every count, type and index is read live from the
 * AlbumProvider given to initProvider, so initProvider must run before the RecyclerView queries
 * the adapter. Album taps are pushed into a subject, and subscribeClick turns each one into an
 * AlbumContentActivity launch whose variant depends on the provider's openFrom answer.
 */
package com.zalvono.projectkailash.ui.album

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.databinding.ItemAlbumEmptyViewBinding
import com.zalvono.projectkailash.databinding.ItemAlbumFilterPanelBinding
import com.zalvono.projectkailash.databinding.ItemAlbumNormalBinding
import com.zalvono.projectkailash.databinding.ItemAlbumSmartListBinding
import com.zalvono.projectkailash.datasource.PreferenceManager
import com.zalvono.projectkailash.datasource.database.entity.AlbumTable
import com.zalvono.projectkailash.datasource.item.SmartAlbumCoverItem
import com.zalvono.projectkailash.datasource.item.ThumbSize
import com.zalvono.projectkailash.ui.SharingInfoHelper
import com.zalvono.projectkailash.util.getItemCountString
import com.zalvono.projectkailash.util.toInt
import com.zalvono.projectkailash.util.ThumbBindingHelper
import com.zalvono.projectkailash.widget.fastscroll.FastScrollGridLayoutManager
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject

/**
 * Also answers the fast-scroll layout manager's span questions, so header rows take the full width
 * and album columns are counted from the first album.
 */
class AlbumAdapter @Inject constructor(
        private val preferenceManager: PreferenceManager,
        private val thumbBindingHelper: ThumbBindingHelper,
        private val smartAlbumCoverAdapter: SmartAlbumCoverAdapter
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), FastScrollGridLayoutManager.FastScrollSpanSizeLookup {

    companion object {
        private const val TYPE_SMART = 0
        private const val TYPE_NORMAL = 1
        private const val TYPE_EMPTY = 2
        private const val TYPE_FILTER_PANEL = 3

        const val OPEN_FROM_ALBUM_TAB = 0
        const val OPEN_FROM_SHARING_TAB = 1

        /**
         * Size of the set of type constants, so the number of distinct row types, four here.
         */
        val VIEW_TYPE_COUNT = setOf(TYPE_SMART, TYPE_NORMAL, TYPE_EMPTY, TYPE_FILTER_PANEL).size
    }

    /**
     * Emits the album whose row was tapped; a tap has no effect until subscribeClick has
     * subscribed.
     */
    private val onClickSubject = PublishSubject.create<AlbumTable>()

    private lateinit var albumProvider: AlbumProvider
    private var onEmptyAddButtonCallback: AlbumEmptyViewHolder.OnAddButtonCallback? = null
    private var onFilterButtonCallback: AlbumFilterPanelViewHolder.OnFilterButtonCallback? = null

    init {
        // Stable ids rely on getItemId, which gives each header row a fixed id and each album its
        // own database id.
        setHasStableIds(true)
    }

    /**
     * All three must hold: an add-button callback was given, the album list is empty and the
     * provider reports loading finished, so an empty list that is still loading shows no row.
     */
    private val isNeedShowEmptyView: Boolean
        get() {
            return onEmptyAddButtonCallback != null
                    && albumProvider.albumList.isEmpty()
                    && albumProvider.isLoadingComplete
        }

    /**
     * Each emitted album becomes an intent carrying its id, shared-with-me flag and passphrase,
     * with an empty string for a null passphrase; NEW_TASK lets the launch work from a
     * non-Activity Context, and disposing the result ends the subscription.
     */
    fun subscribeClick(context: Context): Disposable {
        return onClickSubject.subscribe { album ->
            val intent = if (albumProvider.openFrom(album) == OPEN_FROM_SHARING_TAB) {
                AlbumContentActivity.getNormalAlbumIntentFromSharingTab(
                        context,
                        album.id,
                        album.isSharedWithMe,
                        album.passphrase ?: ""
                )
            } else {
                AlbumContentActivity.getNormalAlbumIntent(
                        context,
                        album.id,
                        album.isSharedWithMe,
                        album.passphrase ?: ""
                )
            }
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }

    /**
     * Both callbacks are optional: without emptyCallback the empty row is never shown, and without
     * filterCallback the filter panel is bound with a null callback.
     */
    fun initProvider(provider: AlbumProvider, emptyCallback: AlbumEmptyViewHolder.OnAddButtonCallback? = null, filterCallback: AlbumFilterPanelViewHolder.OnFilterButtonCallback? = null) {
        albumProvider = provider
        onEmptyAddButtonCallback = emptyCallback
        onFilterButtonCallback = filterCallback
    }

    /**
     * Checks run in order: smart strip at 0, filter panel at the index right after it (0 or 1),
     * then, when the empty row is due, any remaining position is the empty row, otherwise an
     * album; e.g. with both headers, 0 is smart, 1 is filter and 2 onward are albums.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            albumProvider.isNeedShowSmartAlbumCover && position == 0 -> {
                TYPE_SMART
            }
            isNeedShowAlbumFilter && position == smartAlbumListSize -> {
                TYPE_FILTER_PANEL
            }
            isNeedShowEmptyView -> {
                TYPE_EMPTY
            }
            else -> {
                TYPE_NORMAL
            }
        }
    }

    /**
     * Only album rows share columns; the smart strip, filter panel and empty row take the whole
     * width.
     */
    override fun isFullSpan(position: Int): Boolean {
        return getItemViewType(position) != TYPE_NORMAL
    }

    override fun getSpanIndex(position: Int, spanCount: Int): Int {
        return if (isFullSpan(position)) {
            0
        } else {
            // Columns are counted from the first album so headers don't shift them; e.g. with both
            // headers and spanCount 2, position 3 is album index 1 and lands in column 1.
            normalListIndex(position) % spanCount
        }
    }

    /**
     * Subtracts the 0 to 2 header rows in front of the albums, turning an adapter position into an
     * albumList index.
     */
    private fun normalListIndex(position: Int): Int {
        return position - smartAlbumListSize - albumFilterSize
    }

    override fun getItemId(position: Int): Long {
        // Non-album rows get fixed ids at the bottom of the Long range
        return when (getItemViewType(position)) {
            TYPE_SMART -> Long.MIN_VALUE
            TYPE_FILTER_PANEL -> Long.MIN_VALUE + 1
            TYPE_EMPTY -> Long.MIN_VALUE + 2
            else -> albumProvider.albumList.getOrNull(normalListIndex(position))?.id ?: -1L
        }
    }

    /**
     * Any type other than normal, smart or filter panel gets the empty row, built with the
     * add-button callback held at creation time.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        return when (viewType) {
            TYPE_NORMAL -> {
                val binding = ItemAlbumNormalBinding.inflate(inflater, parent, false)
                NormalAlbumViewHolder(binding)
            }
            TYPE_SMART -> {
                val binding = ItemAlbumSmartListBinding.inflate(inflater, parent, false)
                SmartAlbumListViewHolder(binding)
            }
            TYPE_FILTER_PANEL -> {
                val binding = ItemAlbumFilterPanelBinding.inflate(inflater, parent, false)
                AlbumFilterPanelViewHolder(binding)
            }
            else -> {
                val binding = ItemAlbumEmptyViewBinding.inflate(inflater, parent, false)
                AlbumEmptyViewHolder(binding, onEmptyAddButtonCallback)
            }
        }
    }

    /**
     * Example: smart strip and filter shown with three albums gives 3 + 1 + 1 + 0 = 5; with no
     * albums and loading finished, the empty row adds one.
     */
    override fun getItemCount(): Int {
        return albumProvider.albumList.size + smartAlbumListSize + albumFilterSize + isNeedShowEmptyView.toInt()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is SmartAlbumListViewHolder -> {
                holder.run {
                    // The first bind wires the shared cover adapter to this provider with a
                    // horizontal layout and no item animations; later binds of the same holder
                    // only refresh it.
                    if (smartAlbumList.adapter == null) {
                        val layoutManager = LinearLayoutManager(smartAlbumList.context, RecyclerView.HORIZONTAL, false)
                        smartAlbumList.adapter = smartAlbumCoverAdapter.also { it.initProvider(albumProvider) }
                        smartAlbumList.layoutManager = layoutManager
                        smartAlbumList.itemAnimator = null
                    } else {
                        smartAlbumCoverAdapter.notifyDataSetChanged()
                    }
                }
            }
            is NormalAlbumViewHolder -> {
                val normalAlbum = albumProvider.albumList[normalListIndex(position)]
                holder.run {
                    setupItem(normalAlbum)
                    // Captures the bound album itself, so a tap reports the album that was shown
                    // rather than re-reading the list.
                    itemView.setOnClickListener { onClickSubject.onNext(normalAlbum) }
                }
            }
            is AlbumEmptyViewHolder -> {
                // The empty image's top margin depends on whether the smart strip occupies the
                // first row.
                val imageMarginTop = if (albumProvider.isNeedShowSmartAlbumCover) {
                    R.dimen.empty_album_image_margin_top
                } else {
                    R.dimen.empty_album_image_margin_top_no_smart_album
                }
                holder.setImageMarginTop(imageMarginTop)
            }
            is AlbumFilterPanelViewHolder -> {
                holder.onBindViewHolder(albumProvider.isSupportSorting, preferenceManager.albumFilterBy, onFilterButtonCallback)
            }
        }
    }

    /**
     * Position is an index within the smart cover strip, not within this adapter.
     */
    fun notifySmartAlbumCoverItemChange(position: Int) {
        smartAlbumCoverAdapter.notifyItemChanged(position)
    }

    /**
     * 1 when the smart strip is shown, else 0; it is both the strip's row count and the filter
     * panel's position.
     */
    private val smartAlbumListSize: Int get() = albumProvider.isNeedShowSmartAlbumCover.toInt()

    private val albumFilterSize: Int get() = isNeedShowAlbumFilter.toInt()

    private val isNeedShowAlbumFilter: Boolean get() = albumProvider.isNeedShowAlbumFilter

    /**
     * Inner so it can use the adapter's thumbBindingHelper.
     */
    private inner class NormalAlbumViewHolder(
            binding: ItemAlbumNormalBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        private val thumbContainer = binding.thumbContainer
        private val thumbImage = binding.thumbImage
        private val title = binding.albumTitle
        private val itemCount = binding.albumCount
        private val sharingHelper = SharingInfoHelper(binding.sharingInfoLayout)
        private val emptyIcon = binding.emptyIcon

        init {
            // Clips the thumbnail to its container's outline shape.
            thumbContainer.clipToOutline = true
        }

        fun setupItem(item: AlbumTable) {
            val context = itemView.context
            title.text = item.name

            // Conditional albums show a fixed label instead of an item count.
            val typeString = if (item.realType.isCondition()) {
                context.getString(R.string.str_conditional_album)
            } else {
                getItemCountString(context, item.itemCount)
            }
            itemCount.text = typeString

            // Conditional albums get a cover even at zero items; other albums with zero items get
            // the placeholder.
            if (item.itemCount > 0 || item.realType.isCondition()) {
                thumbBindingHelper.bindAlbumCover(thumbImage, emptyIcon, item, ThumbSize.XL)
            } else {
                thumbBindingHelper.bindEmptyPlaceHolder(thumbImage, emptyIcon)
            }

            sharingHelper.bindAlbumItem(item)
        }
    }

    private class SmartAlbumListViewHolder(
            binding: ItemAlbumSmartListBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        val smartAlbumList = binding.smartAlbumList
    }

    /**
     * Only albumList and openFrom must be implemented; every other member defaults to empty or
     * false, which hides the smart strip, the filter panel and the empty row.
     */
    interface AlbumProvider {
        val albumList: List<AlbumTable>

        val smartAlbumCoverList: List<SmartAlbumCoverItem> get() = emptyList()

        val isLoadingComplete: Boolean get() = false

        val isSupportSorting: Boolean get() = false

        val isNeedShowAlbumFilter: Boolean get() = false

        val isNeedShowSmartAlbumCover: Boolean get() = false

        /**
         * The result is compared with OPEN_FROM_SHARING_TAB; any other value opens the normal
         * album intent.
         */
        fun openFrom(album: AlbumTable): Int
    }
}
