package com.zalvono.projectkailash.datasource

import android.content.Context
import android.net.Uri
import com.bumptech.glide.Glide
import com.zalvono.projectkailash.datasource.database.ObjectBoxHelper
import com.zalvono.projectkailash.datasource.database.entity.FolderTable
import com.zalvono.projectkailash.datasource.database.entity.ImageTable
import com.zalvono.projectkailash.datasource.database.entity.ImageTable_
import com.zalvono.projectkailash.datasource.database.repair.DbHealthMonitor
import com.zalvono.projectkailash.datasource.device.LocalMappingManager
import com.zalvono.projectkailash.datasource.device.type2Condition
import com.zalvono.projectkailash.datasource.glide.util.GlideExtensions
import com.zalvono.projectkailash.datasource.item.SimilarGroup
import com.zalvono.projectkailash.datasource.item.ThumbSize
import com.zalvono.projectkailash.datasource.item.TimelineImage
import com.zalvono.projectkailash.datasource.network.ConnectionManager
import com.zalvono.projectkailash.datasource.network.api.ApiBrowseFolder
import com.zalvono.projectkailash.datasource.network.api.ApiBrowseItem
import com.zalvono.projectkailash.download.DownloadItem
import com.zalvono.projectkailash.photobackup.service.BackupCheckJobService
import com.zalvono.projectkailash.util.CacheUtils
import com.zalvono.projectkailash.util.Utils
import com.zalvono.sylibx.syserviceutil.common.SdkChecker
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.coroutines.Job
import java.io.File
import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ImageRepository @Inject internal constructor(
    @ApplicationContext private val context: Context,
    private val connectionManager: ConnectionManager,
    private val preferenceManager: PreferenceManager,
    private val diffVersionManager: DiffVersionManager,
    private val objectBoxHelper: ObjectBoxHelper,
    private val localMappingManager: LocalMappingManager,
    private val dbHealthMonitor: DbHealthMonitor
) {

    private val downloadToCacheLockMap = HashMap<String?, Any>()

    private var refreshPersonalTimelineGpsJob: Job? = null
    private var refreshTeamTimelineGpsJob: Job? = null

    /**
     * Get the cached file if it exists, or download and cache it if it doesn't exist.
     * The cache file will be xl(if large preview)/sm preview or original file if local exists.
     */
    fun getCacheFile(
        item: TimelineImage,
        getParamBuilder: ApiBrowseItem.GetParamBuilder,
        useLargePreview: Boolean
    ): File {
        val thumbSize = getShareThumbSize(item, useLargePreview)
        val shareCachePath = getShareCachePath(item, thumbSize)

        val lock = downloadToCacheLockMap.getOrDefault(shareCachePath, Any())
        synchronized(lock) {
            // Check cache
            if (shareCachePath != null) {
                val file = File(shareCachePath)
                if (file.exists()) {
                    return file
                }
            }

            // Check local file
            val localCacheFile = runCatching {
                if (item.hasLocal) {
                    // Copy and cache local orig to private cache if local file exists
                    copyOrigFileToPrivateCache(item, getShareCachePath(item, ThumbSize.ORIGINAL))?.let { File(it) }
                } else null
            }.getOrNull()
            if (localCacheFile != null) {
                return localCacheFile
            }

            // Read from network
            val downloadItem = DownloadItem(item, getParamBuilder)
            // A null result from the download becomes an IOException, so callers never receive
            // null.
            return connectionManager.downloadFileToCache(downloadItem, thumbSize, getShareCachePath(item, thumbSize))
                ?: throw IOException("Cannot get cache file.")
        }
    }

    private fun copyOrigFileToPrivateCache(item: TimelineImage, shareCachePath: String?) : String? {
        val localUri = item.localUri?.let { Uri.parse(it) }
        val isCopySuccess = if (shareCachePath != null && localUri != null) {
            val localOrigPath = localUri.toString()
            if (Utils.isFileExists(localOrigPath, context)) {
                CopyFileToLocalHelper.copyImageByContentResolver(context, localUri, shareCachePath)
            } else false
        } else false
        return if (isCopySuccess) shareCachePath else null
    }

    /**
     * Create share cache path based on ThumbSize.
     */
    private fun getShareCachePath(item: TimelineImage, thumbSize: ThumbSize): String? {
        // A null fileName yields a null path, so the cache-file check is skipped.
        val ext = when {
            thumbSize == ThumbSize.ORIGINAL ->
                Utils.toLowerCaseExt(item.fileName)
            item.isGifOrWebp() -> // Consider ext may be webp or others, so keep itself
                Utils.toLowerCaseExt(item.fileName)
            else ->
                item.fileName?.replaceAfterLast(".", "jpg")
        } ?: return null
        // SM previews go in a "preview" subfolder and other sizes go in the item folder. For
        // example, itemId 42 with "IMG_1.HEIC" at XL gives <cache>/42/IMG_1.jpg, and at SM gives
        // <cache>/42/preview/IMG_1.jpg.
        val sizeFolder = if (thumbSize == ThumbSize.SM) "/preview/" else "/"
        return CacheUtils.getCacheFolderPath(context) + item.itemId + sizeFolder + ext
    }

    /**
     * Get appropriate ThumbSize for share cache.
     */
    private fun getShareThumbSize(
        item: TimelineImage,
        useLargePreview: Boolean
    ): ThumbSize {
        // Videos and isAmeDefect items always use ORIGINAL, whatever useLargePreview says.
        return if (item.type.isVideo() || item.isAmeDefect) {
            ThumbSize.ORIGINAL
        } else if (useLargePreview) {
            ThumbSize.XL
        } else ThumbSize.SM
    }

    suspend fun deleteImages(
        folders: List<FolderTable>,
        images: List<TimelineImage>
    ) {
        // Rows are deleted outright only when the preference is on and the platform supports media
        // URI operations. Otherwise local-only images are marked ignored and their rows are kept.
        val isDbV2 = preferenceManager.deleteLocalPhoto && SdkChecker.isSupportMediaUriOp()

        val localOnlyImages = images.filter { it.isType1() }
        if (localOnlyImages.isNotEmpty()) {
            val localImageIds = localOnlyImages.map { it.itemId }
            BackupCheckJobService.removeTasks(localImageIds)
            if (isDbV2) {
                objectBoxHelper.deleteImage(localImageIds)
            } else ignoreImages(localOnlyImages)
        }

        val remoteImages = images.filter { it.hasRemote }
        // One server call covers both folders and remote images. Folder rows are removed from the
        // DB only after it returns, so a thrown error leaves them in place.
        if (folders.isNotEmpty() || remoteImages.isNotEmpty()) {
            connectionManager.deleteItems(folders, remoteImages)
        }
        if (folders.isNotEmpty()) {
            objectBoxHelper.deleteFoldersById(folders.map { it.id })
        }

        if (remoteImages.isNotEmpty()) {
            val remoteImageIds = remoteImages.map { it.itemId }
            localMappingManager.clearRelatedDuplicatedFlag(remoteImageIds)
            if (isDbV2) {
                objectBoxHelper.deleteImage(remoteImageIds)
            } else {
                // Without the V2 path, only pure-cloud rows are deleted. Hybrid rows stay, and the
                // mapping manager is told their remote side is gone.
                val pureCloudImages = remoteImages.filter { it.isType3() }
                objectBoxHelper.deleteImage(pureCloudImages.map { it.itemId })

                val hybridCloudImages = remoteImages.filter { it.isType2() }
                localMappingManager.onRemoteItemDeleted(hybridCloudImages.map { it.itemId })
            }
        }
    }

    fun ignoreImages(images: List<TimelineImage>) {
        localMappingManager.setToIgnored(images)
    }

    suspend fun logoutClean() {
        // Jobs are cancelled before logout so they do not keep running during the cleanup.
        cancelAllListJobs()
        connectionManager.logout()
        val glide = Glide.get(context)
        GlideExtensions.clearCache(glide)
        preferenceManager.logoutClean()
        diffVersionManager.logoutClean()
        dbHealthMonitor.onLogout()
        SimilarGroup.clear()
    }

    private fun cancelAllListJobs() {
        refreshPersonalTimelineGpsJob?.cancel()
        refreshTeamTimelineGpsJob?.cancel()
    }

    /**
     * Clear ObjectBox tables but keep local image rows, then reset the diff versions.
     */
    suspend fun clearTablesKeepLocalImage() {
        objectBoxHelper.clearTablesKeepLocalImage()
        // The local item relations are restored after the clear, and only then are the diff
        // versions reset.
        objectBoxHelper.resumeLocalItemRelation()
        // Both values of the flag are reset so that both timelines refetch.
        diffVersionManager.resetTimelineDiffVersion(true)
        diffVersionManager.resetTimelineDiffVersion(false)
        diffVersionManager.resetAlbumDiffVersion()
    }

    /**
     * Copy or move photos to a target folder.
     * After server responds success, if this is a cross-space move (selection space ≠ target space)
     * and action is MOVE, the selected images are relocated in DB to the target's space.
     */
    suspend fun copyMovePhotos(
        action: ApiBrowseFolder.FolderAction,
        idList: List<Long>,
        targetFolder: FolderTable,
        inTeamLib: Boolean
    ) {
        // An empty selection returns before any server call.
        if (idList.isEmpty()) return
        val targetFolderId = targetFolder.id

        connectionManager.copyMovePhotos(action, idList, targetFolderId, inTeamLib)
        if (!action.isMove()) return
        // A move is cross-space when the selection's library flag differs from the target
        // folder's. A copy returns before this point, so the source rows stay unchanged.
        val isCrossSpaceMove = inTeamLib != targetFolder.inTeamLib
        if (isCrossSpaceMove) handleCrossSpaceMove(idList, inTeamLib)
    }

    // Re-tag moved images to the target space so subsequent updateImageDB picks them up
    // under the destination space (and is excluded from the source space by tag mismatch).
    suspend fun handleCrossSpaceMove(idList: List<Long>, sourceInTeamLib: Boolean) {
        val newInTeamLib = sourceInTeamLib.not()
        // Only type-2 rows still tagged with the source space are relocated. Ids without such a
        // row are dropped by mapNotNull, so nothing is written for them.
        idList.mapNotNull {
            objectBoxHelper.getImageTableBox().query(
                ImageTable_.itemId.equal(it)
                    .and(ImageTable_.inTeamLib.equal(sourceInTeamLib))
                    .and(type2Condition)
            ).build().findFirst()
        }.onEach {
            // Rows are marked PENDING_LINK and flipped to the other space, then saved in a single
            // put.
            it.notSyncReason = ImageTable.NotSyncReason.PENDING_LINK
            it.inTeamLib = newInTeamLib
        }.toList().also {
            objectBoxHelper.getImageTableBox().put(it)
        }

        // This runs after the put, so the refresh already sees the retagged rows and they drop out
        // of the source space.
        updateImageDB(sourceInTeamLib) // Remove those images from the original inTeamLib database
    }

}
