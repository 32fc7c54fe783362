package com.zalvono.projectkailash.datasource.network

import android.app.DownloadManager
import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.datasource.database.entity.ImageTable.ImageType
import com.zalvono.projectkailash.datasource.item.ThumbSize
import com.zalvono.projectkailash.datasource.item.UnitItem
import com.zalvono.projectkailash.datasource.network.api.ApiBrowseItem.GetParamBuilder
import com.zalvono.projectkailash.download.DownloadItem
import com.zalvono.projectkailash.download.DownloadService
import com.zalvono.projectkailash.util.CacheUtils
import com.zalvono.sylib.ui3.util.FileInfoHelper
import com.zalvono.sylib.util.IOUtils
import com.zalvono.sylibx.syhttp3.SyHttpClient
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import okhttp3.Request
import okhttp3.Response

@Singleton
class ConnectionManager @Inject constructor(
    private val context: Context,
    private val httpClient: SyHttpClient
) {

    enum class DownloadType {
        ITEM, UNIT, FOLDER;

        /**
         * This is the query key that identifies the target of each download type.
         */
        val parameter: String get() = when (this) {
            ITEM   -> "item_id"
            UNIT   -> "unit_id"
            FOLDER -> "folder_id"
        }
    }

    /**
     * Downloads the item into cachePath and returns the resulting File, or null if no cache path is given.
     */
    @Suppress("unused")
    fun downloadFileToCache(item: DownloadItem, size: ThumbSize, cachePath: String?): File? {
        if (cachePath == null) return null
        // runBlocking blocks the calling thread until the download finishes, so do not call it
        // from the main thread.
        return runBlocking(Dispatchers.IO) {
            val file = File(cachePath)
            executeDownloadTask(getDownloadResponse(getDownloadFileUrl(item, size)), file.outputStream())
            file
        }
    }

    @Suppress("LongMethod")
    suspend fun downloadFile(item: DownloadItem, size: ThumbSize, progressListener: DownloadService.ProgressListener? = null) {
        // Download to temporary path
        val currentTempPath: String =
            "${CacheUtils.getCacheFolderPath(context)}${TEMP_FILE_ROOT}${File.separator}${item.itemId}${File.separator}${item.fileName}"
        CacheUtils.ensureFolderExists(currentTempPath)
        val tempFile = File(currentTempPath)
        val resolver: ContentResolver = context.contentResolver
        var uri: Uri? = null

        try {
            // A live photo downloads its still-photo unit. If it has none, the URL is empty and
            // OkHttp's Request.Builder throws IllegalArgumentException, which the IOException
            // handler below does not catch.
            val url: String = if (!item.isLivePhoto) getDownloadFileUrl(item, size)
            else getLivePhotoUri(item.itemId, item.inTeamLib, item.getParamBuilder).toString()
            val response: Response = getDownloadResponse(url)
            val outputStream: OutputStream = tempFile.outputStream()
            executeDownloadTask(response, outputStream, progressListener)

            // Save to Downloads with media store
            val filename: String = parseDownloadFileName(response, item.fileName ?: "")
            var mimeType: String = FileInfoHelper.getInstance().getMimeTypeByFileName(filename)
            if (TextUtils.isEmpty(mimeType)) {
                mimeType = "*/*"
            }

            val values: ContentValues = android.content.ContentValues().apply {
                put(MediaStore.MediaColumns.TITLE, filename)
                put(MediaStore.MediaColumns.DISPLAY_NAME, filename)
                put(MediaStore.MediaColumns.MIME_TYPE, mimeType)
                put(
                    MediaStore.MediaColumns.RELATIVE_PATH,
                    Environment.DIRECTORY_DOWNLOADS + "/" + context.getString(R.string.app_full_name)
                )
            }

            // MediaStore.Downloads and RELATIVE_PATH need API 29 or later.
            uri = resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values)
            uri?.let {
                resolver.openOutputStream(it)?.use { outputStream ->
                    tempFile.inputStream().use { inputStream ->
                        inputStream.copyTo(outputStream)
                    }
                }
                // localUri is set only when the MediaStore insert returned a URI. A null insert
                // ends without error and leaves localUri unset.
                item.localUri = it.toString()
            }
        } catch (e: IOException) {
            e.printStackTrace()
            // This removes the partly written MediaStore entry, but only for IOException. Other
            // exceptions leave it in place.
            uri?.let { resolver.delete(it, null) }
            throw e // Propagate to caller
        } finally {
            // Deletes the whole per-item temp folder (…/download_temp/<itemId>) on both success
            // and failure.
            tempFile.parentFile?.deleteRecursively()
        }
    }

    private fun getDownloadFileUrl(item: DownloadItem, size: ThumbSize): String {
        // ORIGINAL fetches the item-level original. Other sizes fetch the unit thumbnail with the
        // session id appended, using "" when cacheKey is null.
        return if (size == ThumbSize.ORIGINAL)
            composeDownloadOriginalUrl(item.itemId, DownloadType.ITEM, item.inTeamLib, item.getParamBuilder)
        else
            composeUnitThumbUrl(
                item.unitId, item.cacheKey ?: "", size,
                /*appendSid=*/true,
                item.inTeamLib, item.getParamBuilder
            )
    }

    private fun getDownloadResponse(url: String): Response {
        val request: Request = Request.Builder()
            .url(url)
            .build()
        val response: Response = httpClient.newCall(request).execute()
        // Non-2xx responses become IOException, so callers handle HTTP errors and I/O failures the
        // same way.
        if (!response.isSuccessful) throw IOException()
        return response
    }

    fun downloadUnitToFile(unitId: Long, inTeamLib: Boolean, dstFile: File, getParamBuilder: GetParamBuilder? = null) {
        val url: String = composeDownloadUnitUrl(
            isRemote = false, unitId = unitId, itemInTeamLib = inTeamLib,
            getParamBuilder = getParamBuilder
        )
        executeDownloadTask(
            response = getDownloadResponse(url),
            outputStream = dstFile.outputStream()
        )
    }

    @Suppress("TooGenericExceptionCaught")
    private fun executeDownloadTask(response: Response, outputStream: OutputStream, progressListener: DownloadService.ProgressListener? = null) {
        var inputStream: InputStream? = null
        try {
            inputStream = response.body?.byteStream()
            val buffer = ByteArray(BUFFER_SIZE)
            var bytes: Int
            var downloadedLength: Long = 0
            // contentLength is -1 when the server gives no length, and 0 when there is no body.
            val totalLength: Long = response.body?.contentLength() ?: 0L
            var lastUpdate: Long = 0

            // The loop stops on -1 (end of stream) or 0. A missing body reads as 0, which leaves
            // an empty file.
            while ((inputStream?.read(buffer) ?: 0).also { bytes = it } > 0) {
                outputStream.write(buffer, 0, bytes)
                downloadedLength += bytes
                val currentTime: Long = System.currentTimeMillis()
                // Report progress at most every 200 ms
                if (lastUpdate + 200 >= currentTime) continue

                // Updates inside the 200 ms window are skipped, so the final count may not have
                // been reported yet.
                lastUpdate = currentTime
                progressListener?.update(
                    progressValue = downloadedLength,
                    max = totalLength, // maxValue
                    isIndeterminate = (downloadedLength < totalLength)
                )
            }
            // This always sends one last update with the full count, even if the loop's last
            // report was throttled.
            progressListener?.update(
                progressValue = downloadedLength,
                max = totalLength,
                isIndeterminate = true
            )
        } finally {
            // This method owns both streams and closes them even on failure, so callers must pass
            // a fresh stream they do not reuse.
            IOUtils.closeSilently(inputStream)
            IOUtils.closeSilently(outputStream)
        }
    }

    private fun parseDownloadFileName(response: Response, defaultName: String): String {
        val contentDisposition = response.header("Content-Disposition", "") ?: return defaultName
        if (contentDisposition.isNotEmpty()) {
            val pattern = "filename=\""
            val start: Int = contentDisposition.indexOf(pattern) + pattern.length
            val end: Int = contentDisposition.indexOf("\";", start)
            // indexOf returns -1 when the pattern is absent, which makes start equal
            // pattern.length, so this check rejects that case. The name must also be followed by a
            // closing quote and semicolon, or the default is used.
            if (pattern.length < start && start < end) {
                return try {
                    // For example, filename="a%20b+c.jpg"; decodes to "a b c.jpg", since
                    // URLDecoder also turns plus signs into spaces.
                    URLDecoder.decode(contentDisposition.substring(start, end), "UTF-8")
                } catch (e: UnsupportedEncodingException) {
                    defaultName
                }
            }
        }
        return defaultName
    }

    private fun downloadComplete(file: File) {
        val filename: String = file.name
        val dm = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        val desc: String = context.getString(R.string.app_full_name)
        var mineType: String = FileInfoHelper.getInstance().getMimeTypeByFileName(filename)
        if (TextUtils.isEmpty(mineType)) {
            mineType = "*/*"
        }

        // Registers an already-written file with DownloadManager as media-scannable, with no
        // notification shown.
        dm.addCompletedDownload(filename, desc, true, mineType, file.path, file.length(), false)
    }

    private suspend fun getLivePhotoUri(itemId: Long, inTeamLib: Boolean, getParamBuilder: GetParamBuilder?): Uri {
        val list: List<UnitItem> = getUnits(itemId, inTeamLib, getParamBuilder)
        for (item: UnitItem in list) {
            // The first unit whose liveType matches wins. Uri.EMPTY is returned when none does.
            if (ImageType.PHOTO.stringValue == item.liveType) {
                return Uri.parse(
                    composeDownloadOriginalUrl(
                        itemId = item.id,
                        type = DownloadType.UNIT,
                        inTeamLib = inTeamLib,
                        getParamBuilder = getParamBuilder
                    )
                )
            }
        }
        return Uri.EMPTY
    }

    suspend fun getLiveVideoUnitUri(itemId: Long, inTeamLib: Boolean, getParamBuilder: GetParamBuilder?): Uri {
        val list: List<UnitItem> = getUnits(itemId, inTeamLib, getParamBuilder)
        for (item: UnitItem in list) {
            if (ImageType.VIDEO.stringValue == item.liveType) {
                return Uri.parse(
                    composeDownloadUnitUrl(
                        isRemote = false,
                        unitId = item.id,
                        itemInTeamLib = inTeamLib,
                        getParamBuilder = getParamBuilder
                    )
                )
            }
        }
        return Uri.EMPTY
    }

    companion object {
        private const val BUFFER_SIZE: Int = 1024
        private const val TEMP_FILE_ROOT: String = "download_temp"
    }
}
