/*
 * Fills a RecyclerView grid with a preview of images to free up, made of a full-width banner,
 * section headers and image cells, all read live from the handler's chunked list. Selection state
 * lives in the handler. The adapter changes it on taps, header clicks and long presses, then
 * repaints only checkboxes through a partial-bind payload. A long press travels through a subject,
 * so subscribeLongClick must be called before long presses have any effect. The drag itself only
 * continues when a listener has been set with setDragSelectListener. Span lookups give headers and
 * the banner the full width and place images in columns counted from their section header.
 */
package com.zalvono.projectkailash.freeupspace

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.databinding.ItemFreeUpBannerBinding
import com.zalvono.projectkailash.databinding.ItemFreeUpHeaderBinding
import com.zalvono.projectkailash.databinding.ItemFreeUpImageBinding
import com.zalvono.projectkailash.datasource.SortingManager
import com.zalvono.projectkailash.datasource.database.entity.ImageTable
import com.zalvono.projectkailash.datasource.item.TimelineImage
import com.zalvono.projectkailash.ui.lightbox.preview.ui.PreviewLightboxActivity
import com.zalvono.projectkailash.util.DateUtil
import com.zalvono.projectkailash.util.SchedulerProvider
import com.zalvono.projectkailash.util.ThumbBindingHelper
import com.zalvono.projectkailash.util.toHumanReadableMagnitude
import com.zalvono.projectkailash.util.toVisibility
import com.zalvono.projectkailash.widget.ICanDragSelection
import com.zalvono.projectkailash.widget.MyDragSelectListener
import com.zalvono.projectkailash.widget.fastscroll.FastScrollGridLayoutManager
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import java.time.Instant
import java.time.ZoneOffset

