/*
 * Serves shared timeline images to other apps through content URIs. composeShareUri stores each
 * image in an in-memory SparseArray keyed by its hashCode, then encodes that key, a large-preview
 * flag, an optional passphrase, album id and file name as query parameters. query, openFile and
 * getType parse those parameters back and look the image up under a lock on the same map. So only
 * URIs composed in the same process can be resolved. query returns a one-row metadata cursor, and
 * openFile opens a read-only descriptor on the file that ImageRepository caches for the image.
 */
package com.zalvono.projectkailash.util.sharing

import android.content.ContentValues
import android.content.UriMatcher
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.DocumentsContract
import android.provider.OpenableColumns
import android.util.SparseArray
import android.webkit.MimeTypeMap
import com.zalvono.projectkailash.datasource.ImageRepository
import com.zalvono.projectkailash.datasource.item.TimelineImage
import com.zalvono.projectkailash.datasource.network.api.ApiBrowseItem.GetParamBuilder
import com.zalvono.projectkailash.util.isTrue
import com.zalvono.sylibx.applog.core.SyLog
import dagger.android.DaggerContentProvider
import java.io.File
import javax.inject.Inject

/**
 * Sharing provider for Android framework to do image sharing.
 *
 * Because It has no way to pass image as parameters, we have to create a map object inside it and
 * register it in [composeShareUri].
 */
class SharingProvider : DaggerContentProvider() {

    /**
     * Set by dagger injection when DaggerContentProvider is created, before query and openFile use
     * it.
     */
    @Inject
    lateinit var imageRepo: ImageRepository

    /**
     * Check [SharingProvider] is called from sharing dialog or not.
     *
     * @return Returns true if caller's package name starts with
     * [com.android.intentresolver].
     */
    private val fromIntentResolver: Boolean
        get() = callingPackage?.startsWith(SYSTEM_PACKAGE_NAME_INTENT_RESOLVER).isTrue()

    /**
     * An explicit large_preview value in the URI wins. Without one, every caller except the system
     * intent resolver gets the large preview. composeShareUri only ever writes large_preview=true,
     * so a URI composed with false has no value and falls to this caller check.
     */
    private fun resolveUseLargePreview(uri: Uri): Boolean = parseUseLargePreview(uri) ?: !fromIntentResolver

    override fun query(uri: Uri, projection: Array<String?>?, selection: String?, selectionArgs: Array<String?>?, sortOrder: String?): Cursor? {
        try {
            // NO_MATCH is -1, and only the bare authority with no path segments is registered.
            if (uriMatcher.match(uri) == -1) {
                return null
            }
            // A missing or unknown hash returns null. A non-numeric h makes toInt throw, which the
            // catch below also turns into null.
            val image = parseHash(uri)?.let { hashCode ->
                synchronized(sharedItemMap) { sharedItemMap[hashCode] } ?: return null
            } ?: return null
            // Null entries in a caller's projection are dropped so MatrixCursor receives only real
            // column names.
            val columns: Array<String> = if (projection == null) defaultColumns else projection.filterNotNull().toTypedArray()
            // Lazy, so the repository is asked for the cache path only when the _data or size
            // column is requested.
            val filePath by lazy { imageRepo.getShareCacheFilePath(item = image, useLargePreview = resolveUseLargePreview(uri))?.let { File(it) } }

            // Values are built in column order so each one lines up with its name in the single
            // cursor row.
            val values = columns.map { col ->
                when (col) {
                    OpenableColumns.DISPLAY_NAME -> {
                        image.fileName
                    }
                    DocumentsContract.Document.COLUMN_MIME_TYPE -> {
                        image.getMimeType()
                    }
                    COLUMN_DATA -> {
                        filePath?.absolutePath
                    }
                    OpenableColumns.SIZE -> {
                        // Null when there is no cache path or it is not an existing regular file.
                        filePath?.takeIf { it.isFile }?.length()
                    }
                    DocumentsContract.Document.COLUMN_FLAGS -> {
                        // Zero advertises no document capabilities such as write or delete.
                        0
                    }
                    DocumentsContract.Document.COLUMN_DOCUMENT_ID -> {
                        image.itemId
                    }
                    else -> {
                        null
                    }
                }
            }
            val cursor = MatrixCursor(columns)
            cursor.addRow(values)
            return cursor
        } catch (e: Throwable) {
            return null
        }
    }

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor? {
        // Unlike query, this skips the URI matcher. The hash is parsed outside the try, so only
        // errors from the repository or from opening the file are logged and turned into null.
        return parseHash(uri)?.let { hashCode ->
            val image = synchronized(sharedItemMap) { sharedItemMap[hashCode] } ?: return null
            val useLargePreview = resolveUseLargePreview(uri)
            // Rebuilds the GetParamBuilder that composeShareUri took apart, or null when neither
            // passphrase nor album id is present.
            val getParamBuilder = parseGetParamBuilder(uri)
            try {
                // The requested mode is not consulted, so the descriptor is read-only for every
                // caller.
                ParcelFileDescriptor.open(
                    imageRepo.getCacheFile(
                        item = image,
                        getParamBuilder = getParamBuilder,
                        useLargePreview = useLargePreview
                    ),
                    ParcelFileDescriptor.MODE_READ_ONLY
                )
            } catch (e: Throwable) {
                SyLog.e("SharingProvider#openFile error: $e")
                null
            }
        }
    }

