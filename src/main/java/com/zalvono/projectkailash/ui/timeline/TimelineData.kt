/*
 * Groups timeline images by calendar day, newest day first, and builds the flat list shown in a
 * leanback VerticalGridView together with a map of header positions. addItems appends images,
 * updates per-day counts and per-day AddressData, then rebuilds the whole list and header map from
 * every image loaded so far. The header map is shared with TimelineItemDeco, so day headers are
 * not list items. The decoration reserves space above each day's first row and paints the date and
 * address there, and addTimelineDecoration attaches it so it sees each rebuild.
 */
package com.zalvono.projectkailash.ui.timeline

import android.graphics.Canvas
import android.graphics.Rect
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import androidx.core.util.keyIterator
import androidx.leanback.widget.GridLayoutManager
import androidx.leanback.widget.VerticalGridView
import androidx.recyclerview.widget.RecyclerView
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.databinding.HeaderTimelineBinding
import com.zalvono.projectkailash.datasource.items.ITimelineItem
import com.zalvono.projectkailash.datasource.items.TimelineHeader
import com.zalvono.projectkailash.datasource.items.TimelineImage
import com.zalvono.projectkailash.util.DateUtils
import com.zalvono.projectkailash.util.accumulate
import com.zalvono.projectkailash.util.addDummyItems
import java.time.LocalDate
import java.util.TreeMap

class TimelineData {
    /**
     * Keys sort newest first; addItems uses each value as the number of images on that day.
     */
    private val timelineDates = TreeMap<LocalDate, Int>(compareByDescending { it })
    private val addressMap = HashMap<LocalDate, AddressData>()
    /**
     * Keyed by adapter position: a Date entry at each day's first position, plus Dummy entries for
     * the rest of that row.
     */
    private val decoMap = SparseArray<TimelineHeader>()
    private val itemDeco = TimelineItemDeco(decoMap)

    val imageItems = arrayListOf<TimelineImage>()
    var isAllItemsLoaded = false
    var showLocation = true

    fun clear() {
        timelineDates.clear()
        addressMap.clear()
        imageItems.clear()
        isAllItemsLoaded = false
    }

    fun addItems(newItems: List<TimelineImage>, isRecentlyAdded: Boolean = false): List<ITimelineItem> {
        if (newItems.isEmpty()) return listOf()

        newItems.forEach { item ->
            val date = (if (isRecentlyAdded) item.indexedTime / 1000 else item.time).toEpochDate()
            timelineDates.accumulate(date)

            // Addresses are collected only while showLocation is true, so turning it on later does
            // not add addresses for items already added.
            if (showLocation) {
                item.address?.let {
                    addressMap.getOrPut(date, { AddressData() }).addAddress(it)
                }
            }
        }
        // The slicing below assumes imageItems is ordered like timelineDates, newest day first,
        // with each day's images contiguous. Items that arrive out of that order across calls end
        // up under the wrong header.
        imageItems.addAll(newItems)

        var offset = 0

        // The map and the list are rebuilt from scratch on every call, so the returned list covers
        // all images, not only newItems.
        decoMap.clear()

        val uiItems = arrayListOf<ITimelineItem>()
        for (entry in timelineDates) {
            if (offset > uiItems.size) break

            // With a span of 7, a day with 3 images gets a Date header at position 0 and Dummy
            // entries at 1 to 6. Its images then fill positions 0 to 2 before addDummyItems runs
            // with the current size.
            addHeader(decoMap, uiItems.size, entry.key, addressMap[entry.key])

            uiItems.addAll(imageItems.protectedSubList(offset, offset + entry.value))

            offset += entry.value
            uiItems.addDummyItems(getSpanSize(), uiItems.size)
        }
        return uiItems
    }

    val offset: Int
        get() = imageItems.size

    fun addTimelineDecoration(gridView: VerticalGridView) {
        gridView.addItemDecoration(itemDeco)
    }

    val isEmpty: Boolean
        get() = imageItems.isEmpty()

    private fun Long.toEpochDate(): LocalDate {
        // Convert epoch seconds to a UTC date
        return LocalDate.ofEpochDay(this / 24 / 60 / 60)
    }