class FreeUpPreviewAdapter(
    private val freeUpSpaceHandler: FreeUpSpaceHandler,
    private val thumbBindingHelper: ThumbBindingHelper,
    private val onSortBtnClickCallback: OnSortBtnClickCallback
) : RecyclerView.Adapter<AbsFreeUpPreviewViewHolder>(), ICanDragSelection, FastScrollGridLayoutManager.FastScrollSpanSizeLookup {

    /**
     * Carries the adapter position of a long-pressed cell. A PublishSubject drops events sent
     * while nothing is subscribed.
     */
    private val onLongClickSubject = PublishSubject.create<Int>()

    /**
     * The caller owns the returned Disposable. Each event is handled on the UI scheduler and
     * starts a drag selection at that position.
     */
    fun subscribeLongClick(): Disposable {
        return onLongClickSubject

            .observeOn(SchedulerProvider.ui())
            .subscribe { startDragSelection(it) }
    }

    private var dragSelectListener: MyDragSelectListener? = null

    fun setDragSelectListener(listener: MyDragSelectListener) {
        dragSelectListener = listener
    }

    /**
     * Clears the listener reference. Later long presses still flip the item but no longer start a
     * drag.
     */
    fun tearDown() {
        dragSelectListener = null
    }

    /**
     * Read through on every access, so sizes and positions always follow the handler's current
     * list, and any change to it needs a matching notify call.
     */
    private val mList: FreeUpSpaceHandler.FreeUpPreviewList
        get() = freeUpSpaceHandler.chunkedImageList

    /**
     * Positions that are not images are ignored. The value from before the flip is handed to the
     * listener so the drag knows which state it started from. Headers are refreshed because the
     * section's all-selected state may have changed.
     */
    override fun startDragSelection(position: Int) {
        (mList[position] as? ImageTable)?.let { item ->
            val originalValue = freeUpSpaceHandler.isItemSelected(item)

            // trigger image select
            freeUpSpaceHandler.setSelected(item, !originalValue)
            notifyItemChanged(position, PAYLOAD_ITEM_CHECKBOX)
            notifyHeadersCheckChanged()

            // enable drag select
            dragSelectListener?.startDragSelection(position, originalValue)
        }
    }

    /**
     * Anything that is neither a Banner nor a SectionTitle counts as an image. isFullSpan and
     * getSpanIndex build on this. For example, with a header at 5 and spanCount 3, position 9 gets
     * span index (9 - 6) % 3 = 0.
     */
    override fun getItemViewType(position: Int): Int {
        return when (mList[position]) {
            is FreeUpSpaceHandler.Banner -> TYPE_BANNER
            is FreeUpSpaceHandler.SectionTitle -> TYPE_HEADER
            else -> TYPE_ITEM
        }
    }

    //region SectionDecoration

    // only item is half spaned.
    override fun isFullSpan(position: Int) = getItemViewType(position) != TYPE_ITEM

    // All the FullSpan views(header & banner) are set to spanIndex = 0 fixedly.
    // For other items, span indexes are decided by:
    // spanIndex = (item index to item closet section header) mod (span count)
    override fun getSpanIndex(position: Int, spanCount: Int): Int =
        if (isFullSpan(position)) 0 else
            (position - (freeUpSpaceHandler.sectionHeaderSparseArray.getHeaderIndex(position) + 1)) % spanCount

    //endregion

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AbsFreeUpPreviewViewHolder {
        // Each binding is inflated with attachToRoot false because the RecyclerView attaches the
        // item view itself.
        return when (viewType) {
            TYPE_BANNER -> {
                val vb = ItemFreeUpBannerBinding.inflate(LayoutInflater.from(parent.context), parent,
                    false)
                FreeUpBannerViewHolder(vb)
            }
            TYPE_HEADER -> {
                val vb = ItemFreeUpHeaderBinding.inflate(LayoutInflater.from(parent.context), parent,
                    false)
                FreeUpHeaderViewHolder(vb)
            }
            else -> {
                val vb = ItemFreeUpImageBinding.inflate(LayoutInflater.from(parent.context), parent,
                    false)
                FreeUpItemViewHolder(vb)
            }
        }
    }

    override fun getItemCount() = mList.size

    override fun onBindViewHolder(holder: AbsFreeUpPreviewViewHolder, position: Int) {
        when (holder) {
            is FreeUpBannerViewHolder -> bindBannerViewHolder(holder)
            is FreeUpHeaderViewHolder -> bindHeaderViewHolder(holder, position)
            is FreeUpItemViewHolder -> bindItemViewHolder(holder, position)
        }
    }

    /**
     * The banner ignores payloads and is always bound in full.
     */
    override fun onBindViewHolder(
        holder: AbsFreeUpPreviewViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        when (holder) {
            is FreeUpBannerViewHolder -> bindBannerViewHolder(holder)
            is FreeUpHeaderViewHolder -> bindHeaderViewHolder(holder, position, payloads)
            is FreeUpItemViewHolder -> bindItemViewHolder(holder, position, payloads)
        }
    }

    private fun bindBannerViewHolder(holder: FreeUpBannerViewHolder) {
        // Picks the singular string when the list holds exactly one ImageTable. This scans the
        // whole list on every banner bind.
        holder.description.text = holder.description.context.getString(
            if (mList.count { it is ImageTable } == 1)
                R.string.str_free_up_preview_header_desc_single
            else
                R.string.str_free_up_preview_header_desc
        )
        holder.setOnSortBtnClickListener(onSortBtnClickCallback)
    }

    private fun bindHeaderViewHolder(holder: FreeUpHeaderViewHolder, position: Int) {
        val title = freeUpSpaceHandler.sectionHeaderSparseArray.getSectionHeader(position)

        holder.title.text =
            holder.title.context.getString(title.title.headerStrRes)
        // The click only updates selection in the handler; this listener makes no notify call of
        // its own.
        holder.touchArea.setOnClickListener {
            freeUpSpaceHandler.toggleAllItemsInSection(title)
        }

        bindHeaderCheckBox(holder, position)
    }

    private fun bindHeaderViewHolder(
        holder: FreeUpHeaderViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // An empty payload list means a full rebind, so this hands off to the two-argument
        // onBindViewHolder.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
            return
        }

        // The checkbox payload refreshes only the check state and leaves the title and listener as
        // they are.
        if (payloads.contains(PAYLOAD_ITEM_CHECKBOX)) {
            bindHeaderCheckBox(holder, position)
        }
    }

    private fun bindHeaderCheckBox(holder: FreeUpHeaderViewHolder, position: Int) {
        val title = freeUpSpaceHandler.sectionHeaderSparseArray.getSectionHeader(position)
        // The header shows as checked only when every item in its section is selected.
        val allChecked = freeUpSpaceHandler.isAllItemsSelectedInSection(title)
        holder.setChecked(allChecked)
    }

    private fun bindItemViewHolder(holder: FreeUpItemViewHolder, position: Int) {
        // Returns without binding if the position does not hold an image.
        val item = mList[position] as? ImageTable ?: return
        thumbBindingHelper.bindItem(
            holder.imageView, holder.errorIndicator,
            TimelineImage.fromImageTable(item)
        )

        holder.videoIcon.visibility = item.isVideo.toVisibility()
        // In file-size mode the cell shows the size followed by "B". Otherwise it shows the date
        // of the epoch-second timestamp taken in UTC, so a time of 0 gives 1970-01-01 whatever the
        // device zone.
        holder.additionalText.text = if (freeUpSpaceHandler.currentMode == SortingManager.SortBy.FILE_SIZE) {
            // show file size
            "${item.fileSize.toHumanReadableMagnitude(countMbAsLeast = false)}B"
        } else {
            // show date
            val date = Instant.ofEpochSecond(item.time).atZone(ZoneOffset.UTC).toLocalDate()
            DateUtil.getDateString(date, true)
        }

        // The lightbox is given the item's index in the handler's displayList rather than its
        // adapter position, which also counts the banner and headers.
        holder.imageView.setOnClickListener { view ->
            view.context.startActivity(
                PreviewLightboxActivity.getFreeUpSpaceIntent(view.context,
                    freeUpSpaceHandler.displayList.indexOf(item))
            )
        }
        // Sends the position captured at bind time and returns true, which consumes the long
        // press.
        holder.imageView.setOnLongClickListener { onLongClickSubject.onNext(position); true }
        // Flips selection in the handler and repaints only this cell's checkbox.
        holder.touchPanel.setOnClickListener {
            // trigger image select
            freeUpSpaceHandler.toggleSelection(item)
            notifyItemChanged(position, PAYLOAD_ITEM_CHECKBOX)
        }

        bindItemCheckBox(holder, position)
    }

    private fun bindItemViewHolder(
        holder: FreeUpItemViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
            return
        }

        if (payloads.contains(PAYLOAD_ITEM_CHECKBOX)) {
            bindItemCheckBox(holder, position)
        }
    }

    private fun bindItemCheckBox(holder: FreeUpItemViewHolder, position: Int) {
        // Returns without binding if the position does not hold an image.
        val item = mList[position] as? ImageTable ?: return
        holder.setChecked(freeUpSpaceHandler.isItemSelected(item))
    }

    /**
     * Sends the checkbox payload to every header position so each header's all-selected box
     * matches the current selection.
     */
    fun notifyHeadersCheckChanged() =
        freeUpSpaceHandler.sectionHeaderSparseArray.getHeaderPositions()
            .forEach {
                notifyItemChanged(it, PAYLOAD_ITEM_CHECKBOX)
            }

    companion object {
        private const val TYPE_BANNER = 0
        private const val TYPE_HEADER = 1
        private const val TYPE_ITEM = 2

        /**
         * Counts the distinct view type constants, which gives 3 here.
         */
        val VIEW_TYPE_COUNT = setOf(TYPE_BANNER, TYPE_HEADER, TYPE_ITEM).size

        /**
         * Matched with payloads.contains, which compares by equality.
         */
        const val PAYLOAD_ITEM_CHECKBOX = "payload_item_checkbox"
    }
}
