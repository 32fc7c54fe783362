/*
 * Builds the two calls of the "Upload.Item" web API: a backup check that sends the names,
 * duplicate hash and time of local images, and a multipart upload of one queued item. Both go
 * through the UploadRequests Retrofit interface created by the ConnectionManager, which also
 * supplies the API path, the version in use, the backup config and the preferences.
 * createUploadResponse picks one of three methods and adds the form parts in this order: common
 * fields, destination fields, duplicate action, file, thumbnails and ML data, then an optional
 * converted video. The streams it opens are closed here only if building or sending throws.
 * generateLegacyBackupCheckParameters builds the same check data as plain objects, split into two
 * lists instead of one request.
 */
package com.zalvono.projectkailash.datasource.network.api

import android.content.ContentResolver
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.zalvono.projectkailash.datasource.PreferenceManager
import com.zalvono.projectkailash.datasource.database.entity.ImageTable
import com.zalvono.projectkailash.datasource.network.ConnectionManager
import com.zalvono.projectkailash.datasource.network.vo.BackupCheckVo
import com.zalvono.projectkailash.datasource.network.vo.UploadVo
import com.zalvono.projectkailash.upload.UploadPreProcessLimiter
import com.zalvono.projectkailash.upload.UploadProgress
import com.zalvono.projectkailash.upload.datasource.entity.UploadQueueTable
import com.zalvono.projectkailash.upload.thumbnail.ImageRenderer
import com.zalvono.projectkailash.upload.thumbnail.ThumbnailGenerator
import com.zalvono.projectkailash.upload.thumbnail.ThumbnailUtil
import com.zalvono.projectkailash.util.DateUtil
import com.zalvono.projectkailash.util.MediaTimeUtils
import com.zalvono.projectkailash.util.similarphoto.SimilarHashHelper
import com.zalvono.projectkailash.util.subjectalbum.ImageClassifierHelper
import com.zalvono.sylibx.syhttp3.requestBody.SyMultipartBuilder
import com.zalvono.sylibx.syhttp3.requestBody.SyRequestBody
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Path
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.net.URLEncoder

object ApiUploadItem : BaseApi() {
    interface UploadRequests {
        /**
         * Both calls post to a path from ConnectionManager.getApiPathWithName; the api and method
         * also travel in the body, as multipart fields for upload and as form fields for
         * backupCheck.
         */
        @POST("{path}")
        suspend fun upload(
            @Path("path") path: String,
            @Body body: RequestBody
        ): Response<UploadVo>

        /**
         * The check field carries a JSON array of CheckFileInfo made by Gson.
         */
        @FormUrlEncoded
        @POST("{path}")
        suspend fun backupCheck(
            @Path("path") path: String,
            @Field("api") api: String,
            @Field("method") method: String,
            @Field("version") version: Int,
            @Field("check") check: String
        ): Response<BackupCheckVo>
    }

    override val API_ID: String = "Upload.Item"

    /**
     * The version gates below are compared with getApiAvailableVersion, not with this value
     * directly.
     */
    override val API_VERSION: Int = 8

    private const val METHOD_BACKUP_CHECK = "backup_check"
    private const val METHOD_UPLOAD = "upload"
    private const val METHOD_UPLOAD_TO_FOLDER = "upload_to_folder"
    private const val METHOD_BACKUP_TO_PATH = "backup_to_path"

    const val VERSION_SUPPORT_CHECK_ALTERED_FILE_NAME = 4
    /**
     * At version 5 or above the upload asks for require_thumb_version; at 8 or above it may also
     * send favorite.
     */
    private const val VERSION_SUPPORT_THUMB_VERSION = 5
    private const val VERSION_SUPPORT_FAVORITE = 8

    const val SUPPORT_CUSTOM_UPLOAD_DATE_FOLDER_VER = 2
    private const val CONCEPT_ALBUM_MODEL_VERSION = 3

