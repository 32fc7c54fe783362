/*
 * Works out two second-based times for a media uri: a taken time kept as local wall-clock seconds
 * and a modification time as a UTC epoch. getMediaTime queries every source first, EXIF through a
 * file descriptor and MediaStore or document columns through resolver queries, then merges them by
 * fixed priority. Each reader swallows its own failures and closes what it opened, so a missing
 * source just becomes null and the next one is used.
 */
package com.zalvono.projectkailash.util

import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.DocumentsContract
import android.provider.MediaStore
import androidx.annotation.VisibleForTesting
import androidx.exifinterface.media.ExifInterface
import com.zalvono.sylib.util.IOUtils
import java.io.FileDescriptor
import java.time.LocalDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.TimeZone

object MediaTimeUtils {
    data class MediaTime(
        val takenTime: Long?, // unit: sec
        val mTime: Long, // unit: sec
    )

    fun getMediaTime(context: Context, uri: Uri): MediaTime {
        // from exif data
        val exifTakenTime = getExifTakenTime(context, uri)
        var takenTime = exifTakenTime?.takenTimeSec
        val takenTimeZoneOffset = exifTakenTime?.takenTimeZoneOffsetSec
        // from MediaStore
        val mediaStoreTakenTime = getMediaStoreTakenTimeSec(context, uri) // has been converted to second unit
        val mMediaStore = getMediaStoreMTimeSec(context, uri)
        val mDoc = getDocMTimeSec(context, uri)
        val mDefault = SystemWrapper.currentTimeMillis / 1000
        // null-check and combine all sources
        if (takenTime == null && mediaStoreTakenTime != null) {
            // MediaStore's value is a UTC epoch, so the system offset at that instant is added to
            // match the EXIF wall-clock form: 1000 at UTC+8 becomes 29800.
            takenTime = mediaStoreTakenTime + getSystemTimeZoneOffsetSec(mediaStoreTakenTime) // assume exif time is real local time
        }
        /**
         * Modification columns win; otherwise the taken time is turned back to UTC with the EXIF
         * offset or, lacking it, the system one, so 29800 at UTC+8 gives 1000 again; the current
         * time is the last resort, so mTime always has a value.
         */
        val mTime = mMediaStore
            ?: mDoc
            ?: takenTime?.minus(takenTimeZoneOffset ?: getSystemTimeZoneOffsetSec(takenTime)) // assume exif has correct timezone info
            ?: mediaStoreTakenTime
            ?: mDefault
        return MediaTime(takenTime, mTime)
    }

    private data class ExifTakenTime(
        val takenTimeSec: Long?,
        val takenTimeZoneOffsetSec: Int?
    )

    /**
     * Returns null when the descriptor can't be opened or anything throws, including the parse
     * failure when none of the three date tags is present, which also discards the offset.
     */
    private fun getExifTakenTime(context: Context, uri: Uri): ExifTakenTime? {
        var pfd: ParcelFileDescriptor? = null
        return runCatching {
            var exif: ExifInterface?
            pfd = context.contentResolver.openFileDescriptor(uri, "r")
            if (pfd != null) {
                val fd = (pfd as ParcelFileDescriptor).fileDescriptor
                exif = createExifInterface(fd)
                val takenTimeStr = exif?.getAttribute(ExifInterface.TAG_DATETIME_ORIGINAL)
                    ?: exif?.getAttribute(ExifInterface.TAG_DATETIME_DIGITIZED)
                    ?: exif?.getAttribute(ExifInterface.TAG_DATETIME)
                val takenTime = parseExifRawTakenTime(takenTimeStr)
                // A missing tag becomes an empty string, which ZoneOffset rejects, so the offset
                // is null.
                val offset = parseExifRawOffset(exif?.getAttribute(ExifInterface.TAG_OFFSET_TIME) ?: "")
                ExifTakenTime(takenTime, offset)
            } else {
                null
            }
        }.getOrNull().apply {
            IOUtils.closeSilently(pfd)
        }
    }

    /**
     * Throws on null or text not in the colon-separated EXIF form; the result treats the
     * wall-clock value as if it were UTC, so it is not a true epoch.
     */
    fun parseExifRawTakenTime(rawTakenTime: String?): Long {
        val dateTimeFormatter = DateTimeFormatter.ofPattern("yyyy:MM:dd HH:mm:ss")
        val localDateTime = LocalDateTime.parse(rawTakenTime, dateTimeFormatter)
        return localDateTime.toEpochSecond(ZoneOffset.UTC) // raw exif time has no zone, keep its wall-clock value as seconds
    }

    private fun parseExifRawOffset(rawOffset: String): Int? {
        return runCatching {
            // For example "+08:00" gives 28800; malformed text gives null.
            val offset = ZoneOffset.of(rawOffset)
            offset.totalSeconds
        }.getOrNull()
    }

    @VisibleForTesting
    fun createExifInterface(fd: FileDescriptor): ExifInterface {
        return ExifInterface(fd)
    }

    private fun getMediaStoreTakenTimeSec(context: Context, uri: Uri): Long? {
        // datetaken in ms
        return getTimeWithColumnName(context, uri, MediaStore.MediaColumns.DATE_TAKEN)?.div(1000)
    }

    private fun getMediaStoreMTimeSec(context: Context, uri: Uri): Long? {
        // date_modified in sec
        return getTimeWithColumnName(context, uri, MediaStore.MediaColumns.DATE_MODIFIED)
    }

    private fun getDocMTimeSec(context: Context, uri: Uri): Long? {
        // last_modified in ms
        return getTimeWithColumnName(context, uri, DocumentsContract.Document.COLUMN_LAST_MODIFIED)?.div(1000)
    }

    /**
     * Reads the named column of the first row as a long, returning null when there is no cursor,
     * no row, no such column, a null value or an exception; the cursor is closed in every case.
     */
    private fun getTimeWithColumnName(context: Context, uri: Uri, columnName: String): Long? {
        var cursor: Cursor? = null
        return runCatching {
            cursor = context.contentResolver.query(uri, arrayOf(columnName), null, null, null)
            val columnIndex = cursor?.getColumnIndex(columnName) ?: -1
            if (cursor != null && cursor?.moveToFirst() == true && columnIndex != -1 && cursor?.isNull(columnIndex) == false) {
                cursor?.getLong(columnIndex)
            } else {
                null
            }
        }.getOrNull().apply {
            IOUtils.closeSilently(cursor)
        }
    }

    /**
     * Offset at that instant, daylight saving included, so UTC+8 gives 28800.
     */
    @VisibleForTesting
    fun getSystemTimeZoneOffsetSec(epochSec: Long) = TimeZone.getDefault().getOffset(epochSec * 1000) / 1000
}