    /**
     * A missing or unknown hash gives a null image, which getMimeType turns into
     * application/octet-stream rather than null.
     */
    override fun getType(uri: Uri): String? = parseHash(uri)?.let { synchronized(sharedItemMap) { sharedItemMap[it] } }.getMimeType()

    /**
     * The receiver is nullable so getType can pass a failed lookup straight in. A null item, null
     * extension or unmapped extension all give application/octet-stream.
     */
    private fun TimelineImage?.getMimeType(): String {
        val extension = this?.extension
        return (if (extension != null) MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension) else null)
            ?: "application/octet-stream"
    }

    /**
     * The provider is read-only: delete and update report zero rows and insert returns null.
     */
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int = 0

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int = 0

    companion object {
        private const val AUTHORITY = "com.zalvono.projectkailash.SharingContentProvider"

        private const val KEY_PASSPHRASE = "passphrase"
        private const val KEY_ALBUM_ID = "album_id"

        private const val KEY_HASH = "h"
        private const val KEY_LARGE_PREVIEW = "large_preview"
        private const val KEY_FILE_NAME = "name"

        private const val PROTOCOL = "content://"

        private const val COLUMN_DATA = "_data"
        private const val SYSTEM_PACKAGE_NAME_INTENT_RESOLVER = "com.android.intentresolver"

        /**
         * The code 1 is only ever compared against NO_MATCH.
         */
        private val uriMatcher = UriMatcher(UriMatcher.NO_MATCH).apply {
            addURI(AUTHORITY, null, 1)
        }

        /**
         * Used when query gets no projection. COLUMN_LAST_MODIFIED has no case in query, so its
         * value is always null. _data is absent here and is served only when asked for explicitly.
         */
        private val defaultColumns: Array<String> = arrayOf(
            OpenableColumns.DISPLAY_NAME,
            DocumentsContract.Document.COLUMN_DOCUMENT_ID,
            DocumentsContract.Document.COLUMN_FLAGS,
            DocumentsContract.Document.COLUMN_LAST_MODIFIED,
            DocumentsContract.Document.COLUMN_MIME_TYPE,
            OpenableColumns.SIZE
        )

        //save all the shared images, keyed by their hash code
        private val sharedItemMap = SparseArray<TimelineImage>()

        /**
         * Composes a share URI such as content://com.zalvono.projectkailash.SharingContentProvider/?h=10&large_preview=true&passphrase=123&album_id=800&name=photo.jpeg
         *
         * @param fileName A displaying file name when sharing public link. For example: photo.jpeg
         */
        fun composeShareUri(item: TimelineImage, useLargePreview: Boolean, getParamBuilder: GetParamBuilder?, fileName: String? = null): Uri {
            // The hash code is the map key, so sharing the same item again reuses its slot, and
            // two items with equal hash codes share one slot, with the later put replacing the
            // earlier.
            val hashCode = item.hashCode()
            // Written under the same lock that query, openFile and getType take, because those can
            // run on binder threads while this writes.
            synchronized(sharedItemMap) { sharedItemMap.put(hashCode, item) }

            val passphrase = getParamBuilder?.passphrase
            val albumId = getParamBuilder?.albumId
            // fileName and passphrase are URI-encoded; albumId is appended in its plain
            // string form.
            val parameters = StringBuffer("$PROTOCOL$AUTHORITY/?$KEY_HASH=$hashCode")
            if (useLargePreview) {
                parameters.append("&$KEY_LARGE_PREVIEW=true")
            }

            if (passphrase != null) {
                parameters.append("&$KEY_PASSPHRASE=${Uri.encode(passphrase)}")
            }
            if (albumId != null) {
                parameters.append("&$KEY_ALBUM_ID=$albumId")
            }
            if (fileName != null) {
                parameters.append("&$KEY_FILE_NAME=${Uri.encode(fileName)}")
            }
            return Uri.parse(parameters.toString())
        }

        /**
         * toInt throws on a non-numeric value rather than returning null.
         */
        private fun parseHash(uri: Uri): Int? = uri.getQueryParameter(KEY_HASH)?.toInt()
        /**
         * toBoolean is true only for "true" in any letter case. Any other present value becomes
         * false, while an absent key stays null.
         */
        private fun parseUseLargePreview(uri: Uri): Boolean? = uri.getQueryParameter(KEY_LARGE_PREVIEW)?.toBoolean()
        private fun parseGetParamBuilder(uri: Uri): GetParamBuilder? {
            val passphrase = uri.getQueryParameter(KEY_PASSPHRASE)
            // An album id that does not parse as a Long becomes null, so a URI whose only
            // parameter is a bad album id yields no builder.
            val albumId = uri.getQueryParameter(KEY_ALBUM_ID)?.toLongOrNull()
            return if (passphrase != null || albumId != null) {
                GetParamBuilder(passphrase, albumId)
            } else {
                null
            }
        }
    }
}