    private const val KEY_NAME = "name"
    private const val KEY_MTIME = "mtime"
    private const val KEY_MODEL_VERSION = "model_version"
    private const val KEY_MODEL_RAW_DATA = "raw_data"
    private const val KEY_SIMILAR_HASH = "similar_hash"
    private const val KEY_DATE = "date"
    private const val KEY_FOLDER = "folder"
    private const val KEY_FILE = "file"
    private const val KEY_CHECK = "check"
    private const val KEY_DUPLICATE = "duplicate"
    private const val KEY_THUMB_SM = "thumb_sm"
    private const val KEY_THUMB_XL = "thumb_xl"
    private const val KEY_SUBFOLDER = "subfolder"
    private const val KEY_TARGET_FOLDER_PATH = "target_folder_path"
    private const val KEY_TARGET_FOLDER_ID = "target_folder_id"
    private const val KEY_FILM_H264 = "film_h264"
    private const val KEY_PASSPHRASE = "passphrase"
    private const val KEY_IS_AUTO_CREATE_DATE_FOLDER = "is_auto_create_date_folder"
    private const val KEY_ALBUM_ID = "album_id"
    private const val KEY_REQUIRE_THUMB_VERSION = "require_thumb_version"
    /**
     * JPEG quality on the 0 to 100 scale of Bitmap.compress, used for both thumbnail sizes.
     */
    private const val THUMBNAIL_JPEG_QUALITY = 90

    /**
     * Long edge of the bitmap decoded for classification and hashing when device conversion is
     * off.
     */
    private const val NO_CONVERSION_DECODE_LONG_EDGE = 512

    private const val FOLDER_PHOTO_LIBRARY = "PhotoLibrary"
    const val FOLDER_MOBILE_BACKUP = "MobileBackup"

    /**
     * New check format: one entry per image whose name list holds both the original and the
     * altered file name.
     */
    data class CheckFileInfo(
        var name: List<String>,
        var hash_code: String?,
        var takentime: Long? = null,
        var mtime: Long? = null
    )

    /**
     * Legacy check format: a single name per entry, so each image needs two entries spread over
     * two lists.
     */
    data class LegacyCheckFileInfo(
        var name: String,
        var hash_code: String?,
        var takentime: Long? = null,
        var mtime: Long? = null
    )

    /**
     * A URI that can't be opened gives null rather than an exception, and the upload then goes out
     * without a file part.
     */
    private fun getInputStream(context: Context, uriString: String): InputStream? {
        val contentResolver: ContentResolver = context.contentResolver
        return try {
            contentResolver.openInputStream(Uri.parse(uriString))
        } catch (e: FileNotFoundException) {
            null
        }
    }

    /**
     * With renaming on, the name comes from taken time, last modified time and extension;
     * otherwise the queued file name is used as is.
     */
    fun getUploadName(renameBeforeUpload: Boolean, uploadItem: UploadQueueTable): String {
        return if (renameBeforeUpload) {
            UploadQueueTable.getAlteredFileName(uploadItem.takenTime, uploadItem.lastModified, uploadItem.ext)
        } else {
            uploadItem.fileName
        }
    }

    /**
     * Form encoding, so spaces become plus signs: "my photo.jpg" gives "my+photo.jpg".
     */
    private fun String.toUtf8(): String = URLEncoder.encode(this, "UTF-8")

    data class LegacyBackupCheckParameters(
        @SerializedName("method") val method: String,
        @SerializedName("api") val api: String,
        @SerializedName("version") val version: Int,
        @SerializedName("check") val check: List<LegacyCheckFileInfo>
    )

