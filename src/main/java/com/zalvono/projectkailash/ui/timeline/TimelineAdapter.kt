/*
 * Drives a timeline grid in a RecyclerView that mixes date headers, image thumbnails, items whose
 * upload icon is animating and a loading row. The list, view mode, upload status and header
 * lookups all come from a TimelineProvider, so initProviders must run before any binding or click
 * handling reads the lateinit fields. Thumbnail clicks and long-clicks are pushed into two
 * subjects, and subscribeClick and subscribeLongClick turn them into selection toggles, a
 * month-view switch, a lightbox launch or a drag selection. Selection lives in the data source
 * that selectionModeManager provides for key(). Changes reach the UI through partial rebinds keyed
 * by the payload constants, and affected headers then recompute their all-checked state.
 */
package com.zalvono.projectkailash.ui.timeline

import android.content.Context
import android.content.Intent
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.google.android.material.imageview.ShapeableImageView
import com.zalvono.projectkailash.databinding.ItemTimelineHeaderBinding
import com.zalvono.projectkailash.databinding.ItemTimelineImageLottieBinding
import com.zalvono.projectkailash.databinding.ItemTimelineImageStaticBinding
import com.zalvono.projectkailash.databinding.ItemTimelineLoadingBinding
import com.zalvono.projectkailash.datasource.ImageRepository
import com.zalvono.projectkailash.datasource.SelectionModeManager
import com.zalvono.projectkailash.datasource.SelectionModeManager.Mode
import com.zalvono.projectkailash.datasource.UserSettingsManager
import com.zalvono.projectkailash.datasource.item.ITimelineItem
import com.zalvono.projectkailash.datasource.item.TimelineHeader
import com.zalvono.projectkailash.datasource.item.TimelineImage
import com.zalvono.projectkailash.datasource.item.TimelineLoadingIndicator
import com.zalvono.projectkailash.datasource.network.AppScope
import com.zalvono.projectkailash.datasource.selectionmode.SelectionModeScope
import com.zalvono.projectkailash.datasource.selectionmode.SelectionModeScopeProvider
import com.zalvono.projectkailash.ui.lightbox.LightboxActivity
import com.zalvono.projectkailash.ui.selectionmode.ImageSelectionModeActivity
import com.zalvono.projectkailash.upload.datasource.timelineicon.UploadIconStatus
import com.zalvono.projectkailash.upload.datasource.timelineicon.iconIsAnimating
import com.zalvono.projectkailash.util.ThumbBindingHelper
import com.zalvono.projectkailash.util.Utils
import com.zalvono.projectkailash.widget.ICanDragSelection
import com.zalvono.projectkailash.widget.MyDragSelectListener
import com.zalvono.projectkailash.widget.fastscroll.FastScrollGridLayoutManager
import com.zalvono.projectkailash.widget.fastscroll.IHeaderItem
import com.zalvono.projectkailash.widget.fastscroll.StickyHeaderAdapter
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Serves as adapter, drag-selection target, span lookup for the fast-scroll grid and selection
 * scope, with its selection key delegated to the provider.
 */
