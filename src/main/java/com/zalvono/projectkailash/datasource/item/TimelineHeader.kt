/*
 * A timeline section header for one date, with an optional location. Its titles are formatted by
 * DateUtil for the adapter's view mode.
 */
package com.zalvono.projectkailash.datasource.item

import com.zalvono.projectkailash.ui.timeline.TimelineAdapter
import com.zalvono.projectkailash.util.DateUtil
import com.zalvono.projectkailash.widget.fastscroll.IHeaderItem
import java.time.LocalDate

class TimelineHeader(
    var date: LocalDate,
    var location: String? = null
) : ITimelineItem, IHeaderItem {
    fun getDateTitle(viewMode: TimelineAdapter.ViewMode): String = DateUtil.getTitle(date, viewMode)

    /**
     * YEAR mode shows only the year. Every other mode appends the month name.
     */
    fun getBubbleTitle(viewMode: TimelineAdapter.ViewMode) = when (viewMode) {
        TimelineAdapter.ViewMode.YEAR -> DateUtil.getYearDecimalFormatTitle(date)
        else -> DateUtil.getYearDecimalFormatTitle(date) + " " + DateUtil.getMonthString(date, false)
    }

    /**
     * Equality and hashCode use only the date and ignore location, so two headers for the same day
     * count as equal.
     */
    override fun equals(other: Any?): Boolean {
        return other != null && other is TimelineHeader && other.date == date
    }

    override fun hashCode(): Int {
        return date.hashCode()
    }
}