    fun generateLegacyBackupCheckParameters(
        connectionManager: ConnectionManager,
        images: List<ImageTable>
    ): List<LegacyBackupCheckParameters> {
        // The team-library flag of the first image sets the API name for the whole batch; an empty
        // list uses false.
        val api = ApiName.getApiName(API_ID, images.firstOrNull()?.inTeamLib ?: false)
        val version = connectionManager.getApiAvailableVersion(this)
        val context = connectionManager.context

        val checkInfo1 = ArrayList<LegacyCheckFileInfo>()
        val checkInfo2 = ArrayList<LegacyCheckFileInfo>()
        for (image in images) {
            val media = MediaTimeUtils.getMediaTime(context, Uri.parse(image.localUri))

            // Videos and images without a taken time send no takentime; mtime is sent only then,
            // so at most one of the two is set.
            val takenTime = if (media.takenTime != null && !image.isVideo) media.takenTime else null
            val mTime = if (takenTime == null) media.mTime else null

            val checkFile1 = LegacyCheckFileInfo(
                name = image.fileName,
                hash_code = image.duplicateHash,
                takentime = takenTime,
                mtime = mTime
            )
            checkInfo1.add(checkFile1)

            // The altered name keeps the original extension, the text after the last dot; a name
            // with no dot gives the whole name as the extension.
            val checkFile2 = LegacyCheckFileInfo(
                name = UploadQueueTable.getAlteredFileName(media, image.fileName.substringAfterLast(".")),
                hash_code = image.duplicateHash,
                takentime = takenTime,
                mtime = mTime
            )
            checkInfo2.add(checkFile2)
        }
        // Both objects share method, api and version and differ only in which name each image
        // carries.
        return listOf(
            LegacyBackupCheckParameters(METHOD_BACKUP_CHECK, api, version, checkInfo1),
            LegacyBackupCheckParameters(METHOD_BACKUP_CHECK, api, version, checkInfo2),
        )
    }

    suspend fun createBackupCheckResponse(
        connectionManager: ConnectionManager,
        images: List<ImageTable>
    ): Response<BackupCheckVo> {
        // Unlike the legacy path, this sends one request with both names per image.
        val apiService = connectionManager.createApiService(UploadRequests::class.java)

        val gson = Gson()
        val context = connectionManager.context
        val api = ApiName.getApiName(API_ID, images.firstOrNull()?.inTeamLib ?: false)
        val checkInfo = ArrayList<CheckFileInfo>()
        for (image in images) {
            val fileUri = Uri.parse(image.localUri)
            val media = MediaTimeUtils.getMediaTime(context, fileUri)

            val takenTime = if (media.takenTime != null && !image.isVideo) media.takenTime else null
            val mTime = if (takenTime == null) media.mTime else null

            // For "IMG_1.jpg" the name list is the original name followed by the name made from
            // the media times with extension "jpg".
            val checkFile = CheckFileInfo(
                name = listOf(image.fileName, UploadQueueTable.getAlteredFileName(media,
                    image.fileName.substringAfterLast("."))),
                hash_code = image.duplicateHash,
                takentime = takenTime,
                mtime = mTime
            )
            checkInfo.add(checkFile)
        }

        return apiService.backupCheck(
            path = connectionManager.getApiPathWithName(api),
            api = api,
            method = METHOD_BACKUP_CHECK,
            version = connectionManager.getApiAvailableVersion(this),
            check = gson.toJson(checkInfo)
        )
    }

