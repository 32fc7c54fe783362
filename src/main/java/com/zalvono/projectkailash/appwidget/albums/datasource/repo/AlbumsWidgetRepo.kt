package com.zalvono.projectkailash.appwidget.albums.datasource.repo

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import androidx.core.graphics.drawable.toBitmap
import com.zalvono.projectkailash.appwidget.albums.datasource.AlbumsWidgetFavoriteType
import com.zalvono.projectkailash.appwidget.albums.datasource.AlbumsWidgetFileManager
import com.zalvono.projectkailash.appwidget.albums.datasource.AlbumsWidgetSourceType
import com.zalvono.projectkailash.appwidget.albums.datasource.item.AlbumsWidgetImageItem
import com.zalvono.projectkailash.appwidget.common.WidgetError
import com.zalvono.projectkailash.appwidget.common.WidgetErrorException
import com.zalvono.projectkailash.appwidget.common.datasource.BaseWidgetFileManager
import com.zalvono.projectkailash.appwidget.common.datasource.BaseWidgetFileManager.PackInfo
import com.zalvono.projectkailash.appwidget.common.downloader.BatchImageDownloader
import com.zalvono.projectkailash.appwidget.datasource.WidgetSettingTable
import com.zalvono.projectkailash.datasource.AlbumContentRepository
import com.zalvono.projectkailash.datasource.ImageRepository
import com.zalvono.projectkailash.datasource.database.ObjectBoxHelper
import com.zalvono.projectkailash.datasource.database.entity.AlbumTable
import com.zalvono.projectkailash.datasource.database.entity.ImageTable
import com.zalvono.projectkailash.datasource.database.entity.ImageTable_
import com.zalvono.projectkailash.datasource.database.entity.PersonTable
import com.zalvono.projectkailash.datasource.item.ThumbSize
import com.zalvono.projectkailash.datasource.item.ThumbStat
import com.zalvono.projectkailash.datasource.item.TimelineImage
import com.zalvono.projectkailash.datasource.network.api.ApiBrowseItem
import com.zalvono.projectkailash.util.SystemWrapper
import com.zalvono.sylibx.applog.core.SyLog
import java.io.File
import java.io.FileInputStream
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AlbumsWidgetRepo @Inject constructor(
    private val objectBoxHelper: ObjectBoxHelper,
    private val imageRepo: ImageRepository,
    private val albumContentRepo: AlbumContentRepository,
    private val fileManager: AlbumsWidgetFileManager,
) {
    private val imageTableBox get() = objectBoxHelper.imageTableBox

    companion object {
        /**
         * Per-widget flags guarding concurrent pack refreshes.
         * A refresh only runs when the flag for the widget can be switched from false to true.
         */
        val refreshingLockMap = ConcurrentHashMap<Long, AtomicBoolean>()
    }

    /**
     * Main entry point to load widget image.
     * Flow:
     * 1. Get the current pack (preview pack or latest valid pack, refreshing it if needed)
     * 2. Pick the snapshot of the current hour from the pack
     * 3. Load the snapshot image and wrap it with its source
     *
     * @param context Android Context for image loading
     * @param setting Widget settings
     * @param isPreview If true, load from the preview directory
     * @param forceRefresh If true and isPreview=true, refresh preview files instead of reusing the latest pack
     */
    @Suppress("LongMethod")
    suspend fun load(
        context: Context,
        setting: WidgetSettingTable,
        isPreview: Boolean = false,
        forceRefresh: Boolean = false,
    ): AlbumsWidgetImageItem {
        val currentTimeMilli = SystemWrapper.currentTimeMillis

        // Without a login nothing is read from disk or the database.
        if (!imageRepo.connectionManager.isLinked) {
            return AlbumsWidgetImageItem(
                currentImage = null,
                albumId = setting.categoryId,
                loadTimeMilli = currentTimeMilli,
                widgetError = WidgetError.NO_LOGIN,
            )
        }

        // Any lookup failure leaves source null, and error results then carry the raw categoryId
        // instead.
        val source = try {
            when (setting.categoryType) {
                AlbumsWidgetSourceType.NORMAL ->
                    objectBoxHelper.albumTableBox.get(setting.categoryId)
                AlbumsWidgetSourceType.PEOPLE ->
                    objectBoxHelper.personTableBox.get(setting.categoryId)
                AlbumsWidgetSourceType.FAVORITES ->
                    AlbumsWidgetFavoriteType.fromCategoryId(setting.categoryId)
                else -> null
            }
        } catch (_: Throwable) {
            null
        }

        @Suppress("TooGenericExceptionCaught")
        val packInfo = try {
            if (isPreview) {
                tryGetPreviewPack(setting, currentTimeMilli, forceRefresh)
            } else {
                tryGetValidPack(setting, currentTimeMilli)
            }
        } catch (e: WidgetErrorException) {
            // Error results carry the resolved source object when one was found, otherwise the raw
            // categoryId.
            return when (source) {
                is PersonTable -> AlbumsWidgetImageItem(
                    currentImage = null,
                    person = source,
                    loadTimeMilli = currentTimeMilli,
                    widgetError = e.widgetError,
                )

                is AlbumTable -> AlbumsWidgetImageItem(
                    currentImage = null,
                    album = source,
                    loadTimeMilli = currentTimeMilli,
                    widgetError = e.widgetError,
                )

                is AlbumsWidgetFavoriteType -> AlbumsWidgetImageItem(
                    currentImage = null,
                    favoriteType = source,
                    loadTimeMilli = currentTimeMilli,
                    widgetError = e.widgetError,
                )

                else -> AlbumsWidgetImageItem(
                    currentImage = null,
                    albumId = setting.categoryId,
                    loadTimeMilli = currentTimeMilli,
                    widgetError = e.widgetError,
                )
            }
        }
        val snapshots = fileManager.getCurrentPackSnapshots(setting.appWidgetId, packInfo.packStartTime, isPreview)

        if (snapshots.isNotEmpty()) {
            // Cycle through all snapshots by index based on elapsed hours
            val hoursSincePackStart = (currentTimeMilli - packInfo.packStartTime) / (1000 * 60 * 60)
            // Kotlin mod always gives a non-negative result for a positive divisor, so the index
            // stays in range even with a negative click offset. For example, 5 hours into the pack
            // with clickOffset 2 and 12 snapshots gives (5 + 2) mod 12 = 7, and clickOffset -7
            // gives 10.
            val cycledIndex = (hoursSincePackStart + setting.clickOffset).mod(snapshots.size.toLong()).toInt()
            val selectedSnapshot = snapshots[cycledIndex]

            val imageFile = fileManager.getSnapshotFile(selectedSnapshot, isPreview)
            if (imageFile.exists()) {
                // load image
                val bitmap = FileInputStream(imageFile).use { stream ->
                    val drawable = BitmapDrawable.createFromStream(stream, null)
                    val density = context.resources.displayMetrics.density
                    // The intrinsic size is clamped to at least 1, because a drawable without one
                    // reports -1 and a zero or negative size cannot make a bitmap. At density 2.0,
                    // a 300x200 image becomes a 600x400 bitmap.
                    drawable?.toBitmap(
                        width = (drawable.intrinsicWidth.coerceAtLeast(1) * density).toInt(),
                        height = (drawable.intrinsicHeight.coerceAtLeast(1) * density).toInt(),
                    )
                }

                val imageTable = getTimelineImage(selectedSnapshot.itemId)
                if (setting.categoryType == AlbumsWidgetSourceType.PEOPLE) {
                    if (source is PersonTable) {
                        return AlbumsWidgetImageItem(
                            currentImage = imageTable,
                            person = source,
                            loadTimeMilli = currentTimeMilli,
                            bitmap = bitmap,
                        )
                    } else if (bitmap != null) {
                        // The person row is missing locally but the image loaded, so a placeholder
                        // source carrying only the id is returned. With no bitmap either, control
                        // falls through to SOURCE_IS_EMPTY.
                        return AlbumsWidgetImageItem(
                            person = PersonTable().apply {
                                id = setting.categoryId
                            },
                            loadTimeMilli = currentTimeMilli,
                            bitmap = bitmap,
                            currentImage = imageTable,
                        )
                    }
                } else if (setting.categoryType == AlbumsWidgetSourceType.NORMAL) {
                    if (source is AlbumTable) {
                        return AlbumsWidgetImageItem(
                            currentImage = imageTable,
                            album = source,
                            loadTimeMilli = currentTimeMilli,
                            bitmap = bitmap,
                        )
                    } else if (bitmap != null) {
                        return AlbumsWidgetImageItem(
                            album = AlbumTable().apply {
                                id = setting.categoryId
                            },
                            loadTimeMilli = currentTimeMilli,
                            bitmap = bitmap,
                            currentImage = imageTable,
                        )
                    }
                } else if (setting.categoryType == AlbumsWidgetSourceType.FAVORITES) {
                    // Favorites are returned even when the bitmap could not be decoded.
                    return AlbumsWidgetImageItem(
                        currentImage = imageTable,
                        favoriteType = AlbumsWidgetFavoriteType.fromCategoryId(setting.categoryId),
                        loadTimeMilli = currentTimeMilli,
                        bitmap = bitmap,
                    )
                }
            }
        }

        return AlbumsWidgetImageItem(
            currentImage = null,
            albumId = setting.categoryId,
            loadTimeMilli = currentTimeMilli,
            widgetError = WidgetError.SOURCE_IS_EMPTY,
        )
    }

    /**
     * Get pack for preview with static file handling
     */
    private suspend fun tryGetPreviewPack(
        setting: WidgetSettingTable,
        currentTimeMilli: Long,
        isRefresh: Boolean = false,
    ): PackInfo {
        // 1. Get latest valid pack to serve as fallback
        val fallbackPack = fileManager.getLatestValidPack(setting.appWidgetId, currentTimeMilli)

        // 2. Prepare a clean preview directory
        val previewDir = fileManager.getPreviewDir(setting.appWidgetId)
        // The preview directory is wiped while the lock is held, so a preview never mixes files
        // from an earlier preview.
        val lock = refreshingLockMap.getOrPut(setting.appWidgetId) { AtomicBoolean(false) }

        // 3. If not refresh mode, copy fallback content immediately
        if (fallbackPack != null && fallbackPack.isValid && !isRefresh) {
            // While another refresh for this widget holds the lock, the directory is returned as it stands.
            if (!lock.compareAndSet(false, true)) return PackInfo(currentTimeMilli, previewDir, false, false)
            try {
                previewDir.deleteRecursively()
                // The fallback pack is copied into the preview directory rather than used in place.
                // Its start time is kept so the hourly index matches the real pack.
                fallbackPack.directory.copyRecursively(previewDir, overwrite = true)
            } finally {
                lock.set(false)
            }
            return PackInfo(fallbackPack.packStartTime, previewDir, false, false)
        }

        try {
            // Only perform refresh when lock for this widget is not held
            // If another refresh for this widget holds the lock, this call skips refreshing and
            // returns the directory as it stands.
            if (lock.compareAndSet(false, true)) {
                // The lock is released in finally, so a failed or cancelled refresh does not block
                // later refreshes for this widget.
                try {
                    // Start refresh
                    previewDir.deleteRecursively()
                    previewDir.mkdirs()
                    refreshCandidate(previewDir, setting, currentTimeMilli)

                    // Clean up old packs - only called when lock is held to avoid concurrency issues
                    fileManager.clearUnusedPacks(setting.appWidgetId, currentTimeMilli)
                } finally {
                    // Release lock for this widget
                    lock.set(false)
                }
            }

            // After preparation (successful or skipped), return the new preview dir
            return PackInfo(currentTimeMilli, previewDir, false, false)
        } catch (e: Throwable) {
            // Failure Fallback for Preview: If refresh fails, restore fallback content into the preview dir
            previewDir.deleteRecursively() // Clean up the failed attempt
            // After a failed refresh any non-empty fallback is accepted, not just a valid one. On
            // a forced refresh the error is rethrown instead.
            if (fallbackPack != null && !fallbackPack.isEmpty && !isRefresh) {
                fallbackPack.directory.copyRecursively(previewDir, overwrite = true)
                return PackInfo(fallbackPack.packStartTime, previewDir, false, false)
            }
            // Without a usable fallback, rethrow exception to show Error UI
            throw e
        }
    }

    /**
     * Get pack to use for normal load operations
     * Refreshes a new pack when there is no valid one; on failure falls back to the latest non-empty pack
     */
    private suspend fun tryGetValidPack(
        setting: WidgetSettingTable,
        currentTimeMilli: Long,
    ): PackInfo {
        val latestValidPack = fileManager.getLatestValidPack(setting.appWidgetId, currentTimeMilli)
        // A still-valid pack is reused with its own start time, so hourly cycling continues
        // instead of restarting.
        if (latestValidPack != null && latestValidPack.isValid) return latestValidPack

        val newDir = fileManager.preparePackDir(setting.appWidgetId, currentTimeMilli)

        try {
            // Only perform refresh when lock for this widget is not held
            val lock = refreshingLockMap.getOrPut(setting.appWidgetId) { AtomicBoolean(false) }
            if (lock.compareAndSet(false, true)) {
                try {
                    // Start refresh
                    newDir.mkdirs()
                    refreshCandidate(newDir, setting, currentTimeMilli)

                    // Clean up old packs - only called when lock is held to avoid concurrency issues
                    fileManager.clearUnusedPacks(setting.appWidgetId, currentTimeMilli)
                } finally {
                    // Release lock for this widget
                    lock.set(false)
                }
            }

            return PackInfo(currentTimeMilli, newDir, false, false)
        } catch (e: Throwable) {
            newDir.deleteRecursively()

            // On refresh failure, an older non-empty pack is shown in preference to an error
            // screen.
            if (latestValidPack == null || latestValidPack.isEmpty) {
                throw e
            }

            return latestValidPack
        }
    }

    /**
     * Refresh and populate a pack directory
     * Collects up to 12 random candidates, downloads them, and creates snapshot records with validation
     * @param packDir The pack directory to populate
     * @param setting Widget settings
     * @param packStartTime The pack start time (for snapshot creation)
     */
    private suspend fun refreshCandidate(
        packDir: File,
        setting: WidgetSettingTable,
        packStartTime: Long,
    ): File {
        // The override parameter is only built for normal albums. People and favorites pass null
        // to the URL builder.
        val (candidatesOrNull, overrideParam) = when (setting.categoryType) {
            AlbumsWidgetSourceType.PEOPLE -> {
                // A categoryId of -1 is rejected before any database lookup.
                if (setting.categoryId == WidgetSettingTable.NO_SELECTED_ID) throw WidgetErrorException(WidgetError.INVALID_PEOPLE)

                val peopleList = listOfNotNull(
                    objectBoxHelper.personTableBox.get(setting.categoryId)
                        ?: throw WidgetErrorException(WidgetError.INVALID_PEOPLE),
                )
                val candidates = getPeopleCandidates(peopleList).pickRandomly(BaseWidgetFileManager.PACK_IMAGE_COUNT) // Pick 12 for 12 snapshots

                candidates to null
            }

            AlbumsWidgetSourceType.NORMAL -> {
                if (setting.categoryId == WidgetSettingTable.NO_SELECTED_ID) throw WidgetErrorException(WidgetError.INVALID_ALBUM)

                val albumList = listOfNotNull(
                    objectBoxHelper.albumTableBox.get(setting.categoryId)
                        ?: throw WidgetErrorException(WidgetError.INVALID_ALBUM),
                )
                val candidates = getNormalCandidates(albumList).pickRandomly(BaseWidgetFileManager.PACK_IMAGE_COUNT)
                // The parameters are derived from the album row and passed when building each
                // image URL.
                val param = ApiBrowseItem.GetParamBuilder.fromAlbumTable(albumList.firstOrNull())

                candidates to param
            }

            AlbumsWidgetSourceType.FAVORITES -> {
                val favoriteType = AlbumsWidgetFavoriteType.fromCategoryId(setting.categoryId)
                val candidates = getFavoritesCandidates(favoriteType).pickRandomly(BaseWidgetFileManager.PACK_IMAGE_COUNT)

                candidates to null
            }

            AlbumsWidgetSourceType.NON_SPECIFIC -> {
                // should not happen
                throw WidgetErrorException(WidgetError.INVALID_ALBUM)
            }
        }

        // An empty source fails here, before any downloader work starts.
        if (candidatesOrNull.isEmpty()) {
            throw WidgetErrorException(WidgetError.SOURCE_IS_EMPTY) // empty
        }

        // Prepare Batch Downloader

        val errors = ArrayList<Throwable>()
        val downloader = BatchImageDownloader(imageRepo.context)
        val imageSnapshotInfos = ArrayList<AlbumsWidgetFileManager.ImageSnapshotInfo>()

        @Suppress("TooGenericExceptionCaught")
        try {
            // Snapshot info is recorded for every queued candidate, in queue order, before any
            // download result is known; the file manager receives the whole list below.
            candidatesOrNull.forEach { image ->
                val img = TimelineImage.fromImageTable(image)
                val url = imageRepo.getImageUrl(img, ThumbSize.XL, overrideParam)
                val file = fileManager.getFileForDownload(packDir, image.fileName)
                downloader.addTask(url, file)
                imageSnapshotInfos.add(
                    AlbumsWidgetFileManager.ImageSnapshotInfo(
                        itemId = image.itemId,
                        fileName = image.fileName,
                        time = image.time,
                    ),
                )
            }

            // Execute
            downloader.doDownload() { url, t ->
                SyLog.e("[Albums Widget] Download fail, url:\"$url\", throwable:", t)
                errors.add(t)
            }
        } catch (he: CancellationException) {
            downloader.cancelAll()
            throw he
        } catch (t: Throwable) {
            throw WidgetErrorException.from(imageRepo.context, t)
        }

        // Only fails when every queued download failed. With 12 candidates and 11 failures the
        // pack is still built from the one that succeeded.
        if (errors.isNotEmpty() && errors.size >= candidatesOrNull.size) {
            errors.firstOrNull()?.let {
                throw WidgetErrorException.from(imageRepo.context, it)
            }
        }

        fileManager.createSnapshotsWithValidation(setting.appWidgetId, packStartTime, packDir, imageSnapshotInfos)

        return packDir
    }

    private suspend fun getPeopleCandidates(peopleList: List<PersonTable>): List<ImageTable> {
        val allCandidates = arrayListOf<ImageTable>()
        try {
            for (person in peopleList) {
                // A person whose album no longer exists fails the whole refresh with
                // INVALID_PEOPLE.
                if (!albumContentRepo.checkPeopleAlbumExist(person.id, person.inTeamLib)) {
                    throw WidgetErrorException(WidgetError.INVALID_PEOPLE)
                }
                allCandidates += albumContentRepo.listPeopleAlbumImagesOneTime(person)
            }
        } catch (t: Throwable) {
            throw WidgetErrorException.from(imageRepo.context, t)
        }

        return allCandidates
    }

    private suspend fun getNormalCandidates(albumList: List<AlbumTable>): List<ImageTable> {
        val allCandidates = arrayListOf<ImageTable>()
        try {
            for (album in albumList) {
                if (!albumContentRepo.checkNormalAlbumExist(album)) {
                    throw WidgetErrorException(WidgetError.INVALID_ALBUM)
                }
                allCandidates += albumContentRepo.listAlbumImagesOneTime(album)
            }
        } catch (t: Throwable) {
            throw WidgetErrorException.from(imageRepo.context, t)
        }
        // GIF and WebP files are excluded, and only items whose XL thumbnail is ready are kept.
        return allCandidates.filter { candidate ->
            !candidate.fileName.endsWith(".gif", ignoreCase = true) &&
                !candidate.fileName.endsWith(".webp", ignoreCase = true) &&
                ThumbStat.fromString(candidate.xlStatus).isReady
        }
    }

    private suspend fun getFavoritesCandidates(favoriteType: AlbumsWidgetFavoriteType): List<ImageTable> {
        val isTeamLib = when (favoriteType) {
            AlbumsWidgetFavoriteType.PERSONAL -> false
            AlbumsWidgetFavoriteType.TEAM -> true
            // ALL picks one library per refresh rather than merging both, so a pack holds
            // favorites from a single space.
            AlbumsWidgetFavoriteType.ALL -> listOf(true, false).random() // Each time random from both spaces for ALL
            AlbumsWidgetFavoriteType.NON_SPECIFIC -> {
                // should not happen
                return emptyList()
            }
        }

        if (favoriteType == AlbumsWidgetFavoriteType.ALL) {
            val space = if (isTeamLib) "TEAM" else "PERSONAL"
            SyLog.d("[Album Widget] Favorites pick space: $favoriteType, random to $space")
        } else {
            SyLog.d("[Album Widget] Favorites pick space: $favoriteType")
        }

        try {
            // Update local database favorites before querying them
            imageRepo.updateFavorites()
        } catch (t: Throwable) {
            throw WidgetErrorException.from(imageRepo.context, t)
        }

        return imageTableBox
            .query(
                ImageTable_.isFavorite.equal(true)
                    .and(ImageTable_.inTeamLib.equal(isTeamLib)),
            )
            .build()
            .find()
            .filter { candidate ->
                !candidate.fileName.endsWith(".gif", ignoreCase = true) &&
                    !candidate.fileName.endsWith(".webp", ignoreCase = true) &&
                    ThumbStat.fromString(candidate.xlStatus).isReady
            }
    }

    /**
     * shuffled() returns a new list, and take() returns fewer items when fewer exist, so 5 images
     * yield all 5 in random order.
     */
    private fun <E> List<E>.pickRandomly(count: Int = 24): List<E> {
        return shuffled().take(count)
    }

    /**
     * Returns null when the item is not in the local database, leaving the result without a
     * timeline image.
     */
    private fun getTimelineImage(itemId: Long): TimelineImage? {
        val imageTable = imageTableBox.query(
            ImageTable_.itemId.equal(itemId),
        ).build().findFirst() ?: return null

        return TimelineImage.fromImageTable(imageTable)
    }
}