    private fun addHeader(headers: SparseArray<TimelineHeader>, position: Int, date: LocalDate, addressData: AddressData?) {
        headers.put(position, TimelineHeader.Date(date, addressData))
        // Marks the rest of the header row so getItemOffsets adds the top margin to every cell in
        // that row, not only the first.
        for (i in 1 until getSpanSize()) headers.put(position + i, TimelineHeader.Dummy)
    }

    private fun <T> List<T>.protectedSubList(fromIndex: Int, toIndex: Int): List<T> {
        // Clamps both bounds to the list, so a count larger than the remaining images yields a
        // shorter slice instead of throwing.
        return this.subList(fromIndex.coerceAtLeast(0), toIndex.coerceAtMost(this.size))
    }

    //TODO: Can we reduce some dimension for span size in tablet?
    private fun getSpanSize(): Int {
        return 7
    }

    private class TimelineItemDeco(
            private val decoMap: SparseArray<TimelineHeader>
    ) : RecyclerView.ItemDecoration() {
        /**
         * Created on first use and then reused for every header drawn, so only one header layout
         * is inflated.
         */
        private var headerViewHolder: TimelineHeaderViewHolder? = null

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val position = parent.getChildAdapterPosition(view)
            val resources = view.context.resources

            // Any position in decoMap, Date or Dummy, gets the top margin that leaves room for the
            // painted header.
            decoMap[position]?.also {
                outRect.top = resources.getDimension(R.dimen.margin_bottom_folder_item).toInt()
            }
        }

        override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            super.onDraw(c, parent, state)

            // Only headers near the focused item are drawn: from its row minus
            // HEADER_SEARCH_RANGE, clamped at 0, through the next 10 rows. Only positions that are
            // multiples of the span are checked. Example: focus at position 50 gives row 7, start
            // row 2, and positions 14, 21 … 77.
            val focusedChild = (parent.layoutManager as? GridLayoutManager)?.focusedChild ?: parent.focusSearch(View.FOCUS_RIGHT)
            try {
                val currentRow = ((focusedChild.let(parent::getChildLayoutPosition) / getSpanSize()) - HEADER_SEARCH_RANGE).coerceAtLeast(0)

                (currentRow until (currentRow + 10)).forEach { row ->
                    drawHeader(row * getSpanSize(), parent, c)
                }
            } catch (throwable: Throwable) {
                // If the focused child's position lookup throws, every header position in decoMap
                // is drawn instead.
                decoMap.keyIterator().forEach { pos ->
                    drawHeader(pos, parent, c)
                }
            }
        }

        private fun drawHeader(headerPos: Int, parent: RecyclerView, c: Canvas) {
            (decoMap[headerPos] as? TimelineHeader.Date)?.also { header ->
                parent.findViewHolderForAdapterPosition(headerPos)?.itemView?.also { headerView ->

                    headerViewHolder.let { it ?: initHeaderViewHolder(parent) }.apply {
                        // Draw Date
                        date.text = DateUtils.getDateString(header.date)

                        // Draw Address
                        if (header.addressData != null) {
                            separator.visibility = View.VISIBLE
                            location.visibility = View.VISIBLE
                            location.text = header.addressData?.addressString
                        } else {
                            separator.visibility = View.GONE
                            location.visibility = View.GONE
                        }
                        // Paints the holder's screenshot bitmap at the item's x, shifted up by
                        // itemViewHeight from the item's top.
                        c.drawBitmap(screenshot, headerView.x, (headerView.top - itemViewHeight).toFloat(), null)
                    }
                }
            }
        }

        private fun initHeaderViewHolder(parent: RecyclerView): TimelineHeaderViewHolder {
            val itemBinding = HeaderTimelineBinding.inflate(LayoutInflater.from(parent.context), null, false)
            return TimelineHeaderViewHolder.bindView(itemBinding).apply {
                headerViewHolder = this
            }
        }

        //TODO: Can we reduce some dimension for span size in tablet?
        private fun getSpanSize(): Int {
            return 7
        }

        companion object {
            private const val HEADER_SEARCH_RANGE = 5
        }
    }
}
