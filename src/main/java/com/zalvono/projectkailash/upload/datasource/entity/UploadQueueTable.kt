/*
 * Represents one entry in the upload queue: the source URI, file metadata, status, failure details
 * and destination (album, folder, team library or backup folders) of a single upload, exposed
 * through IUploadQueueItem. Items are made through the nested Builder, which records the source
 * and destination, and build(context) then runs initFileInfo to read the capture time, name and
 * size from the content resolver. Any failure while reading marks the item ERROR with
 * FILE_NOT_EXIST instead of throwing. Cleanup methods remove the cached copy of a file-scheme
 * source and the conversion temp file. Equality and hashing depend on id alone.
 */
package com.zalvono.projectkailash.upload.datasource.entity

import android.content.Context
import android.net.Network
import android.net.Uri
import androidx.core.net.toUri
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zalvono.projectkailash.datasource.network.exception.ApiException
import com.zalvono.projectkailash.upload.UploadUtil
import com.zalvono.projectkailash.upload.datasource.ProviderType
import com.zalvono.projectkailash.upload.datasource.UploadStatus
import com.zalvono.projectkailash.upload.datasource.UploadType
import com.zalvono.projectkailash.util.MediaTimeUtils
import com.zalvono.projectkailash.util.Utils
import com.zalvono.sylibx.symediauploader.core.IUploadQueueItem
import com.zalvono.sylibx.symediauploader.core.UploadFailReason
import com.zalvono.symediawatcher.common.MediaUtils
import java.io.File
import java.time.Instant
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter

/**
 * Every constructor property is a mutable var with a default. copy() therefore carries all of
 * them, but not network, which is declared in the class body.
 */
