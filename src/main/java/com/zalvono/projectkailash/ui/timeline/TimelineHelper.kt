/*
 * Turns a list of timeline images into one flat adapter list, with a date header before each group
 * and an optional loading row at the end. The constructor counts images per day, walks those days
 * newest first and slices timelineImages by the running counts, so the images must already be
 * ordered the same way. Each header's list position is recorded in headerSparseArray, which the
 * lookup methods use to convert between list positions and image indices. In year view, each
 * year's images are thinned to what fits the year grid.
 */
package com.zalvono.projectkailash.ui.timeline

import android.content.Context
import com.zalvono.projectkailash.datasource.item.ITimelineItem
import com.zalvono.projectkailash.datasource.item.SectionHeaderSparseArray
import com.zalvono.projectkailash.datasource.item.TimelineHeader
import com.zalvono.projectkailash.datasource.item.TimelineImage
import com.zalvono.projectkailash.datasource.item.TimelineLoadingIndicator
import com.zalvono.projectkailash.ui.timeline.TimelineAdapter.ViewMode
import com.zalvono.projectkailash.util.DateUtil
import com.zalvono.projectkailash.util.Utils
import com.zalvono.projectkailash.util.protectedSubList
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneOffset
import java.util.SortedMap

class TimelineHelper(private val context: Context?,
                     val timelineImages: List<TimelineImage>,
                     viewMode: ViewMode = ViewMode.DAY,
                     fetchFinished: Boolean = true,
                     sortByIndexedTime: Boolean = false) {
    /**
     * Maps each header's position in timelineList to the header; positions are appended in rising
     * order as the list is built.
     */
    private var headerSparseArray = SectionHeaderSparseArray<TimelineHeader>()

    /**
     * Assigned at the end of init.
     */
    var timelineList: List<ITimelineItem>

    // for calculating the actual number and position, spread the images by date
    private fun sortByDate(sortByIndexedTime: Boolean): SortedMap<LocalDate, Int> {
        val result = mutableMapOf<LocalDate, Int>()
        // Counts images per day; for example, three images on one day and one on the next give two
        // entries, 3 and 1.
        timelineImages.forEach { image ->
            val imageDate = DateUtil.toEpochDayFromSeconds(
                if (sortByIndexedTime) (image.indexedTime / 1000) else image.time)
            val imageNum = result[imageDate] ?: 0
            result[imageDate] = imageNum + 1
        }
        // Newest day first, matching the order in which init slices timelineImages.
        return result.toSortedMap(compareByDescending {
            it
        })
    }

    /**
     * Thins a year's images by taking every step-th one and stops at the grid size; for 100 images
     * and a limit of 30 the step is 3, giving indices 0, 3, ... 87, while 10 images keep step 1
     * and are all kept.
     */
    private fun toYearSubList(srcList: List<TimelineImage>): List<TimelineImage> {
        var step = 1
        val maxYearSectionSize = getMaxYearSectionSize()
        val maxYearParts = maxYearSectionSize

        // if we don't need to take more than max limit images, take so many images as possible
        if (srcList.size > maxYearParts) {
            // calculate a reasonable step for sub list
            step = (srcList.size / maxYearParts)
        }

        val resultList = mutableListOf<TimelineImage>()
        // An empty list makes the range 0..-1, which yields nothing.
        for (i in 0..(srcList.size - 1) step step) {
            resultList.add(srcList[i])
            if (resultList.size == maxYearSectionSize) {
                break
            }
        }
        return resultList
    }

    /**
     * Columns times rows of the year grid, or 1 without a context, as for empty.
     */
    private fun getMaxYearSectionSize(): Int {
        return if (context != null) (Utils.calculateImageColumns(context,
                ViewMode.YEAR) * Utils.getRowCountInYearView(context)) else 1
    }

    init {
        var currentYear = -1
        var currentMonth = -1

        val sortedResult = sortByDate(sortByIndexedTime)
        val resultList = mutableListOf<ITimelineItem>()

        // Running count of images consumed so far, which is also the start of the next day's slice
        // in timelineImages.
        var i = 0
        // Start of the images not yet added in year view.
        var previousIndex = 0
        when (viewMode) {
            ViewMode.YEAR -> {
                sortedResult.onEachIndexed { _, (date, number) ->
                    if (i < timelineImages.size) {
                        if (date.year != currentYear) {
                            // The first year has nothing to flush, so only later year changes add
                            // the previous year's images before the new header.
                            if (previousIndex != i) {
                                resultList.addAll(toYearSubList((timelineImages.protectedSubList(previousIndex, i))))
                                previousIndex = i
                            }
                            val header = TimelineHeader(date)
                            headerSparseArray.append(resultList.size, header)
                            resultList.add(header)
                            currentYear = date.year
                        }
                        i += number
                    }
                }
                // Flushes the last year, which no later year change would add.
                resultList.addAll(toYearSubList(timelineImages.protectedSubList(previousIndex, i)))
            }
            else -> {
                sortedResult.onEachIndexed { _, (date, number) ->
                    if (i < timelineImages.size) {
                        // DAY view gets a header for every day; other modes get one only when the
                        // month or year changes.
                        if (viewMode == ViewMode.DAY || date.monthValue != currentMonth || date.year != currentYear) {
                            currentMonth = date.monthValue
                            val header = TimelineHeader(date)
                            headerSparseArray.append(resultList.size, header)
                            resultList.add(header)
                            currentYear = date.year
                        }
                        val imageAdapterList = timelineImages.protectedSubList(i, i + number)
                        resultList.addAll(imageAdapterList)
                        i += number
                    }
                }
            }
        }

        // Trailing row shown while more images are still being fetched.
        if (!fetchFinished) {
            resultList.add(TimelineLoadingIndicator())
        }

        timelineList = resultList
    }

    /**
     * Returns null when the looked-up index is past the list or is not a header.
     */
    fun getHeader(sectionedPosition: Int): TimelineHeader? {
        val headerIndex = getHeaderIndex(sectionedPosition)
        return if (headerIndex < timelineList.size && isHeader(headerIndex)) (timelineList[headerIndex] as TimelineHeader) else null
    }

    fun getHeaderAdapterPosition(header: TimelineHeader): Int {
        return headerSparseArray.getAdapterPosition(header)
    }

    fun getHeaderIndex(sectionedPosition: Int): Int {
        return headerSparseArray.getHeaderIndex(sectionedPosition)
    }

    fun isHeader(position: Int): Boolean {
        val adapterItem = timelineList.getOrNull(position)
        return adapterItem is TimelineHeader;
    }

    /**
     * Converts a list position to an image index by subtracting the headers before it, or returns
     * -1 for a header; this relies on keys rising with i. With headers at 0 and 4, position 2
     * gives 1 and position 5 gives 3.
     */
    fun getActualIndex(indexInTimeline: Int): Int {
        for (i in 0 until headerSparseArray.size()) {
            val headerIndex = headerSparseArray.keyAt(i);
            if (indexInTimeline == headerIndex) {
                return -1
            } else if (indexInTimeline - headerIndex < 0) {
                return indexInTimeline - i
            }
        }
        return indexInTimeline - headerSparseArray.size()
    }

    /**
     * In year view, maps an image to the position just after its year's header, reading image.time
     * as UTC; it returns -1 when the index is out of range or no header matches. Other modes pass
     * the index through.
     */
    private fun toYearFirstItemIndex(viewMode: ViewMode, actualIndex: Int): Int {
        if (viewMode == ViewMode.YEAR) {
            if (actualIndex >= 0 && actualIndex < timelineImages.size) {
                val image = timelineImages[actualIndex]
                val header = Instant.ofEpochSecond(image.time).atZone(ZoneOffset.UTC).toLocalDate()

                for (index in 0 until headerSparseArray.size()) {
                    val tempHeader = headerSparseArray.valueAt(index)
                    if (header.year == tempHeader.date.year) {
                        return headerSparseArray.keyAt(index) + 1
                    }
                }
            }
            return  -1
        }
        return actualIndex
    }

    /**
     * Outside year view, this is the inverse of getActualIndex: it adds one for every header that
     * precedes the image. With headers at 0 and 4, index 1 gives 2 and index 3 gives 5.
     */
    fun getSectionedImageIndex(actualIndex: Int, viewMode: ViewMode = ViewMode.DAY): Int {
        val yearFirstItemIndex = toYearFirstItemIndex(viewMode, actualIndex)
        if(viewMode == ViewMode.YEAR) {
            return  yearFirstItemIndex
        }

        for (index in 0 until headerSparseArray.size()) {
            val headerIndex = headerSparseArray.keyAt(index)
            val firstImageIndex = yearFirstItemIndex + index
            if (firstImageIndex < headerIndex) {
                return firstImageIndex
            }
        }
        return yearFirstItemIndex + headerSparseArray.size()
    }

    /**
     * Collects the images that follow a header until the next header, the loading row or the end;
     * an invalid index gives an empty list.
     */
    fun getTimelineImageListByHeaderIndex(headerIndex: Int): List<TimelineImage> {
        val timelineImageList: MutableList<TimelineImage> = mutableListOf()
        if (headerIndex in 0 until timelineList.size) {
            for (i in headerIndex + 1 until timelineList.size) {
                if (timelineList[i] !is TimelineImage) {
                    break;
                }
                timelineImageList.add(timelineList[i] as TimelineImage)
            }
        }
        return timelineImageList
    }

    /**
     * Built on first use; with DAY view and fetchFinished true, its timelineList is empty.
     */
    companion object {
        /** The shared helper for "no timeline yet": no context, no images. */
        val empty: TimelineHelper by lazy { TimelineHelper(null, listOf()) }
    }
}