    suspend fun createUploadResponse(
        context: Context,
        connectionManager: ConnectionManager,
        uploadItem: UploadQueueTable,
        uploadProgress: UploadProgress,
        loginAccount: String,
        isSupportConcept: Boolean,
        isSupportSimilarPhoto: Boolean,
        setToFavorite: Boolean
    ): Response<UploadVo> {
        val photoBackupConfig = connectionManager.photoBackupConfig
        val apiService = connectionManager.createApiService(UploadRequests::class.java)

        val gson = Gson()
        val api = ApiName.getApiName(API_ID, uploadItem.toTeamLib ?: false)
        // Backup with a destination path and no album to add to uses backup_to_path; otherwise a
        // positive folderId uses upload_to_folder, and anything else plain upload.
        val method = if (uploadItem.uploadType.isBackup &&
            photoBackupConfig.backupDestinationPath.isNotEmpty() &&
            !uploadItem.willAddToAlbum()) {
            METHOD_BACKUP_TO_PATH
        } else if (uploadItem.folderId > 0) {
            METHOD_UPLOAD_TO_FOLDER
        } else {
            METHOD_UPLOAD
        }

        // The same name is used for the name field and for the file part's file name.
        val uploadName = getUploadName(connectionManager.preferenceManager.renameBeforeUpload, uploadItem)
        val builder = SyMultipartBuilder()
            .type(SyMultipartBuilder.FORM)
            .addFormDataPart("method", method)
            .addFormDataPart("api", api)
        // Example: at version 6 require_thumb_version is sent but favorite is not, even when
        // setToFavorite is true.
        val apiAvailableVersion = connectionManager.getApiAvailableVersion(this)
        builder
            .addFormDataPart("version", apiAvailableVersion.toString())
            .apply {
                if (apiAvailableVersion >= VERSION_SUPPORT_THUMB_VERSION) {
                    addFormDataPart(KEY_REQUIRE_THUMB_VERSION, true.toString())
                }
                if (apiAvailableVersion >= VERSION_SUPPORT_FAVORITE) {
                    if (setToFavorite) {
                        addFormDataPart("favorite", true.toString())
                    }
                }
            }
            .addFormDataPart(KEY_NAME, gson.toJson(uploadName))
            .addFormDataPart(KEY_MTIME, uploadItem.lastModified.toString())
        when (method) {
            METHOD_BACKUP_TO_PATH -> {
                // Leading and trailing slashes are trimmed before splitting, so "/a/b/" becomes
                // ["a","b"].
                builder.addFormDataPart(
                    KEY_TARGET_FOLDER_PATH,
                    gson.toJson(photoBackupConfig.backupDestinationPath.trim('/').split("/"))
                )
                // With no destination path this starts with MobileBackup, the login account for
                // team libraries, and the device name; otherwise only the item's own subfolders.
                val folderList = getBackupFolderList(connectionManager, uploadItem, loginAccount)
                val capabilities = connectionManager.apiCapabilities
                // Date folders are added to the client-side subfolder list only when the server
                // supports custom date folders and the user asked for them.
                if (capabilities.isSupportCustomUploadDateFolder && photoBackupConfig.createDateFolders) {
                    val date = DateUtil.toEpochDayFromSeconds(uploadItem.takenTime)
                    folderList.add(date.year.toString())
                    // The month is zero padded to two digits, so month 3 becomes "03" after the
                    // year entry.
                    folderList.add(date.monthValue.toString().padStart(2, '0'))
                }
                builder.addFormDataPart(KEY_SUBFOLDER, gson.toJson(folderList))
                // A passphrase takes priority, and album_id is sent only when no passphrase is
                // set.
                if (!uploadItem.passphrase.isNullOrEmpty()) {
                    builder.addFormDataPart(KEY_PASSPHRASE, gson.toJson(uploadItem.passphrase))
                } else if (uploadItem.albumId > 0) {
                    builder.addFormDataPart(KEY_ALBUM_ID, uploadItem.albumId.toString())
                }
            }
            METHOD_UPLOAD_TO_FOLDER -> {
                builder.addFormDataPart(KEY_TARGET_FOLDER_ID, uploadItem.folderId.toString())
            }
            else -> {
                // Only the plain upload method sends the taken time as the date field.
                builder.addFormDataPart(KEY_DATE, uploadItem.takenTime.toString())
                // Uploads always go to PhotoLibrary; backups let the server create date folders
                // through a flag instead of adding them to the list.
                val folderList: List<String> = if (uploadItem.uploadType.isUpload) {
                    listOf(FOLDER_PHOTO_LIBRARY)
                } else {
                    if (connectionManager.apiCapabilities.isSupportCustomUploadDateFolder) {
                        builder.addFormDataPart(KEY_IS_AUTO_CREATE_DATE_FOLDER, photoBackupConfig.createDateFolders.toString())
                    }
                    getBackupFolderList(connectionManager, uploadItem, loginAccount)
                }
                builder.addFormDataPart(KEY_FOLDER, gson.toJson(folderList))
                if (!uploadItem.passphrase.isNullOrEmpty()) {
                    builder.addFormDataPart(KEY_PASSPHRASE, gson.toJson(uploadItem.passphrase))
                } else if (uploadItem.albumId > 0) {
                    builder.addFormDataPart(KEY_ALBUM_ID, uploadItem.albumId.toString())
                }
            }
        }

        // Backups always send IGNORE, whatever the user's upload duplicate preference is.
        val duplicateAction = if (uploadItem.uploadType.isUpload)
            connectionManager.preferenceManager.uploadDefaultAction.value
        else
            PreferenceManager.DuplicateAction.IGNORE.value
        builder.addFormDataPart(KEY_DUPLICATE, gson.toJson(duplicateAction))

        // Collects the streams handed to request bodies so they can be closed if anything below
        // throws.
        val closeableStack = mutableListOf<InputStream>()
        try {
            getInputStream(context, uploadItem.srcUri)?.let { fileInputStream ->
                closeableStack += fileInputStream
                // Each part passes its byte length to uploadProgress.addListener and gives the
                // result to its request body.
                val mediaType: MediaType? = "application/octet-stream".toMediaTypeOrNull()
                val requestBody: RequestBody = SyRequestBody.synoCreate(
                    mediaType, fileInputStream, uploadItem.fileSize, uploadProgress.addListener(uploadItem.fileSize)
                )
                // The file name of this part is URL encoded, unlike the JSON-encoded name field.
                builder.addFormDataPart(KEY_FILE, uploadName.toUtf8(), requestBody)
            }

            // Thumbnail, classification and similar-hash preprocessing runs under the limiter's permit.
            UploadPreProcessLimiter.withPermit {
            // Classification and similar hash are computed from the XL bitmap in either branch;
            // only the conversion branch also uploads thumbnails.
            if (connectionManager.preferenceManager.deviceConversionMode.isEnabled) {
                // Conversion enabled: generate thumbnails once, reuse them for ML and upload
                val thumbnailGenerator = ThumbnailGenerator(context, uploadItem)
                // The finally block recycles the generated bitmaps even when classification,
                // hashing or compression throws.
                try {
                    val bitmapXL = thumbnailGenerator.bitmapXL
                    if (bitmapXL != null) {
                        builder.addFormDataPart(KEY_THUMB_XL, "xl", getThumbnailRequestBody(bitmapXL, uploadProgress))

                        // Videos still get thumbnails and a similar hash, but no classification
                        // result.
                        if (isSupportConcept && !uploadItem.isVideo) {
                            val result = ImageClassifierHelper.getClassificationResult(context, bitmapXL)
                            builder.addFormDataPart(KEY_MODEL_VERSION, CONCEPT_ALBUM_MODEL_VERSION.toString())
                            builder.addFormDataPart(KEY_MODEL_RAW_DATA, gson.toJson(result))
                        }
                        if (isSupportSimilarPhoto) {
                            val hash = SimilarHashHelper.calculatePDQHash(context, bitmapXL)
                            builder.addFormDataPart(KEY_SIMILAR_HASH, gson.toJson(hash))
                        }
                    }

                    // The small thumbnail is sent even when the XL bitmap is null.
                    val bitmapSM = thumbnailGenerator.bitmapSM
                    if (bitmapSM != null) {
                        builder.addFormDataPart(KEY_THUMB_SM, "sm", getThumbnailRequestBody(bitmapSM, uploadProgress))
                    }
                } finally {
                    thumbnailGenerator.recycle()
                }
            } else {
                // Conversion disabled: decode only a small bitmap for ML and similar hash
                val xlBitmap = ThumbnailUtil.getBitmapFromContentUri(
                    context, uploadItem.srcUri,
                    ImageRenderer.TargetSize.LongEdge(NO_CONVERSION_DECODE_LONG_EDGE)
                )
                // A failed decode skips both the classification and the hash.
                if (xlBitmap != null) {
                    try {
                        if (isSupportConcept && !uploadItem.isVideo) {
                            val result = ImageClassifierHelper.getClassificationResult(context, xlBitmap)
                            builder.addFormDataPart(KEY_MODEL_VERSION, CONCEPT_ALBUM_MODEL_VERSION.toString())
                            builder.addFormDataPart(KEY_MODEL_RAW_DATA, gson.toJson(result))
                        }
                        if (isSupportSimilarPhoto) {
                            val hash = SimilarHashHelper.calculatePDQHash(context, xlBitmap)
                            builder.addFormDataPart(KEY_SIMILAR_HASH, gson.toJson(hash))
                        }
                    } finally {
                        xlBitmap.recycle()
                    }
                }
            }
            }
            // The converted video is attached only when a temp path exists and the conversion is
            // marked successful.
            if (!uploadItem.convertTempFilepath.isNullOrEmpty() && uploadItem.isConvertFileSuccess) {
                var fileInputStream: FileInputStream? = null
                try {
                    // The file descriptor is opened only to read the file length; use closes it
                    // once the part is added.
                    context.contentResolver.openAssetFileDescriptor(
                        Uri.parse("file://${uploadItem.convertTempFilepath!!}"),
                        "r"
                    )?.use { afd ->
                        val stream = FileInputStream(uploadItem.convertTempFilepath!!)
                        // Kept outside the use block so the catch below can close the stream if
                        // adding the part fails.
                        fileInputStream = stream
                        builder.addFormDataPart(
                            KEY_FILM_H264,
                            "filmH264",
                            SyRequestBody.synoCreate(
                                "application/octet-stream".toMediaTypeOrNull(),
                                stream,
                                afd.length,
                                uploadProgress.addListener(afd.length)
                            )
                        )
                        // Added to the cleanup list only after the part is in the builder, so a
                        // failed add is not closed twice.
                        closeableStack += stream
                    }
                } catch (e: IOException) {
                    // A failed video part is logged and dropped, and the upload continues without
                    // film_h264.
                    runCatching { fileInputStream?.close() }
                    // Indicate the error on Firebase Analytics
                    connectionManager.firebaseAnalyticsHelper
                        .logVideoConvertError(uploadItem.uploadType, e)
                }
            }
            val apiPathWithName = connectionManager.getApiPathWithName(api)
            val multipartBody = builder.build()
            // On success the streams stay open, since the returned request reads from them.
            return apiService.upload(apiPathWithName, multipartBody)
        } catch (e: Throwable) {
            // Any failure, cancellation included, closes every collected stream, ignoring close
            // errors, then rethrows.
            closeableStack.forEach { it.runCatching { close() } }
            throw e
        }
    }