data class UploadQueueTable(
    var id: Long = 0,
    var srcUri: String = "",
    var fileName: String = "",
    var ext: String = "",
    var fileSize: Long = 0,
    var lastModified: Long = 0,
    var takenTime: Long = 0,
    var status: UploadStatus = UploadStatus.WAITING,
    var albumId: Long = ALBUM_ID_NOT_SET,
    var albumName: String? = null,
    var folderId: Long = FOLDER_ID_NOT_SET,
    var errorCode: Int? = 0,
    var errorMessage: String? = null,
    var toTeamLib: Boolean? = false,
    var uploadType: UploadType = UploadType.NORMAL,
    var uploadFolder: String? = null,
    var passphrase: String? = null,
    var convertTempFilepath: String? = null,
    var isConvertFileSuccess: Boolean = false,
    var uploadTotalContentLength: Long = 0,
    var isVideo: Boolean = false,
    var providerType: ProviderType = ProviderType.NORMAL,
    var failReason: UploadFailReason = UploadFailReason.UNKNOWN
) : IUploadQueueItem {

    companion object {
        /**
         * These -1 sentinels mean no album or folder was chosen, and willAddToAlbum tests albumId
         * against its sentinel.
         */
        const val ALBUM_ID_NOT_SET = -1L
        const val FOLDER_ID_NOT_SET = -1L
        /**
         * A non-null takenTime is used as epoch seconds as is. Otherwise mTime is shifted by the
         * system zone offset, and the result is formatted at UTC+0 so it reads as local wall time.
         * Example: takenTime 0 with ext "jpg" gives "IMG_19700101_000000.jpg".
         */
        fun getAlteredFileName(takenTime: Long?, mTime: Long, ext: String): String {
            val dateTime = Instant.ofEpochSecond(takenTime ?: (mTime + MediaTimeUtils.getSystemTimeZoneOffsetSec(mTime)))
                .atZone(ZoneOffset.ofHours(0))
                .toLocalDateTime()
                .format(DateTimeFormatter.ofPattern("yyyyMMdd_HHmmss"))
            return "IMG_${dateTime}.${ext}"
        }

        fun getAlteredFileName(mediaTime: MediaTimeUtils.MediaTime, ext: String): String {
            return getAlteredFileName(mediaTime.takenTime, mediaTime.mTime, ext)
        }
    }

    /**
     * The backing field is marked transient, so serializers that honor that modifier skip the
     * network handle.
     */
    @Transient
    var network: Network? = null

    /**
     * srcUri must be non-empty; that check throws outside the try. Time values are read before the
     * name because initFileName builds its fallback name from takenTime and lastModified. Any
     * Throwable after that, including one from the helpers, is turned into ERROR/FILE_NOT_EXIST.
     */
    fun initFileInfo(context: Context) {
        if (srcUri.isEmpty()) {
            throw IllegalArgumentException("srcUri must be set before calling fillFileInfoByDb()")
        }
        try {
            val uri = srcUri.toUri()
            initTimeValues(context, uri)
            initFileName(context, uri)
            // If no descriptor is returned, fileSize keeps its previous value, such as the size
            // given to the Builder.
            context.contentResolver.openAssetFileDescriptor(uri, "r")?.use {
                fileSize = it.length
            }
        } catch (e: Throwable) {
            status = UploadStatus.ERROR
            failReason = UploadFailReason.FILE_NOT_EXIST
        }
    }

    private fun initFileName(context: Context, uri: Uri) {
        // File-scheme sources take their name from the path; other URIs are resolved through
        // UploadUtil.
        val originFileName =
            if (isLocalTempFile()) Utils.getFileName(uri.path ?: uri.toString(), true)
            else UploadUtil.getOriginalFileName(context, uri)
        // A name is kept only if it has at most 225 characters, does not end in a space or dot,
        // does not start with a dot, has no slash, and errorCode is not 606. For example, "photo."
        // fails and is replaced by an IMG_ name.
        val fileNameValid = originFileName.length <= 225 &&
                !originFileName.endsWith(" ") &&
                !originFileName.endsWith(".") &&
                !originFileName.startsWith(".") &&
                !originFileName.contains("/") &&
                errorCode != 606
        // This is computed before ext is reassigned, so it takes the extension from the original name.
        val alteredFileName = getAlteredFileName(takenTime, lastModified, Utils.getExtension(originFileName))
        ext = Utils.getExtension(originFileName)
        // ext always comes from the original name, even when fileName is replaced, so the two stay
        // consistent.
        fileName = if (fileNameValid) originFileName else alteredFileName
    }

    private fun initTimeValues(context: Context, uri: Uri) {
        MediaTimeUtils.getMediaTime(context, uri).apply {
            // The qualifier is needed because the MediaTime receiver's own takenTime shadows the
            // property. A missing taken time falls back to the zone-shifted mTime, so takenTime is
            // always set, while lastModified keeps the unshifted mTime.
            this@UploadQueueTable.takenTime = takenTime ?: (mTime + MediaTimeUtils.getSystemTimeZoneOffsetSec(mTime))
            lastModified = mTime
        }
    }

    /**
     * The list is stored as JSON in uploadFolder and parsed again on each read, so changing the
     * returned list does not change the stored string; assign a new list to persist it.
     */
    var uploadFolderList: List<String>
        get() = Gson().fromJson(uploadFolder, object : TypeToken<List<String>>() {}.type)
        set(value) {
            uploadFolder = Gson().toJson(value)
        }

    val isCompleted: Boolean get() = status.isCompleted

    val isConverting: Boolean get() = status.isConverting

    val isUploading: Boolean get() = status.isUploading

    val isIndexing: Boolean get() = status.isIndexing

    val isWaiting: Boolean get() = status.isWaiting

    val isError: Boolean get() = status.isError

    /**
     * True only for errored items whose reason is file access, or whose errorCode means the album
     * is missing or not permitted.
     */
    val isFileCausedError: Boolean get() {
        return isError && (failReason.isFailOfFileAccessing() ||
                ApiException.isAlbumNotExistErrorCode(errorCode) ||
                ApiException.isAlbumNoPermissionErrorCode(errorCode))
    }

    fun getDisplayedFileSize(): Long {
        // A positive uploadTotalContentLength takes precedence; when it is 0, the original
        // fileSize is shown.
        return if (uploadTotalContentLength <= 0) fileSize else uploadTotalContentLength
    }

    /**
     * Clean up all the temp files related to this item including the original source and converted temp file.
     */
    fun clearTempFiles(context: Context) {
        // Only file-scheme sources are treated as app-owned copies; content URIs are never deleted
        // here.
        if (isLocalTempFile()) {
            srcUri.toUri().path?.let { srcUriPath ->
                getCacheFolder(context, srcUriPath).let { folder ->
                    if (folder.exists()) {
                        folder.deleteRecursively()
                    }
                }
            }
        }
        deleteConvertTempFile()
    }

    private fun isLocalTempFile(): Boolean = srcUri.toUri().scheme == "file"

    /**
     * Climbs from the path until its parent equals context.cacheDir and returns that top-level
     * entry. For example, cacheDir/upload/a/b.jpg yields cacheDir/upload. File equality compares
     * paths lexically, so both must use the same path form.
     */
    private fun getCacheFolder(context: Context, srcUriPath: String): File {
        var srcPath = File(srcUriPath)
        while (true) {
            val parentFile = srcPath.parentFile ?: break
            if (parentFile == context.cacheDir) {
                break
            }
            srcPath = parentFile
        }
        return srcPath
    }

    fun deleteConvertTempFile() {
        // Does nothing when no path is recorded or the file is gone; the delete result is ignored.
        convertTempFilepath?.let { filepath ->
            val file = File(filepath)
            if (file.exists()) file.delete()
        }
    }

    fun getTempFileName(): String {
        // The id prefix separates items with the same fileName, and the whole string is
        // percent-decoded. For example, id 7 with "a%20b.jpg" gives "7_a b.jpg".
        return Uri.decode("${id}_$fileName")
    }

    fun willAddToAlbum(): Boolean {
        // A non-empty passphrase alone is enough to count as an album upload, even without an
        // album id.
        return albumId != ALBUM_ID_NOT_SET || !passphrase.isNullOrEmpty()
    }

    override fun equals(other: Any?): Boolean {
        // Identity is the id only, so two unsaved items with the default id 0 compare equal.
        return other is UploadQueueTable &&
                other.id == id
    }

    override fun hashCode(): Int {
        // The Long id is truncated to an Int; equal ids still give equal hashes.
        return id.toInt()
    }

    /**
     * The private constructor limits creation to the two factories, which fix the upload and
     * provider types.
     */
    class Builder private constructor(private val uploadType: UploadType, private val providerType: ProviderType) {

        companion object {
            fun uploadBuilder() = Builder(UploadType.NORMAL, ProviderType.NORMAL)
            /**
             * With fastlane true, the provider is FASTLANE while the upload type stays
             * PHOTO_BACKUP.
             */
            fun backupBuilder(fastlane: Boolean = false) = Builder(
                UploadType.PHOTO_BACKUP,
                if (fastlane) ProviderType.FASTLANE else ProviderType.PHOTO_BACKUP
            )
        }

        private var srcUri: String = ""
        private var fileSize: Long = 0
        private var albumId: Long = ALBUM_ID_NOT_SET
        private var albumName: String? = null
        private var folderId: Long = FOLDER_ID_NOT_SET
        private var isVideo: Boolean = false
        private var passphrase: String? = null
        private var toTeamLib: Boolean = false
        private var uploadFolderList: List<String> = listOf()
        private var syPath: String = ""

        fun setUploadSource(srcUri: Uri): Builder {
            this.srcUri = srcUri.toString()
            return this
        }

        fun setBackupSource(srcUri: Uri, syPath: String): Builder {
            this.srcUri = srcUri.toString()
            this.syPath = syPath
            // For a DCIM path the list is ["DCIM", folderName]; if the folder itself is named
            // DCIM, it becomes just ["DCIM"].
            if (uploadType.isBackup) { // upload folders are only kept for backup
                val folderName = Utils.getFolderName(syPath)
                val folderList = mutableListOf<String>().apply {
                    if (MediaUtils.isDCIMPath(syPath)) {
                        add("DCIM")
                        // in case folderName will be DCIM too
                        if (folderName != "DCIM") add(folderName)
                    } else {
                        add(folderName)
                    }
                }
                uploadFolderList = folderList
            }
            return this
        }

        fun toAlbum(albumName: String?, albumId: Long, passphrase: String?): Builder {
            this.albumName = albumName
            this.albumId = albumId
            this.passphrase = passphrase
            return this
        }

        fun toFolder(folderId: Long): Builder {
            this.folderId = folderId
            return this
        }

        fun toTeamLib(toTeamLib: Boolean): Builder {
            this.toTeamLib = toTeamLib
            return this
        }

        fun isVideo(isVideo: Boolean): Builder {
            this.isVideo = isVideo
            return this
        }

        fun fileSize(fileSize: Long): Builder {
            this.fileSize = fileSize
            return this
        }

        /**
         * Leaves name, time and folder list unresolved; status keeps its WAITING default.
         */
        fun buildBasicItem(): UploadQueueTable {
            return UploadQueueTable(
                srcUri = srcUri,
                fileSize = fileSize,
                albumId = albumId,
                albumName = albumName,
                folderId = folderId,
                toTeamLib = toTeamLib,
                uploadType = uploadType,
                passphrase = passphrase,
                isVideo = isVideo,
                providerType = providerType
            )
        }

        /**
         * Folders are set before initFileInfo, which throws if no source was set on the Builder.
         */
        fun build(context: Context): UploadQueueTable {
            return buildBasicItem().apply {
                if (uploadType.isBackup) { // upload folders are only kept for backup
                    uploadFolderList = this@Builder.uploadFolderList
                }
                initFileInfo(context)
            }
        }
    }
}
