/*
 * Reads image and video rows from the Android MediaStore and turns each row into a MediaStoreItem
 * through its Builder. getMediaStoreItems scans external images and then external videos in pages
 * ordered by id, merges the two lists and sorts them; getMediaStoreItem fetches a single row from
 * a Uri, and isMediaUriAvailable checks a row's trashed flag. getProjection decides which columns
 * a query returns and generateFromCursor reads them, so the two must change together: readers that
 * use getColumnIndexOrThrow throw IllegalArgumentException when their column is absent. Exposure,
 * f-number and ISO are requested and read only when SdkChecker.isSdk30() passes.
 */
package com.zalvono.projectkailash.upload.datasource

import android.content.ContentResolver
import android.content.ContentUris
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore

import com.zalvono.projectkailash.ui.GlideSignatureTools
import com.zalvono.projectkailash.upload.MediaStoreItem
import com.zalvono.projectkailash.util.CrashlyticsUtil
import com.zalvono.projectkailash.util.toMediaUriOrNull
import com.zalvono.sylib.util.IOUtils
import com.zalvono.sylibx.applog.core.SyLog
import com.zalvono.sylibx.syserviceutil.common.SdkChecker
import com.zalvono.symediawatcher.common.MediaStoreSource

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class MediaDatabaseHelper @Inject constructor(
    private val context: Context,
) {
    companion object {
        private const val LOG_TAG = "MediaDatabaseHelper"
        /**
         * Page size for one MediaStore query; a page with this many rows makes the scan query
         * again, starting after that page's last id.
         */
        private const val MEDIA_STORE_QUERY_LIMIT = 5_000
    }

    /**
     * Images are appended before videos, but the final sort applies MediaStoreItem's own ordering,
     * so that append order is not kept.
     */
    fun getMediaStoreItems(): ArrayList<MediaStoreItem> {
        val mediaStoreItems = ArrayList<MediaStoreItem>()
        mediaStoreItems.addAll(
            getMediaStoreItemList(
                MediaStoreSource.EXTERNAL_IMAGE
            )
        )
        mediaStoreItems.addAll(
            getMediaStoreItemList(
                MediaStoreSource.EXTERNAL_VIDEO
            )
        )
        mediaStoreItems.sort()
        return mediaStoreItems
    }

    /**
     * Pages by id rather than by offset: each pass asks for rows with _ID above previousLastId, in
     * ascending order, capped at the limit. For example, 12,000 images come back as 5,000, 5,000
     * and 2,000 rows, and the loop stops after the third pass. If the total is exactly 5,000, one
     * extra query runs and returns no rows. A row whose builder yields null is skipped, but its id
     * still moves the lower bound forward.
     */
    private fun getMediaStoreItemList(source: MediaStoreSource): List<MediaStoreItem> {
        val mediaStoreItems = ArrayList<MediaStoreItem>()
        var previousLastId = 0L
        // Page through the MediaStore by id until a page comes back smaller than the limit
        do {
            // Reset on each pass, so a null cursor leaves it at 0 and ends the loop.
            var count = 0
            var cursor: Cursor? = null
            try {
                cursor = getMediaStoreCursor(source, previousLastId)
                cursor?.let {
                    if (it.moveToFirst()) {
                        do {
                            val builder = MediaStoreItem.Builder()
                            generateFromCursor(builder, source, it)
                            builder.build()?.let(mediaStoreItems::add)
                            // Rows are sorted by ascending id, so the last row holds the largest
                            // id on this page; that id becomes the lower bound for the next query.
                            if (it.isLast) {
                                previousLastId = getIdColumnOrThrow(it)
                            }
                        } while (it.moveToNext())
                    }
                }
            } finally {
                // The count is read before the cursor is closed. An exception from
                // getIdColumnOrThrow is not caught here, so it leaves the method after this block
                // has closed the cursor.
                count = cursor?.count ?: count
                IOUtils.closeSilently(cursor)
            }
        } while (count >= MEDIA_STORE_QUERY_LIMIT)
        return mediaStoreItems
    }

    /**
     * Converts the Uri to a MediaStore Uri, derives the source and the id from it, then queries
     * that one row using the same projection as the bulk scan. Throws IllegalArgumentException if
     * the conversion fails or no id can be read. When no row matches, build() runs on an empty
     * builder.
     */
    fun getMediaStoreItem(uri: Uri): MediaStoreItem? {
        val mediaUri = uri.toMediaUriOrNull(context)
            ?: throw IllegalArgumentException("The Uri $uri cannot be converted to MediaStore Uri.")
        val source = MediaStoreSource.fromUri(context, mediaUri)
        // -1 means "no id". It stays -1 when parseId throws NumberFormatException because the last
        // path segment is not numeric.
        var id = -1L
        try {
            id = ContentUris.parseId(mediaUri)
        } catch (_: NumberFormatException) {
        }
        if (id == -1L) {
            throw IllegalArgumentException("The Uri \"${uri}\" cannot be converted to MediaStore Uri or the id is invalid.")  // throw exception in both debug and production mode
        }
        val builder = MediaStoreItem.Builder()
        var cursor: Cursor? = null
        try {
            // The id is already part of the Uri, so no selection or sort arguments are passed.
            cursor = context.contentResolver.query(
                ContentUris.withAppendedId(source.uri, id),
                getProjection(source),
                null,
                null
            )
            cursor?.apply {
                if (moveToFirst()) {
                    generateFromCursor(builder, source, this)
                }
            }
        } finally {
            IOUtils.closeSilently(cursor)
        }
        return builder.build()
    }

    /**
     * Returns true only when the Uri resolves to a row whose IS_TRASHED value is 0. A null cursor,
     * an empty cursor or a trashed row all give false. use closes the cursor even on the early
     * return.
     */
    fun isMediaUriAvailable(uri: Uri): Boolean {
        val cursor =
            context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.IS_TRASHED), null, null)
        cursor?.use {
            if (it.moveToFirst()) {
                return getIsTrashedColumnOrThrow(it) == 0
            }
        }
        return false
    }

    /**
     * Fills the builder from the cursor's current row. The common columns are read inside one try
     * block. If any of those reads fails, the failure is logged and the method returns early.
     * Fields set before the failure stay in the builder, and callers still call build() on it.
     */
    private fun generateFromCursor(builder: MediaStoreItem.Builder, source: MediaStoreSource, cursor: Cursor) {
        try {
            val id = getIdColumnOrThrow(cursor)
            builder
                .id(id)
                .uri(ContentUris.withAppendedId(source.uri, id).toString())
                .fileName(getFileNameColumnOrThrow(cursor))
                .volumeName(getVolumeNameColumnOrThrow(cursor))
                .relativePath(getRelativePathColumnOrThrow(cursor))
                .fileSize(getFileSizeColumnOrThrow(cursor))
                .width(getWidthColumnOrThrow(cursor))
                .height(getHeightColumnOrThrow(cursor))
                .orientation(getOrientationColumnOrThrow(cursor))
                .takenDate(getTakenDateColumnOrNull(cursor))
                .mDate(getDateModifiedColumnOrNull(cursor))
                .localVersionKey(with(GlideSignatureTools) { cursor.getKeyColumnOrThrow() })
        } catch (e: Exception) {
            CrashlyticsUtil.logException("MediaStoreHelper.generateFromCursor", "Failed to generate MediaStoreItem from cursor.", null)
            SyLog.e("MediaStoreHelper.generateFromCursor: ${e.stackTraceToString()}")
            return
        }
        // These reads sit outside the try block, so an exception here reaches the caller. Which
        // columns are read must match what getProjection added for the same source.
        if (source.isImage()) {
            getImageDescriptionColumnOrNull(cursor)?.let {
                builder.description(it)
            }
            // These three readers use getColumnIndex, so a missing column gives null instead of
            // throwing.
            if (SdkChecker.isSdk30()) {
                getExposureTimeColumnOrNull(cursor)?.let {
                    builder.exposureTime(it)
                }
                getFNumberTimeColumnOrNull(cursor)?.let {
                    builder.fNumber(it)
                }
                getIsoColumnOrNull(cursor)?.let {
                    builder.iso(it)
                }
            }
        } else if (source.isVideo()) {
            getVideoDescriptionColumnOrNull(cursor)?.let {
                builder.description(it)
            }
            // getVideoDurationColumnOrNull returns a non-null Long, so duration is always set on
            // the builder for videos.
            getVideoDurationColumnOrNull(cursor).let {
                builder.duration(it)
            }
        }
    }

    /**
     * Builds the page query as a Bundle: the selection keeps ids above previousLastId, rows are
     * sorted by _ID ascending, and the result is capped at MEDIA_STORE_QUERY_LIMIT. For example,
     * previousLastId 0 returns the first 5,000 rows. The bound is a Long placed directly into the
     * selection string, so no selection arguments are needed.
     */
    private fun getMediaStoreCursor(source: MediaStoreSource, previousLastId: Long): Cursor? {
        val selectionBundle = Bundle().apply {
            putString(ContentResolver.QUERY_ARG_SQL_SELECTION,
                "${MediaStore.MediaColumns._ID} > $previousLastId")
            putStringArray(
                ContentResolver.QUERY_ARG_SORT_COLUMNS,
                arrayOf(MediaStore.MediaColumns._ID)
            )
            putInt(
                ContentResolver.QUERY_ARG_SORT_DIRECTION,
                ContentResolver.QUERY_SORT_DIRECTION_ASCENDING
            )
            putInt(ContentResolver.QUERY_ARG_LIMIT, MEDIA_STORE_QUERY_LIMIT)
        }
        return context.contentResolver.query(
            source.uri,
            getProjection(source),
            selectionBundle,
            null
        )
    }

    /**
     * Every source gets the common columns plus the column named by GlideSignatureTools, which
     * must be the column that getKeyColumnOrThrow reads. Any source that is not an image gets the
     * video description and duration columns. generateFromCursor reads those only when isVideo()
     * is true.
     */
    private fun getProjection(source: MediaStoreSource): Array<String?> {
        val projection = mutableListOf(
            MediaStore.MediaColumns._ID,
            MediaStore.MediaColumns.WIDTH,
            MediaStore.MediaColumns.HEIGHT,
            MediaStore.MediaColumns.ORIENTATION,
            MediaStore.MediaColumns.DATE_TAKEN,
            MediaStore.MediaColumns.DATE_MODIFIED,
            MediaStore.MediaColumns.VOLUME_NAME,
            MediaStore.MediaColumns.RELATIVE_PATH,
            MediaStore.MediaColumns.DISPLAY_NAME,
            MediaStore.MediaColumns.SIZE,
            GlideSignatureTools.getKeyColumnName()
        )
        if (source.isImage()) {
            projection += MediaStore.Images.Media.DESCRIPTION
            if (SdkChecker.isSdk30()) {
                projection += MediaStore.Images.ImageColumns.ISO
                projection += MediaStore.Images.ImageColumns.F_NUMBER
                projection += MediaStore.Images.ImageColumns.EXPOSURE_TIME
            }
        } else {
            projection += MediaStore.Video.VideoColumns.DESCRIPTION
            projection += MediaStore.Video.VideoColumns.DURATION
        }
        return projection.toTypedArray()
    }

    /**
     * This reader and the other OrThrow readers raise IllegalArgumentException when their column
     * is not in the projection; generateFromCursor catches that only for the common columns.
     */
    private fun getIdColumnOrThrow(cursor: Cursor): Long =
        cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns._ID))

    private fun getFileNameColumnOrThrow(cursor: Cursor): String =
        cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME))

    private fun getVolumeNameColumnOrThrow(cursor: Cursor): String =
        cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.VOLUME_NAME))

    private fun getRelativePathColumnOrThrow(cursor: Cursor): String =
        cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.RELATIVE_PATH))

    private fun getFileSizeColumnOrThrow(cursor: Cursor): Long =
        cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.SIZE))

    private fun getWidthColumnOrThrow(cursor: Cursor): Long =
        cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.WIDTH))

    private fun getHeightColumnOrThrow(cursor: Cursor): Long =
        cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.HEIGHT))

    private fun getOrientationColumnOrThrow(cursor: Cursor): Int =
        cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.ORIENTATION))

    /**
     * This reader and the similar OrNull readers return null only when the row's value is NULL; a
     * column missing from the projection still throws.
     */
    private fun getTakenDateColumnOrNull(cursor: Cursor): Long? {
        val columnIndex = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATE_TAKEN)
        if (cursor.isNull(columnIndex)) {
            return null
        }
        return cursor.getLong(columnIndex)
    }

    private fun getDateModifiedColumnOrNull(cursor: Cursor): Long? {
        val columnIndex = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATE_MODIFIED)
        if (cursor.isNull(columnIndex)) {
            return null
        }
        return cursor.getLong(columnIndex)
    }

    private fun getImageDescriptionColumnOrNull(cursor: Cursor): String? {
        val columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DESCRIPTION)
        if (cursor.isNull(columnIndex)) {
            return null
        }
        return cursor.getString(columnIndex)
    }

    /**
     * Used only by isMediaUriAvailable, whose projection holds just this column.
     */
    private fun getIsTrashedColumnOrThrow(cursor: Cursor): Int =
        cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.IS_TRASHED))

    /**
     * Returns null in two cases: the column is not in the projection (index -1), or the value is
     * NULL.
     */
    private fun getExposureTimeColumnOrNull(cursor: Cursor): String? {
        val columnIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.EXPOSURE_TIME)
        if (columnIndex == -1) {
            return null
        }
        if (cursor.isNull(columnIndex)) {
            return null
        }
        return cursor.getString(columnIndex)
    }

    private fun getFNumberTimeColumnOrNull(cursor: Cursor): String? {
        val columnIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.F_NUMBER)
        if (columnIndex == -1) {
            return null
        }
        if (cursor.isNull(columnIndex)) {
            return null
        }
        return cursor.getString(columnIndex)
    }

    private fun getIsoColumnOrNull(cursor: Cursor): Int? {
        val columnIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.ISO)
        if (columnIndex == -1) {
            return null
        }
        if (cursor.isNull(columnIndex)) {
            return null
        }
        return cursor.getInt(columnIndex)
    }

    private fun getVideoDescriptionColumnOrNull(cursor: Cursor): String? {
        val columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DESCRIPTION)
        if (cursor.isNull(columnIndex)) {
            return null
        }
        return cursor.getString(columnIndex)
    }

    /**
     * Uses getColumnIndexOrThrow and does no NULL check.
     */
    private fun getVideoDurationColumnOrNull(cursor: Cursor): Long =
        cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DURATION))

}
