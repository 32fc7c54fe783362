/*
 * Turns dates and times into locale-aware strings and converts between UTC and local epoch
 * seconds. Formatting passes a field skeleton to getBestDateTimePattern, which returns the default
 * locale's pattern. A year field is added only for dates outside the current year. Offset
 * conversions use the system offset at the moment of the call.
 */
package com.zalvono.projectkailash.util

import android.text.format.DateFormat
import com.zalvono.projectkailash.ui.timeline.TimelineAdapter
import java.text.DecimalFormat
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.time.format.TextStyle
import java.time.zone.ZoneRulesException
import java.util.Locale

object DateUtil {

    fun getTitle(
        localDate: LocalDate,
        viewMode: TimelineAdapter.ViewMode = TimelineAdapter.ViewMode.DAY,
    ): String {
        return when (viewMode) {
            TimelineAdapter.ViewMode.DAY -> getDateString(localDate)
            TimelineAdapter.ViewMode.MONTH -> getMonthString(localDate)
            TimelineAdapter.ViewMode.YEAR -> getYearString(localDate)
        }
    }

    /**
     * The withYear default is computed on each call against getCurrentDate, so a date in another
     * year gains a year field.
     */
    fun getDateString(localDate: LocalDate, withYear: Boolean = !isCurrentYear(localDate)): String {
        return getDateStringByPattern(localDate, if (withYear) "yyyyMMMdd" else "MMMMdd")
    }

    fun getMonthString(localDate: LocalDate, withYear: Boolean = !isCurrentYear(localDate)): String {
        return getDateStringByPattern(localDate, if (withYear) "yyyyMMM" else "MMM")
    }

    /**
     * The "00" pattern pads to at least two digits, so year 5 becomes "05"; longer years keep all
     * their digits.
     */
    fun getYearDecimalFormatTitle(localDate: LocalDate): String {
        return DecimalFormat("00").format(localDate.year)
    }

    fun getYearString(localDate: LocalDate): String {
        return getDateStringByPattern(localDate, "yyyy")
    }

    fun getDateTimeString(localDateTime: LocalDateTime, is24HourFormat: Boolean = true): String {
        val formatStyle = if (is24HourFormat) "yyyyMMMdd HHmmss" else "yyyyMMMdd hhmmss"
        return localDateTime.format(
            DateTimeFormatter.ofPattern(DateFormat.getBestDateTimePattern(Locale.getDefault(), formatStyle), Locale.getDefault())
        )
    }

    /**
     * The skeleton lists fields only; the locale decides their order, separators and spelling.
     */
    private fun getDateStringByPattern(localDate: LocalDate, pattern: String): String {
        return localDate.format(
            DateTimeFormatter.ofPattern(DateFormat.getBestDateTimePattern(Locale.getDefault(), pattern), Locale.getDefault())
        )
    }

    fun getWeekName(localDate: LocalDate): String {
        return localDate.dayOfWeek.getDisplayName(TextStyle.SHORT_STANDALONE, Locale.getDefault())
    }

    fun getTimeString(localTime: LocalTime, is24HourFormat: Boolean = true): String {
        val formatStyle = if (is24HourFormat) "HHmm" else "hhmm"
        return localTime.format(
            DateTimeFormatter.ofPattern(DateFormat.getBestDateTimePattern(Locale.getDefault(), formatStyle), Locale.getDefault())
        )
    }

    fun getCurrentDate(): LocalDate {
        // If the system zone's rules cannot be loaded, UTC is used rather than failing.
        val zoneId = try {
            ZoneId.systemDefault()
        } catch (e: ZoneRulesException) {
            ZoneOffset.UTC
        }
        return LocalDate.now(zoneId)
    }

    fun getCurrentUTCDate(): LocalDate =
        LocalDate.now(ZoneOffset.UTC)

    fun getCurrentUTCDateTime(): LocalDateTime =
        LocalDateTime.now(ZoneOffset.UTC)

    fun isCurrentYear(localDate: LocalDate) = localDate.year == getCurrentDate().year

    /**
     * Adds the offset in effect now, not the one at the given timestamp. With an offset of +3600
     * seconds, 0 becomes 3600.
     */
    fun convertToLocalTimestamp(gmtTimestamp: Long) =
        gmtTimestamp + OffsetDateTime.now().offset.totalSeconds

    private fun convertToGMTTimestamp(localTimestamp: Long) =
        localTimestamp - OffsetDateTime.now().offset.totalSeconds

    fun getTheLastSecondOfLocalDate(year: Int, month: Int, dayOfMonth: Int): Long {
        // month is zero-based here: through month + 1, 0 maps to January.
        val localDate = LocalDate.of(year, month + 1, dayOfMonth)
        // The start of the next UTC day minus one second is this UTC day's last second.
        // convertToGMTTimestamp then subtracts the current offset, giving a result 3600 seconds
        // earlier at +01:00.
        val epoch = localDate.atStartOfDay(ZoneOffset.UTC)
                .plusDays(1)
                .toEpochSecond() - 1
        return convertToGMTTimestamp(epoch)
    }

    fun toEpochDayFromSeconds(seconds: Long): LocalDate {
        // Floor division keeps negative seconds on the earlier day: -1 gives epoch day -1, while
        // 86399 gives day 0.
        val daysFromEpoch = Math.floor((seconds.toDouble() / 24 / 60 / 60)).toLong()
        return LocalDate.ofEpochDay(daysFromEpoch)
    }
}