    /**
     * Returns a mutable list so the backup_to_path branch can append year and month folders.
     */
    private fun getBackupFolderList(connectionManager: ConnectionManager, uploadItem: UploadQueueTable, loginAccount: String): ArrayList<String> {
        val photoBackupConfig = connectionManager.photoBackupConfig
        val folderList = ArrayList<String>()
        // The default prefix applies only without a destination path, since that path is then sent
        // as target_folder_path.
        if (photoBackupConfig.backupDestinationPath.isEmpty()) {
            folderList.add(FOLDER_MOBILE_BACKUP)
            // Example for a team library with no destination path: MobileBackup, the login
            // account, the device name, then the item's folders.
            if (uploadItem.toTeamLib ?: false) {
                folderList.add(loginAccount)
            }
            folderList.add(connectionManager.deviceName)
        }
        // Empty folder names are skipped, so they add no blank path level.
        uploadItem.uploadFolderList.forEach {
            if (it.isNotEmpty()) {
                folderList.add(it)
            }
        }
        return folderList
    }

    internal fun getThumbnailRequestBody(bitmap: Bitmap, uploadProgress: UploadProgress): RequestBody {
        val bos = ByteArrayOutputStream()
        // The whole JPEG is held in memory, which gives the exact length the request body and
        // progress need.
        bitmap.compress(Bitmap.CompressFormat.JPEG, THUMBNAIL_JPEG_QUALITY, bos)
        val bitmapData: ByteArray = bos.toByteArray()
        val fileSize = bitmapData.size.toLong()
        return SyRequestBody.synoCreate(
            "application/octet-stream".toMediaTypeOrNull(),
            ByteArrayInputStream(bitmapData),
            fileSize,
            uploadProgress.addListener(fileSize)
        )
    }
}