class TimelineAdapter @Inject constructor(
    override val selectionModeManager: SelectionModeManager,
    private val thumbBindingHelper: ThumbBindingHelper,
    private val imageRepository: ImageRepository,
    private val userSettingsManager: UserSettingsManager
) : StickyHeaderAdapter(),
    ICanDragSelection,
    FastScrollGridLayoutManager.FastScrollSpanSizeLookup,
    SelectionModeScope {

    /**
     * Supplies everything the adapter reads at bind time; the adapter keeps no copy of the list or
     * the view mode.
     */
    interface TimelineProvider : SelectionModeScopeProvider {
        fun getUploadIconStatus(item: ITimelineItem): UploadIconStatus?
        val timelineHelper: TimelineHelper
        fun getCurrentViewMode(): ViewMode
        fun switchToMonthView(position: Int)
        fun getCurrentInTeamLib(): Boolean
    }

    /**
     * A mode's int form is its maxAddressLevel, which is what fromInt matches.
     */
    enum class ViewMode(val maxAddressLevel: Int, val cachePageSize: Float) {
        DAY(6, 0.8f),
        MONTH(4, 0.9f),
        YEAR(1, 1f);

        /**
         * Steps toward finer grouping: YEAR to MONTH to DAY, and DAY stays DAY.
         */
        val largerViewMode: ViewMode
            get() = when (this) {
                YEAR -> MONTH
                MONTH -> DAY
                else -> DAY
            }

        /**
         * Steps toward coarser grouping: DAY to MONTH to YEAR, and YEAR stays YEAR.
         */
        val smallerViewMode: ViewMode
            get() = when (this) {
                MONTH -> YEAR
                DAY -> MONTH
                else -> YEAR
            }

        companion object {
            @Suppress("unused")
            fun fromInt(value: Int): ViewMode {
                // 1 and 4 match YEAR and MONTH; 6 and every unknown value fall back to DAY.
                return when (value) {
                    1 -> YEAR
                    4 -> MONTH
                    else -> DAY
                }
            }
        }
    }

    /**
     * Not cached: each access goes through the provider, so it reflects whatever list the helper
     * currently holds.
     */
    private val timelineList: List<ITimelineItem>
        get() = timelineProvider.timelineHelper.timelineList

    private val currentViewMode: ViewMode
        get() = timelineProvider.getCurrentViewMode()

    /**
     * Carry adapter positions captured when a thumbnail was last bound, not positions looked up at
     * click time.
     */
    private val onClickSubject: PublishSubject<Int> = PublishSubject.create()
    private val onLongClickSubject: PublishSubject<Int> = PublishSubject.create()

    private lateinit var timelineProvider: TimelineProvider
    private lateinit var dragSelectListener: MyDragSelectListener

    /**
     * Selection mode takes priority, so a tap toggles the item; otherwise YEAR view zooms into
     * month view at that position, and any other view opens the lightbox.
     */
    fun subscribeClick(context: Context): Disposable {
        return onClickSubject.subscribe {
            if (isSelectionMode()) {
                toggleImageItem(it)
            } else {
                if (timelineProvider.getCurrentViewMode() == ViewMode.YEAR) {
                    timelineProvider.switchToMonthView(it)
                } else {
                    // The helper converts the adapter position, which counts headers, into the
                    // index the lightbox expects.
                    val intent = LightboxActivity.getStartTimelineIntent(
                        context,
                        timelineProvider.timelineHelper.getActualIndex(
                            it
                        )
                    )
                    // The flag lets the start succeed even when the given context is not an
                    // Activity.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    context.startActivity(intent)
                }
            }
        }
    }

    fun subscribeLongClick(context: Context): Disposable {
        // Long-press does nothing in YEAR view.
        return onLongClickSubject.subscribe {
            if (timelineProvider.getCurrentViewMode() != ViewMode.YEAR) {
                // Selection mode is entered only from an ImageSelectionModeActivity, but the drag
                // selection below starts in either case.
                if (!isSelectionMode() && context is ImageSelectionModeActivity) {
                    context.enterSelectionMode(Mode.TIMELINE)
                }
                startDragSelection(it)
            }
        }
    }

    /**
     * Must be called before anything else touches timelineProvider or dragSelectListener, or the
     * lateinit access throws.
     */
    fun initProviders(provider: TimelineProvider, dragListener: MyDragSelectListener) {
        this.timelineProvider = provider
        this.dragSelectListener = dragListener
    }

    override fun key(): Mode {
        return timelineProvider.key()
    }

    /**
     * Images keep their own id and headers derive theirs from the date, so both stay stable when
     * the list is rebuilt; other rows fall back to hashCode, and out-of-range positions get NO_ID.
     */
    override fun getItemId(position: Int): Long {
        return if (position < timelineList.size) {
            when (val item = timelineList[position]) {
                is TimelineImage -> {
                    item.itemId
                }
                is TimelineHeader -> {
                    item.date.hashCode().toLong()
                }
                else -> {
                    item.hashCode().toLong()
                }
            }
        } else {
            RecyclerView.NO_ID
        }
    }

    override fun isFullSpan(position: Int): Boolean {
        return when (getItemViewType(position)) {
            TYPE_HEADER,
            TYPE_LOADING -> {
                true // If it is a header, or loading indicator, it is full span
            }
            TYPE_ITEM, TYPE_UPLOADING_ITEM -> {
                false // If it is an ordinary item, or uploading item, it shouldn't be full span
            }
            else -> {
                false
            }
        }
    }

    /**
     * The column is the offset from the first row after the section's header, modulo spanCount.
     * For example, with the header at 10 and spanCount 4, position 15 gives (15 - 11) % 4 = 0, so
     * it starts a new row.
     */
    override fun getSpanIndex(position: Int, spanCount: Int): Int {
        return if (isFullSpan(position)) {
            0
        } else {
            (position - (getHeaderIndex(position) + 1)) % spanCount
        }
    }

    private fun getHeaderIndex(position: Int): Int {
        return timelineProvider.timelineHelper.getHeaderIndex(position)
    }

    /**
     * Any unrecognised view type gets the static image holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            TYPE_HEADER -> TimelineHeaderViewHolder(ItemTimelineHeaderBinding.inflate(inflater, parent, false))
            TYPE_UPLOADING_ITEM -> UploadingItemViewHolder(ItemTimelineImageLottieBinding.inflate(inflater, parent, false))
            TYPE_LOADING -> LoadingIndicatorViewHolder(ItemTimelineLoadingBinding.inflate(inflater, parent, false))
            else -> ItemViewHolder(ItemTimelineImageStaticBinding.inflate(inflater, parent, false))
        }
    }

    override fun getItemCount(): Int {
        return timelineList.size
    }

    /**
     * Each payload is handled only when holder and item types agree, and several payloads can
     * apply in one call. When none applied, including an empty payload list, super takes over.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int, payloads: MutableList<Any>) {
        if (position < timelineList.size) {
            val viewItem = timelineList[position]
            var shouldUpdate = false
            when {
                holder is ItemViewHolder && viewItem is TimelineImage -> {
                    if (payloads.contains(PAYLOAD_ITEM_CHECKBOX)) {
                        bindItemCheckBox(holder, viewItem)
                        shouldUpdate = true
                    }
                    if (payloads.contains(PAYLOAD_ITEM_BACKUP_STATUS)) {
                        bindItemUploadStatus(holder, viewItem)
                        bindItemStackInfo(holder, viewItem)
                        shouldUpdate = true
                    }
                    if (payloads.contains(PAYLOAD_ITEM_INDICATOR)) {
                        // The indicator payload redraws the thumbnail only for defect-flagged
                        // images, yet it still counts as handled, so no full rebind follows.
                        if (viewItem.isSmAmeDefect) {
                            bindItemThumb(holder, viewItem, position)
                        }
                        shouldUpdate = true
                    }
                }
                holder is TimelineHeaderViewHolder && viewItem is TimelineHeader -> {
                    if (payloads.contains(PAYLOAD_ITEM_CHECKBOX)) {
                        bindItemCheckBox(holder, position)
                        shouldUpdate = true
                    }
                    if (payloads.contains(PAYLOAD_FORCE_CALCULATE_LOCATION)) {
                        bindHeader(holder, viewItem)
                        shouldUpdate = true
                    }
                }
            }

            // Call super when nothing else do the update.
            if (!shouldUpdate) {
                super.onBindViewHolder(holder, position, payloads)
            }
        }
    }

    /**
     * Holders that match neither pair, such as loading or uploading rows, are left untouched here.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (position < timelineList.size) {
            val viewItem = timelineList[position]
            if (holder is TimelineHeaderViewHolder && viewItem is TimelineHeader) {
                bindHeader(holder, viewItem)
            } else if (holder is ItemViewHolder && viewItem is TimelineImage) {
                bindItemThumb(holder, viewItem, position)
                bindItemUploadStatus(holder, viewItem)
                bindItemStackInfo(holder, viewItem)
                bindItemCheckBox(holder, viewItem)
                holder.setFavorite(viewItem.isFavorite, timelineProvider.getCurrentViewMode())
            }
        }
    }

    /**
     * The header's position comes from the helper by identity, not from the holder, so checkbox
     * scans and section toggles use the header's current place in the list.
     */
    override fun bindHeader(holder: ViewHolder, header: IHeaderItem) {
        if (holder is TimelineHeaderViewHolder && header is TimelineHeader) {
            val itemViewPosition = timelineProvider.timelineHelper
                .getHeaderAdapterPosition(header)
            val title = header.getDateTitle(currentViewMode)

            holder.setIsSelecting(isSelectionMode())
            // Outside selection mode the box is always shown unchecked, whatever the data source
            // holds.
            holder.setChecked(isSelectionMode() && isAllSectionImagesChecked(itemViewPosition))
            holder.itemView.setOnClickListener {
                // Header taps only matter in selection mode; they flip the box first and then push
                // that new state to every image in the section.
                if (!isSelectionMode()) return@setOnClickListener
                holder.checkImageView.toggle()
                checkAllSectionImages(itemViewPosition, holder.checkImageView.isChecked)
            }

            // rebind location when the title changes or the header already knows its location
            if (holder.title.text != title || header.location != null) {
                // When the title changes, this replaces a location left over from the holder's
                // previous header, which may mean setting null until the async lookup finishes.
                holder.setLocation(header.location)
            }
            holder.title.text = title

            // Runs on every header bind, so the location is fetched again even when one is already
            // shown.
            asyncBindHeaderLocation(holder, header)
        }
    }

    /**
     * Walks from the row after the header up to the next header, and the first unselected image
     * returns false. Non-image rows are skipped, so a section with no images counts as fully
     * checked.
     */
    private fun isAllSectionImagesChecked(headerPosition: Int): Boolean {
        val dataSource = selectionModeManager.provideDataSource(key())
        val dataSize = timelineList.size
        for (position in headerPosition + 1 until dataSize) {
            if (isHeader(position)) {
                break
            } else if (position < timelineList.size) {
                val viewItem = timelineList[position]
                if (viewItem is TimelineImage && !dataSource.contains(viewItem)) {
                    return false
                }
            } else break
        }
        return true
    }

    /**
     * Collects the run of images right after the header, stopping at the first non-image row,
     * whether that is a header or the loading row.
     */
    private fun checkAllSectionImages(headerPosition: Int, isSelected: Boolean) {
        val dataSource = selectionModeManager.provideDataSource(key())

        // first change data in dataSource
        val timelineImagesInSection = ArrayList<ITimelineItem>()
        var imageCount = 0
        for (position in headerPosition + 1 until timelineList.size) {
            if (position < timelineList.size) {
                val viewItem = timelineList[position]
                if (viewItem !is TimelineImage) break
                timelineImagesInSection.add(viewItem)
                imageCount++
            } else break
        }
        // The data changes before the notify, so the rebinds it triggers read the new selection.
        // For example, a header at 5 with images at 6 to 9 notifies 4 items starting at 6.
        dataSource.setSelected(timelineImagesInSection, isSelected)

        // second notify change to UI
        notifyItemRangeChanged(headerPosition + 1, imageCount, PAYLOAD_ITEM_CHECKBOX)
    }

    private fun asyncBindHeaderLocation(
        holder: TimelineHeaderViewHolder,
        item: TimelineHeader
    ) {
        val title = holder.title.text // get title now since the below thread might be in the background.
        // The lookup runs off the main thread, and only the view update hops back to Main.
        AppScope.launch(Dispatchers.Default) {
            val location: String = getHeaderLocation(item)
            withContext(Dispatchers.Main) {
                // the holder may have been rebound to another header in the meantime
                if (holder.title.text == title) {
                    holder.setLocation(location)
                }
            }
        }
    }

    /**
     * Used for checkbox payloads on headers. Unlike bindHeader, this reads isSelecting from the
     * data source and does not force the box off outside selection mode.
     */
    private fun bindItemCheckBox(
        holder: TimelineHeaderViewHolder,
        itemViewPosition: Int
    ) {
        val dataSource = selectionModeManager.provideDataSource(key())
        holder.setIsSelecting(dataSource.isSelecting)
        holder.setChecked(isAllSectionImagesChecked(itemViewPosition))
    }

    private fun bindItemCheckBox(holder: ItemViewHolder, viewItem: TimelineImage) {
        val dataSource = selectionModeManager.provideDataSource(key())
        holder.setIsSelecting(dataSource.isSelecting)
        holder.setChecked(dataSource.contains(viewItem))
        // Image type and duration info is refreshed on every checkbox bind, because it depends on
        // the current view mode.
        holder.setImageInfo(viewItem.type, viewItem.duration, timelineProvider.getCurrentViewMode())
    }

    private fun bindItemUploadStatus(holder: ItemViewHolder, viewItem: TimelineImage) {
        holder.setImageUploadStatus(timelineProvider.getUploadIconStatus(viewItem))
    }

    private fun bindItemStackInfo(holder: ItemViewHolder, viewItem: TimelineImage) {
        // Whether group counts show depends on a per-library setting, and a null similarGroup
        // passes a null count.
        val enableBurstShot = userSettingsManager.isEnableSimilar(viewItem.inTeamLib)
        val burstShotInfo = viewItem.similarGroup
        holder.setItemGroupCount(burstShotInfo?.count, enableBurstShot, timelineProvider.getCurrentViewMode())
    }

    /**
     * The click listeners capture itemViewPosition here, so they keep that value until the next
     * full bind or defect-flagged indicator bind.
     */
    private fun bindItemThumb(holder: ItemViewHolder, viewItem: TimelineImage, itemViewPosition: Int) {
        val image: ShapeableImageView = holder.thumbImage
        thumbBindingHelper.bindItem(image, holder.errorIndicator, viewItem, timelineProvider.getCurrentViewMode())

        thumbBindingHelper.contributeThumb(viewItem, null, holder.errorIndicator, true)

        // processing various on click events and propagating them
        image.setOnClickListener {
            onClickSubject.onNext(itemViewPosition)
        }
        image.setOnLongClickListener {
            onLongClickSubject.onNext(itemViewPosition)
            true
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Checks run in order: loading row, then header, then an animating upload icon, then plain
        // image. An item therefore changes holder type when its icon starts or stops animating.
        if (position >= timelineList.size) { // positions beyond the list fall back to TYPE_ITEM.
            return TYPE_ITEM
        }

        return when (val item = timelineList[position]) {
            is TimelineLoadingIndicator -> TYPE_LOADING
            else -> when {
                isHeader(position) -> {
                    TYPE_HEADER
                }
                iconIsAnimating(
                    timelineProvider.getUploadIconStatus(item)
                ) -> {
                    TYPE_UPLOADING_ITEM
                }
                else -> {
                    TYPE_ITEM
                }
            }
        }
    }

    /**
     * Takes a sectioned position, which the helper resolves to the header owning that section, or
     * null.
     */
    override fun getHeader(sectionedPosition: Int): TimelineHeader? {
        return timelineProvider.timelineHelper.getHeader(sectionedPosition)
    }

    /**
     * Blocking lookup keyed by the current view mode, the header date and the team-library flag;
     * asyncBindHeaderLocation calls it on Dispatchers.Default.
     */
    fun getHeaderLocation(item: TimelineHeader): String {
        return imageRepository.getLocation(
            currentViewMode,
            item.date,
            null,
            timelineProvider.getCurrentInTeamLib()
        )
    }

    override fun getIntervalWidth(context: Context): Int {
        return Utils.getGridMinIntervalWidth(context, currentViewMode)
    }

    /**
     * Gives the fast-scroll bubble an empty string when the position has no header.
     */
    fun getBubbleText(sectionedPosition: Int): String {
        val header = getHeader(sectionedPosition)
        return header?.getBubbleTitle(currentViewMode) ?: ""
    }

    /**
     * The position must hold a TimelineImage, or the cast throws.
     */
    private fun toggleImageItem(itemViewPosition: Int) {
        val dataSource = selectionModeManager.provideDataSource(key())
        val viewItem = timelineList[itemViewPosition] as TimelineImage
        dataSource.toggleSelectedItem(viewItem)
        notifyCheckedChanged(itemViewPosition)
    }

    /**
     * Flips the pressed image and hands its prior state to the listener. For example, an
     * unselected image becomes selected and the listener receives false. Rows that are not images
     * start no drag.
     */
    override fun startDragSelection(position: Int) {
        val dataSource = selectionModeManager.provideDataSource(key())
        val viewItem = timelineList[position]
        if (viewItem is TimelineImage) {
            val isSelected = dataSource.contains(viewItem)
            dataSource.setSelected(listOf(viewItem), !isSelected)
            notifyCheckedChanged(position)
            dragSelectListener.startDragSelection(position, isSelected)
        }
    }

    /**
     * The header is notified without a payload, so it goes through the full bind path and
     * recomputes whether its whole section is checked.
     */
    private fun notifyCheckedChanged(itemViewPosition: Int) {
        notifyItemChanged(itemViewPosition, PAYLOAD_ITEM_CHECKBOX)
        notifyItemChanged(getHeaderIndex(itemViewPosition))
    }

    private fun isHeader(position: Int): Boolean {
        return timelineProvider.timelineHelper.isHeader(position)
    }

    companion object {
        /**
         * Payload keys read by the partial onBindViewHolder; any other payload goes to super.
         */
        const val PAYLOAD_ITEM_CHECKBOX = "payload_item_checkbox"
        const val PAYLOAD_FORCE_CALCULATE_LOCATION = "payload_force_calculate_location"
        const val PAYLOAD_ITEM_INDICATOR = "payload_item_indicator"
        const val PAYLOAD_ITEM_BACKUP_STATUS = "payload_backup_status"
        /**
         * Milliseconds of uptime allowed for pre-creating view holders.
         */
        private const val PRELOAD_TIMEOUT = 500L

        private const val TYPE_HEADER = 0
        private const val TYPE_ITEM = 1
        private const val TYPE_UPLOADING_ITEM = 2
        private const val TYPE_LOADING = 3
        /**
         * Counts distinct type constants, which is 4 as long as no two share a value.
         */
        val VIEW_TYPE_COUNT = setOf(
            TYPE_HEADER,
            TYPE_ITEM,
            TYPE_UPLOADING_ITEM,
            TYPE_LOADING
        ).size

        /**
         * Sizes the view cache and the per-type pools from the view mode's cache count, then fills
         * the item pool ahead of scrolling. Preloading happens only if a TimelineAdapter is
         * already attached to the RecyclerView.
         */
        @JvmStatic
        fun optimizedRecyclerViewCache(recyclerView: RecyclerView, viewMode: ViewMode) = recyclerView.run {
            val count = Utils.calculateItemViewCacheSize(context, viewMode)
            setItemViewCacheSize(count) // preserve item view cache for quick recycling.
            recycledViewPool.apply {
                setMaxRecycledViews(TYPE_ITEM, count) // preserve pool of normal item.
                setMaxRecycledViews(TYPE_UPLOADING_ITEM, 3) // preserve pool of backup item.
                setMaxRecycledViews(TYPE_LOADING, 1) // preserve pool of loading item.
                preloadViewHolders(adapter, recyclerView, this, count)
            }
            // Sets the same pool back on the RecyclerView it was read from.
            setRecycledViewPool(recycledViewPool)
        }

        /**
         * Creates only the shortfall: with a required count of 40 and 10 holders pooled, up to 30
         * are built. A zero or negative shortfall creates none.
         */
        private fun preloadViewHolders(
            adapter: RecyclerView.Adapter<*>?,
            parent: ViewGroup,
            pool: RecyclerView.RecycledViewPool,
            requiredCount: Int
        ) {
            if (adapter is TimelineAdapter) {
                val currTime = SystemClock.uptimeMillis()
                val preloadCount = requiredCount - pool.getRecycledViewCount(TYPE_ITEM)
                repeat(preloadCount) {
                    val vh = adapter.createViewHolder(parent, TYPE_ITEM)
                    pool.putRecycledView(vh)
                    // Checked after each creation, so the holder that crosses the time limit is
                    // still pooled before the loop stops.
                    if (SystemClock.uptimeMillis() - currTime > PRELOAD_TIMEOUT) {
                        return
                    }
                }
            }
        }
    }
}
