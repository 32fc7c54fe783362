/*
 * Drives a RecyclerView grid for a smart album: adapter position 0 is a banner holding a person
 * row and a horizontal strip of related albums, and every later position maps to
 * timelineItemList[position - 1] from the SmartAlbumContentProvider, which is either a date header
 * or an image. initProviders must run before the adapter is used, because the provider, selection
 * callback and drag listener are lateinit and key() reads the provider. Taps and long presses are
 * pushed into two PublishSubjects; subscribeClick either toggles selection or opens the lightbox
 * for the album type, and subscribeLongClick enters selection mode and starts a drag selection.
 * Selection state lives in the SelectionModeManager data source for key(), and changes reach the
 * grid through notify calls carrying PAYLOAD_* markers, so only checkboxes, banner parts, header
 * locations or upload icons are rebound. Header locations are computed on a background dispatcher
 * and cached on the header item.
 */
package com.zalvono.projectkailash.ui.smartalbum

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.databinding.ItemSmartAlbumBannerBinding
import com.zalvono.projectkailash.databinding.ItemTimelineHeaderBinding
import com.zalvono.projectkailash.databinding.ItemTimelineImageLottieBinding
import com.zalvono.projectkailash.databinding.ItemTimelineImageStaticBinding
import com.zalvono.projectkailash.datasource.AlbumRepository.SmartAlbumType
import com.zalvono.projectkailash.datasource.ImageRepository
import com.zalvono.projectkailash.datasource.SelectionModeManager
import com.zalvono.projectkailash.datasource.database.entity.AlbumTable
import com.zalvono.projectkailash.datasource.database.entity.PersonTable
import com.zalvono.projectkailash.datasource.item.AlbumCoverItem
import com.zalvono.projectkailash.datasource.item.ISmartAlbumItem
import com.zalvono.projectkailash.datasource.item.ITimelineItem
import com.zalvono.projectkailash.datasource.item.TimelineHeader
import com.zalvono.projectkailash.datasource.item.TimelineImage
import com.zalvono.projectkailash.datasource.network.AppScope
import com.zalvono.projectkailash.datasource.selectionmode.SelectionModeScope
import com.zalvono.projectkailash.datasource.selectionmode.SelectionModeScopeProvider
import com.zalvono.projectkailash.ui.lightbox.LightboxActivity
import com.zalvono.projectkailash.ui.lightbox.parcelables.LightboxSmartAlbumItem
import com.zalvono.projectkailash.ui.selectionmode.ImageSelectionModeActivity
import com.zalvono.projectkailash.ui.timeline.ItemViewHolder
import com.zalvono.projectkailash.ui.timeline.TimelineAdapter
import com.zalvono.projectkailash.ui.timeline.TimelineHeaderViewHolder
import com.zalvono.projectkailash.ui.timeline.TimelineHelper
import com.zalvono.projectkailash.ui.timeline.UploadingItemViewHolder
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
 * Besides adapting items, it answers span questions for FastScrollGridLayoutManager, where the
 * banner and headers take a full row, and supplies headers for the sticky header and fast-scroll
 * bubble; the injected existingAlbumsAdapter is the one placed in the banner's album strip.
 */
