/*
 * Formats dates and times as display strings for the default locale, and tells whether a date
 * falls in the current year. Each formatter passes a skeleton to Android's DateFormat to get the
 * best pattern for the locale, so the locale sets the field order and punctuation rather than the
 * skeleton. getDateString calls isCurrentYear, which reads today's date from getCurrentDate, to
 * drop the year for dates in the current year.
 */
package com.zalvono.projectkailash.util

import android.text.format.DateFormat

import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.time.format.TextStyle
import java.time.zone.ZoneRulesException
import java.util.Locale

object DateUtils {

    fun getWeekName(localDate: LocalDate): String {
        return localDate.dayOfWeek.getDisplayName(TextStyle.SHORT_STANDALONE, Locale.getDefault())
    }

    fun getTimeString(localTime: LocalTime, is24HourSystem: Boolean = true): String {
        // The skeleton chooses 24-hour fields or 12-hour fields with AM/PM, and the locale can
        // still reorder them.
        val skeleton = if (is24HourSystem) "HH:mm" else "h:mm a"
        return localTime.format(
            DateTimeFormatter.ofPattern(
                DateFormat.getBestDateTimePattern(Locale.getDefault(), skeleton),
                Locale.getDefault()
            )
        )
    }

    fun getWeekTimeString(localDateTime: LocalDateTime, is24HourSystem: Boolean = true): String {
        val localDate = localDateTime.toLocalDate()
        val localTime = localDateTime.toLocalTime()
        return "%s, %s".format(getWeekName(localDate), getTimeString(localTime, is24HourSystem))
    }

    /**
     * The default is worked out again on each call, so a date in the current year leaves out its
     * year unless the caller passes withYear.
     */
    fun getDateString(
        localDate: LocalDate,
        withYear: Boolean = !isCurrentYear(localDate)
    ): String {

        val skeleton = if (withYear) {
            "yyyyMMMdd"
        } else {
            "MMMMdd"
        }
        return getDateStringByPattern(localDate, skeleton)
    }

    fun getDateTimeString(localDateTime: LocalDateTime, is24HourFormat: Boolean = true): String {
        val skeleton = if (is24HourFormat) {
            "yyyyMMMdd HHmmss"
        } else {
            "yyyyMMMdd hhmmss"
        }

        return localDateTime.format(
            DateTimeFormatter.ofPattern(
                DateFormat.getBestDateTimePattern(Locale.getDefault(), skeleton),
                Locale.getDefault()
            )
        )
    }

    private fun getDateStringByPattern(localDate: LocalDate, pattern: String): String {
        return localDate.format(
            DateTimeFormatter.ofPattern(
                DateFormat.getBestDateTimePattern(Locale.getDefault(), pattern),
                Locale.getDefault()
            )
        )
    }

    fun getCurrentDate(): LocalDate {
        // If the system zone ID cannot be resolved, ZoneRulesException is caught and today's date
        // is taken in UTC.
        var timeZoneId = try {
            ZoneId.systemDefault()
        } catch (e: ZoneRulesException) {
            ZoneOffset.UTC
        }

        return LocalDate.now(timeZoneId)
    }

    fun isCurrentYear(localDate: LocalDate): Boolean {
        return localDate.year == getCurrentDate().year
    }
}