class SmartAlbumContentAdapter @Inject constructor(
    private val imageRepository: ImageRepository,
    override val selectionModeManager: SelectionModeManager,
    private val thumbBindingHelper: ThumbBindingHelper,
    private val existingAlbumsAdapter: ExistingAlbumsAdapter
) : StickyHeaderAdapter(), ICanDragSelection, FastScrollGridLayoutManager.FastScrollSpanSizeLookup, SelectionModeScope {
    /**
     * Source of all item data, the album type and the selection key; being lateinit, reading it
     * before initProviders throws UninitializedPropertyAccessException.
     */
    private lateinit var smartAlbumContentProvider: SmartAlbumContentProvider

    /**
     * The selection scope key is the provider's, so every
     * selectionModeManager.provideDataSource(key()) call in this adapter works on the provider's
     * selection set.
     */
    override fun key(): SelectionModeManager.Mode {
        return smartAlbumContentProvider.key()
    }

    private lateinit var selectionModeCallback: SelectionModeManager.Callback
    private lateinit var dragSelectListener: MyDragSelectListener
    /**
     * Optional; a tap on the banner's person name with no listener set does nothing.
     */
    private var personContentListener: PersonContentListener? = null
    /**
     * Only forwarded to the lightbox for CONCEPT albums; stays 0 until setDisplayThreshold is
     * called.
     */
    private var displayThreshold: Int = 0
    /**
     * Both subjects carry the holder's adapter position at tap time; PublishSubjects drop events
     * emitted while nothing is subscribed, so taps do nothing until subscribeClick and
     * subscribeLongClick have been called.
     */
    private val onClickSubject = PublishSubject.create<Int>()
    private val onLongClickSubject = PublishSubject.create<Int>()

    /**
     * Returns the subscription so the caller can dispose it; the same context is used to start the
     * lightbox.
     */
    fun subscribeClick(context: Context): Disposable {
        return onClickSubject.subscribe {
            // In selection mode a tap only flips the image's checked state instead of opening it.
            if (isSelectionMode()) {
                toggleImageItem(it)
            } else {
                // The adapter position minus the banner gives the timeline list index, which
                // timelineHelper.getActualIndex turns into the starting index handed to the
                // lightbox; a tap on adapter position 3 looks up list index 2.
                val indexInMyImage: Int = smartAlbumContentProvider.timelineHelper.getActualIndex(it - 1)
                // MAP, PERSON, CONCEPT and SEARCH each have their own lightbox entry point; every
                // other album type falls to the generic smart album intent built from
                // lightboxSmartAlbumItem.
                val intent = when (smartAlbumContentProvider.currentType) {
                    SmartAlbumType.MAP -> {
                        LightboxActivity.getMapContentIntent(
                            context,
                            indexInMyImage,
                            smartAlbumContentProvider.currentInTeamLib
                        )
                    }
                    SmartAlbumType.PERSON -> {
                        LightboxActivity.getStartPeopleIntent(
                            context,
                            indexInMyImage,
                            smartAlbumContentProvider.lightboxSmartAlbumItem,
                            personName = smartAlbumContentProvider.title
                        )
                    }
                    SmartAlbumType.CONCEPT -> {
                        LightboxActivity.getStartConceptIntent(
                            context,
                            indexInMyImage,
                            smartAlbumContentProvider.lightboxSmartAlbumItem,
                            title = smartAlbumContentProvider.title,
                            displayThreshold = displayThreshold,
                            enterFromSearch = smartAlbumContentProvider.isFromSearch
                        )
                    }
                    SmartAlbumType.SEARCH -> {
                        LightboxActivity.getSearchIntent(context, indexInMyImage)
                    }
                    else -> {
                        LightboxActivity.getStartSmartAlbumIntent(
                            context,
                            indexInMyImage,
                            smartAlbumContentProvider.lightboxSmartAlbumItem
                        )
                    }
                }
                // Assigning flags replaces whatever flags the intent factory set rather than
                // adding to them.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                context.startActivity(intent)
            }
        }
    }

    fun subscribeLongClick(context: Context): Disposable {
        return onLongClickSubject.subscribe {
            val activity = context
            // Only an ImageSelectionModeActivity context can switch the screen into selection
            // mode; with any other context the drag selection below still starts.
            if (activity is ImageSelectionModeActivity) {
                if (!activity.isSelecting()) {
                    activity.enterSelectionMode(activity.key())
                }
            }
            // Runs on every long press, so the pressed image is toggled and dragging from it
            // extends the selection.
            startDragSelection(it)
        }
    }

    /**
     * Must be called before the adapter is attached or counted, since getItemCount, key() and
     * binding all read these lateinit fields.
     */
    fun initProviders(
        provider: SmartAlbumContentProvider,
        callback: SelectionModeManager.Callback,
        listener: MyDragSelectListener
    ) {
        this.smartAlbumContentProvider = provider
        this.selectionModeCallback = callback
        this.dragSelectListener = listener
    }

    fun setPersonContentListener(listener: PersonContentListener) {
        this.personContentListener = listener
    }

    fun setDisplayThreshold(displayThreshold: Int) {
        this.displayThreshold = displayThreshold
    }

    /**
     * Position 0 is always the banner; other positions are shifted by one into the timeline list.
     * An image whose upload icon status makes iconIsAnimating true gets the lottie-based uploading
     * holder instead of the static one.
     */
    override fun getItemViewType(position: Int): Int {
        if (position == 0) {
            return TYPE_BANNER
        }

        val adjustedPosition = position - 1
        return when {
            isHeader(adjustedPosition) -> TYPE_HEADER
            iconIsAnimating(smartAlbumContentProvider.getUploadIconStatus(smartAlbumContentProvider.timelineItemList[adjustedPosition])) -> TYPE_UPLOADING_ITEM
            else -> TYPE_ITEM
        }
    }

    /**
     * The banner and date headers span a whole grid row; images take one cell.
     */
    override fun isFullSpan(position: Int): Boolean {
        val viewType = getItemViewType(position)
        return viewType == TYPE_HEADER || viewType == TYPE_BANNER
    }

    override fun getSpanIndex(position: Int, spanCount: Int): Int {
        return if (isFullSpan(position)) {
            0
        } else {
            // The span index counts from the first image of the section, so every section starts
            // in column 0. With spanCount 3, a header at list index 0 (adapter 1) and images from
            // adapter 2, adapter 6 gives (6 - (0 + 1 + 1)) % 3 = 1.
            val headerIndex = getHeaderIndex(position - 1)
            // The first item of a section follows the banner and its section header
            (position - (headerIndex + HEADER_COUNT + 1)) % spanCount
        }
    }

    /**
     * This helper and isHeader below take a timeline list index, that is an adapter position minus
     * the banner, not an adapter position.
     */
    private fun getHeaderIndex(adjustedPosition: Int): Int {
        return smartAlbumContentProvider.timelineHelper.getHeaderIndex(adjustedPosition)
    }

    private fun isHeader(adjustedPosition: Int): Boolean {
        return smartAlbumContentProvider.timelineHelper.isHeader(adjustedPosition)
    }

    /**
     * The holder follows getItemViewType; any type other than header, banner or uploading,
     * TYPE_ITEM included, gets the static image holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            TYPE_HEADER -> {
                val headerBinding =
                    ItemTimelineHeaderBinding.inflate(inflater, parent, false)
                TimelineHeaderViewHolder(headerBinding)
            }
            TYPE_BANNER -> {
                val binding =
                    ItemSmartAlbumBannerBinding.inflate(inflater, parent, false)
                BannerViewHolder(binding)
            }
            TYPE_UPLOADING_ITEM -> {
                val uploadingItemBinding =
                    ItemTimelineImageLottieBinding.inflate(inflater, parent, false)
                UploadingItemViewHolder(uploadingItemBinding)
            }
            else -> {
                val contentBinding =
                    ItemTimelineImageStaticBinding.inflate(inflater, parent, false)
                ItemViewHolder(contentBinding)
            }
        }
    }

    /**
     * Timeline items plus the banner row; with an empty list the adapter still shows the banner
     * alone.
     */
    override fun getItemCount(): Int {
        return smartAlbumContentProvider.timelineItemList.size + HEADER_COUNT
    }

    /**
     * Only the first PAYLOAD_* marker found, in this order, is handled; if that branch's holder or
     * item type does not match, or the position is 0 for an item payload, binding falls to the
     * superclass call at the end rather than trying the next marker.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        when {
            payloads.contains(PAYLOAD_ITEM_CHECKBOX) -> {
                if (position > 0) {
                    val item = smartAlbumContentProvider.timelineItemList[position - 1]
                    if (holder is ItemViewHolder && item is TimelineImage) {
                        bindItemCheckBox(holder, item)
                        return
                    }
                }
            }
            // The two banner payloads each refresh one banner section without touching the other.
            payloads.contains(PAYLOAD_PERSON_INFO) -> {
                if (holder is BannerViewHolder) {
                    setPersonInfo(holder)
                    return
                }
            }
            payloads.contains(PAYLOAD_EXISTING_ALBUMS) -> {
                if (holder is BannerViewHolder) {
                    setExistingAlbums(holder)
                    return
                }
            }
            // Rebinding the header also starts a new background location lookup.
            payloads.contains(PAYLOAD_FORCE_CALCULATE_LOCATION) -> {
                if (position > 0) {
                    val item = smartAlbumContentProvider.timelineItemList[position - 1]
                    if (holder is TimelineHeaderViewHolder && item is TimelineHeader) {
                        bindHeader(holder, item)
                        return
                    }
                }
            }
            payloads.contains(PAYLOAD_ITEM_BACKUP_STATUS) -> {
                if (position > 0) {
                    val item = smartAlbumContentProvider.timelineItemList[position - 1]
                    if (holder is ItemViewHolder && item is TimelineImage) {
                        bindItemUploadStatus(holder, item)
                        return
                    }
                }
            }
        }
        // Reached for empty payloads and for any marker that was not handled above.
        super.onBindViewHolder(holder, position, payloads)
    }

    /**
     * Banner binding returns early; header and image holders read timelineItemList[position - 1],
     * and an item whose class does not match its holder is left unbound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is BannerViewHolder -> {
                setPersonInfo(holder)
                setExistingAlbums(holder)
                return
            }
            is TimelineHeaderViewHolder -> {
                val item = smartAlbumContentProvider.timelineItemList[position - 1]
                if (item is TimelineHeader) {
                    bindHeader(holder, item)
                }
            }
            is ItemViewHolder -> {
                val item = smartAlbumContentProvider.timelineItemList[position - 1]
                val thumbView = holder.thumbImage
                if (item is TimelineImage) {
                    // bindItem fills the thumbnail and error indicator before contributeThumb
                    // runs.
                    thumbBindingHelper.bindItem(thumbView, holder.errorIndicator, item)

                    // Contribute the thumbnail if necessary.
                    thumbBindingHelper.contributeThumb(item, errorIndicator = holder.errorIndicator)

                    // The listeners read holder.adapterPosition at tap time rather than the bound
                    // position, so a tap reports the holder's current place even after items shift
                    // without a rebind.
                    thumbView.setOnClickListener {
                        onClickSubject.onNext(holder.adapterPosition)
                    }
                    thumbView.setOnLongClickListener {
                        onLongClickSubject.onNext(holder.adapterPosition)
                        true
                    }

                    bindItemCheckBox(holder, item)

                    bindItemUploadStatus(holder, item)

                    // Similar-photo albums show how many images the item's group holds; a null
                    // group passes null to setItemGroupCount.
                    if (smartAlbumContentProvider.currentType.isSimilar()) {
                        val similarGroup = item.similarGroup
                        holder.setItemGroupCount(similarGroup?.count, true)
                    }
                    holder.setFavorite(item.isFavorite)
                }
            }
        }
    }

    /**
     * Only PERSON-type albums show the person row; other types hide it with GONE so it takes no
     * space in the banner.
     */
    private fun setPersonInfo(holder: BannerViewHolder) {
        val context = holder.itemView.context
        if (smartAlbumContentProvider.currentType.isPerson()) {
            holder.personContainer.visibility = View.VISIBLE

            // The size of the banner thumb.
            val smallestScreenWidthDp = context.resources.configuration.smallestScreenWidthDp
            // The thumb side is a quarter of the smallest screen width: 360dp gives 90dp, applied
            // to both width and height, so the thumb is square.
            val thumbWidthDp: Float = smallestScreenWidthDp * PERSON_WIDTH_PERCENT
            val lp = holder.thumbImage.layoutParams
            lp.width = Utils.dp2px(thumbWidthDp, context)
            lp.height = Utils.dp2px(thumbWidthDp, context)

            // Name and thumb
            (smartAlbumContentProvider.smartAlbumInfo as? PersonTable)?.let {
                thumbBindingHelper.bindSmartAlbumCover(
                    holder.thumbImage,
                    SmartAlbumType.PERSON,
                    AlbumCoverItem.fromSmartAlbumBaseTable(it)
                )
                holder.setPersonName(it.name)
            }
        } else {
            holder.personContainer.visibility = View.GONE
        }
    }

    /**
     * The strip shows only when the album type asks for existing albums and the provider has at
     * least one; an empty list hides it.
     */
    private fun setExistingAlbums(holder: BannerViewHolder) {
        val existingAlbums = smartAlbumContentProvider.existingAlbums
        if (smartAlbumContentProvider.currentType.isNeedExistingAlbums() && existingAlbums.isNotEmpty()) {
            holder.existingAlbumContainer.visibility = View.VISIBLE
            holder.setExistingAlbums()
        } else {
            holder.existingAlbumContainer.visibility = View.GONE
        }
    }

    /**
     * Holders or headers of any other class are ignored.
     */
    override fun bindHeader(holder: RecyclerView.ViewHolder, header: IHeaderItem) {
        if (holder is TimelineHeaderViewHolder &&
            header is TimelineHeader
        ) {
            // This result minus one, the banner, is passed below as the header's list index for
            // the location lookup.
            val finalHeader = smartAlbumContentProvider.timelineHelper.getHeaderAdapterPosition(header)

            holder.let {
                val title = header.getDateTitle(getCurrentViewMode())
                // Compared before the title is replaced, so it tells whether this holder was
                // showing a different header.
                val titleChanged = it.title.text.toString() != title
                it.title.text = title
                it.setIsSelecting(isSelectionMode())

                // A header's bindingAdapterPosition equals the list index of its first image
                // because the banner shifts adapter positions by one, so the section check starts
                // there.
                it.setChecked(isSelectionMode() && isAllSectionImagesChecked(it.bindingAdapterPosition))
                // Set on every bind; outside selection mode taps on the header are swallowed.
                it.itemView.setOnClickListener {
                    if (!isSelectionMode()) {
                        return@setOnClickListener
                    }
                    holder.checkImageView.toggle()
                    // Uses the check view's state after the toggle, so the whole section follows
                    // the header.
                    checkAllSectionImages(holder.bindingAdapterPosition, holder.checkImageView.isChecked)
                }

                // Types with getHideLocation never show or look up a location. Otherwise a cached
                // location is shown at once, a title change writes this header's location even
                // when null so the previous header's text is overwritten, and a fresh lookup runs
                // on every bind.
                if (!smartAlbumContentProvider.currentType.getHideLocation()) {
                    if (titleChanged || header.location != null) {
                        it.setLocation(header.location)
                    }
                    bindHeaderLocation(holder, header, finalHeader - 1)
                }
            }
        }
    }

    /**
     * The title text is captured before the lookup is launched in AppScope on Dispatchers.Default;
     * the result is applied on Main once getLocation returns.
     */
    private fun bindHeaderLocation(
        holder: TimelineHeaderViewHolder,
        item: TimelineHeader,
        headerIndex: Int
    ) {
        val currentTitle = holder.title.text
        AppScope.launch(Dispatchers.Default) {
            val timelineImagesOfHeader = smartAlbumContentProvider.timelineHelper.getTimelineImageListByHeaderIndex(
                headerIndex
            )
            val location = imageRepository.getLocation(
                getCurrentViewMode(),
                item.date,
                timelineImagesOfHeader,
                smartAlbumContentProvider.currentInTeamLib
            )
            withContext(Dispatchers.Main) {
                // Cached on the header so the next bind shows it without waiting, through the
                // location != null check in bindHeader.
                item.location = location
                // Skip if the holder has been rebound to another header meanwhile
                if (holder.title.text == currentTitle) {
                    holder.setLocation(location)
                }
            }
        }
    }

    /**
     * headerPosition is the header's adapter position, which is also the list index of the
     * section's first image. Reaching the next header or the end of the list returns true, also
     * for an empty section; the first unselected image returns false. Non-header items are cast to
     * TimelineImage.
     */
    private fun isAllSectionImagesChecked(headerPosition: Int): Boolean {
        val selectionModeDataSource = selectionModeManager.provideDataSource(key())
        smartAlbumContentProvider.timelineItemList.let {
            for (i in headerPosition until it.size) {
                if (isHeader(i)) {
                    return true
                }
                val timelineImage = it[i] as TimelineImage
                if (!selectionModeDataSource.contains(timelineImage)) {
                    return false
                }
            }
        }

        return true
    }

    /**
     * Collects the run of TimelineImage items starting at headerPosition, the first image's list
     * index, up to the next non-image, selects or deselects them in one call and rebinds their
     * checkboxes. A header at adapter 1 with three images at list 1..3 notifies adapter positions
     * 2..4.
     */
    private fun checkAllSectionImages(
        headerPosition: Int,
        checked: Boolean
    ) {
        val selectionModeDataSource = selectionModeManager.provideDataSource(key())
        var count = 0
        val items = smartAlbumContentProvider.timelineItemList

        val withinSectionItems: MutableList<ITimelineItem> = ArrayList()
        for (i in headerPosition until items.size) {
            if (items[i] !is TimelineImage) {
                break
            }
            withinSectionItems.add(items[i])
            count++
        }
        selectionModeDataSource.setSelected(withinSectionItems, checked)
        notifyItemRangeChanged(
            headerPosition + 1,
            count,
            PAYLOAD_ITEM_CHECKBOX
        )
    }

    /**
     * The selecting mode and checked state come from the shared data source, so a payload rebind
     * after any selection change shows the current state.
     */
    private fun bindItemCheckBox(
        holder: ItemViewHolder,
        item: TimelineImage
    ) {
        val selectionModeDataSource = selectionModeManager.provideDataSource(key())
        holder.setIsSelecting(selectionModeDataSource.isSelecting)
        holder.setChecked(selectionModeDataSource.contains(item))
        holder.setImageInfo(item.type, item.duration)
    }

    /**
     * Also used by the backup-status payload to refresh just this icon.
     */
    private fun bindItemUploadStatus(
        holder: ItemViewHolder,
        item: TimelineImage
    ) {
        holder.setImageUploadStatus(smartAlbumContentProvider.getUploadIconStatus(item))
    }

    /**
     * Returns an empty string when the helper has no header for the position.
     */
    fun getBubbleText(sectionedPosition: Int): String {
        return smartAlbumContentProvider.timelineHelper.getHeader(sectionedPosition)?.getBubbleTitle(
            getCurrentViewMode()
        ) ?: ""
    }

    /**
     * Called only from the tap subscriber in selection mode; the item at adapterPosition - 1 is
     * cast to TimelineImage, so the position must belong to an image, not a header or the banner.
     */
    private fun toggleImageItem(adapterPosition: Int) {
        val selectionModeDataSource = selectionModeManager.provideDataSource(key())
        val item = smartAlbumContentProvider.timelineItemList[adapterPosition - 1]
        selectionModeDataSource.toggleSelectedItem(item as TimelineImage)
        notifyCheckedChanged(adapterPosition)
    }

    /**
     * Ignores the banner at position 0 and headers. Flips the pressed image's selection and passes
     * its state from before the flip to dragSelectListener.
     */
    override fun startDragSelection(adapterPosition: Int) {
        val selectionModeDataSource = selectionModeManager.provideDataSource(key())
        if (adapterPosition != 0) {
            val item = smartAlbumContentProvider.timelineItemList[adapterPosition - 1]
            if (item is TimelineImage) {
                val isChecked = selectionModeDataSource.contains(item)
                selectionModeDataSource.setSelected(listOf(item), !isChecked)
                notifyCheckedChanged(adapterPosition)
                dragSelectListener.startDragSelection(adapterPosition, isChecked)
            }
        }
    }

    /**
     * The item rebind carries the checkbox payload, while the header rebind carries none, so
     * bindHeader can recompute the all-selected check. getHeaderIndex(adapterPosition - 1) is a
     * list index and + 1 turns it back into an adapter position: a header at list 4 is adapter 5.
     */
    private fun notifyCheckedChanged(adapterPosition: Int) {
        // notify parent date section item changed
        notifyItemChanged(adapterPosition, PAYLOAD_ITEM_CHECKBOX)
        notifyItemChanged(
            getHeaderIndex(adapterPosition - 1) + 1
        )
    }

    /**
     * Converts the adapter position to a list index by removing the banner before asking the
     * helper.
     */
    override fun getHeader(sectionedPosition: Int): TimelineHeader? {
        return smartAlbumContentProvider.timelineHelper.getHeader(sectionedPosition - 1)
    }

    override fun getIntervalWidth(context: Context): Int {
        return Utils.getGridMinIntervalWidth(context, getCurrentViewMode())
    }

    /**
     * Fixed to DAY, so date titles, bubble text, grid spacing and location lookups in this adapter
     * all use day grouping.
     */
    private fun getCurrentViewMode(): TimelineAdapter.ViewMode {
        return TimelineAdapter.ViewMode.DAY
    }

    /**
     * Of the members declared here, only timelineHelper, currentType and getUploadIconStatus lack
     * defaults; timelineItemList and lightboxSmartAlbumItem are derived from the others unless
     * overridden.
     */
    interface SmartAlbumContentProvider : SelectionModeScopeProvider {
        val timelineHelper: TimelineHelper
        val currentType: SmartAlbumType
        val currentCategoryId: Long
            get() = 0
        val currentInTeamLib: Boolean
            get() = false
        /**
         * A status for which iconIsAnimating is true switches the item to the uploading holder.
         */
        fun getUploadIconStatus(item: ITimelineItem): UploadIconStatus?
        val timelineItemList: List<ITimelineItem>
            get() = timelineHelper.timelineList
        /**
         * Built anew from the three current values on each read unless overridden.
         */
        val lightboxSmartAlbumItem: LightboxSmartAlbumItem
            get() = LightboxSmartAlbumItem(currentCategoryId, currentType, currentInTeamLib)
        val isFromSearch: Boolean
            get() = false
        val existingAlbums: List<AlbumTable>
            get() = emptyList()
        val smartAlbumInfo: ISmartAlbumItem?
            get() = null
        val title: String
            get() = ""
    }

    /**
     * Inner class so it can reach the adapter's provider, selection manager, person listener and
     * the injected existingAlbumsAdapter.
     */
    inner class BannerViewHolder(binding: ItemSmartAlbumBannerBinding) : RecyclerView.ViewHolder(binding.root) {
        val personContainer: ConstraintLayout = binding.personContainer
        val existingAlbumContainer: View = binding.existingAlbumsContainer
        private val existingAlbumsTitle: TextView = binding.existingAlbumsTitle
        val thumbImage: ImageView = binding.thumbImage
        private val personTitle: TextView = binding.personTitle
        private val albumsRecyclerView = binding.albumsRecyclerView

        /**
         * An empty name shows the who-is-this prompt in a dimmer style, otherwise the name in the
         * regular style; both branches set text, appearance and color so a reused holder keeps
         * none of the other branch's look.
         */
        fun setPersonName(name: String) {
            val selectionModeDataSource = selectionModeManager.provideDataSource(key())
            if (TextUtils.isEmpty(name)) {
                personTitle.text = personTitle.context.getText(R.string.str_who_is_this)
                TextViewCompat.setTextAppearance(personTitle, R.style.LF6)
                personTitle.setTextColor(
                    ContextCompat.getColor(
                        personTitle.context,
                        R.color.textPrimaryAlpha40
                    )
                )
            } else {
                personTitle.text = name
                TextViewCompat.setTextAppearance(personTitle, R.style.LF5)
                personTitle.setTextColor(
                    ContextCompat.getColor(
                        personTitle.context,
                        R.color.LC1
                    )
                )
            }

            // The data source is fetched at bind time but isSelecting is read at tap time, so taps
            // during selection mode do not open rename.
            personTitle.setOnClickListener {
                if (!selectionModeDataSource.isSelecting) {
                    personContentListener?.onShowRenamePersonActivity()
                }
            }
        }

        /**
         * The title depends on whether the album was reached from search. The inner list is wired
         * once per holder; later calls only refresh the shared adapter's data.
         */
        fun setExistingAlbums() {
            existingAlbumsTitle.text = if (smartAlbumContentProvider.isFromSearch) {
                existingAlbumsTitle.context.getString(R.string.str_matched_albums)
            } else {
                existingAlbumsTitle.context.getString(R.string.str_relative_album_header_title)
            }
            if (albumsRecyclerView.adapter == null) {
                existingAlbumsAdapter.initProvider(smartAlbumContentProvider)
                albumsRecyclerView.layoutManager = LinearLayoutManager(
                    albumsRecyclerView.context,
                    RecyclerView.HORIZONTAL,
                    false
                )
                albumsRecyclerView.adapter = existingAlbumsAdapter
            } else {
                existingAlbumsAdapter.notifyDataSetChanged()
            }
        }
    }

    interface PersonContentListener {
        fun onShowRenamePersonActivity()
    }

    companion object {
        /**
         * VIEW_TYPE_COUNT below counts the distinct ids in its set, so a new type has to be added
         * there as well.
         */
        private const val TYPE_HEADER = 0
        private const val TYPE_BANNER = 1
        private const val TYPE_ITEM = 2
        private const val TYPE_UPLOADING_ITEM = 3
        val VIEW_TYPE_COUNT = setOf(TYPE_BANNER, TYPE_HEADER, TYPE_ITEM, TYPE_UPLOADING_ITEM).size

        /**
         * Rows placed before the timeline list; the position conversions in this adapter subtract
         * either this constant or a literal 1.
         */
        private const val HEADER_COUNT = 1 /* Banner */
        /**
         * Markers passed to notifyItemChanged or notifyItemRangeChanged and matched in the payload
         * bind to refresh only part of a row.
         */
        const val PAYLOAD_ITEM_CHECKBOX = "payload_item_checkbox"
        const val PAYLOAD_PERSON_INFO = "payload_person_info"
        const val PAYLOAD_EXISTING_ALBUMS = "payload_existing_albums"
        const val PAYLOAD_FORCE_CALCULATE_LOCATION = "payload_force_calculate_location"
        const val PAYLOAD_ITEM_BACKUP_STATUS = "payload_item_backup_status"
        /**
         * Fraction of the smallest screen width used for the person thumb's side.
         */
        private const val PERSON_WIDTH_PERCENT = 0.25f
    }
}
