/*
 * Builds the picture and caption for a throwbacks widget from a pack of downloaded snapshots, and
 * rebuilds that pack when it is missing or invalid, or when a preview forces it. load checks the
 * account link and then gets a pack through tryGetPreviewPack or tryGetValidPack. Both run
 * checkPermission and, while holding a per-widget AtomicBoolean from refreshingLockMap, call
 * refreshCandidate. refreshCandidate syncs the image database, queries candidate ImageTable rows,
 * picks up to PACK_IMAGE_COUNT of them with pickWithRule, downloads their XL thumbnails and
 * records snapshots through fileManager. WidgetErrorException failures become a
 * ThrowbacksWidgetImageItem whose widgetError is set.
 */
package com.zalvono.projectkailash.appwidget.throwbacks.datasource.repo

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import androidx.core.graphics.drawable.toBitmap
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.appwidget.common.WidgetError
import com.zalvono.projectkailash.appwidget.common.WidgetErrorException
import com.zalvono.projectkailash.appwidget.common.datasource.BaseWidgetFileManager
import com.zalvono.projectkailash.appwidget.common.downloader.BatchImageDownloader
import com.zalvono.projectkailash.appwidget.datasource.WidgetSettingTable
import com.zalvono.projectkailash.appwidget.throwbacks.datasource.ThrowbacksWidgetFileManager
import com.zalvono.projectkailash.appwidget.throwbacks.datasource.item.ThrowbacksWidgetImageItem
import com.zalvono.projectkailash.appwidget.throwbacks.datasource.item.WidgetSpace
import com.zalvono.projectkailash.datasource.AlbumContentRepository
import com.zalvono.projectkailash.datasource.AlbumRepository
import com.zalvono.projectkailash.datasource.ImageRepository
import com.zalvono.projectkailash.datasource.UserSettingsManager
import com.zalvono.projectkailash.datasource.UserSettingsQueryHelper
import com.zalvono.projectkailash.datasource.database.ObjectBoxHelper
import com.zalvono.projectkailash.datasource.database.entity.ImageTable
import com.zalvono.projectkailash.datasource.database.entity.ImageTable_
import com.zalvono.projectkailash.datasource.database.entity.SmartContentImageTable_
import com.zalvono.projectkailash.datasource.device.getHasRemoteCondition
import com.zalvono.projectkailash.datasource.device.showOnTimelineCondition
import com.zalvono.projectkailash.datasource.item.ThumbSize
import com.zalvono.projectkailash.datasource.item.ThumbStat
import com.zalvono.projectkailash.datasource.item.TimelineImage
import com.zalvono.projectkailash.util.DateUtil
import com.zalvono.projectkailash.util.SystemWrapper
import com.zalvono.sylibx.applog.core.SyLog
import io.objectbox.Box
import io.objectbox.query.QueryBuilder
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.PriorityQueue
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.ranges.LongRange

/**
 * A singleton, so every widget shares this instance, but the refresh locks live in the companion
 * map and are keyed by widget id.
 */
@Singleton
class ThrowbacksWidgetRepo @Inject constructor(
    private val objectBoxHelper: ObjectBoxHelper,
    private val imageRepo: ImageRepository,
    private val albumContentRepo: AlbumContentRepository,
    private val userSettingsQueryHelper: UserSettingsQueryHelper,
    private val userSettingsManager: UserSettingsManager,
    private val fileManager: ThrowbacksWidgetFileManager
) {

    private fun getImageTableBox(): Box<ImageTable> = objectBoxHelper.imageTableBox

    /**
     * Updates the local image database for the space and then, if the concept feature is on for
     * that space, refreshes the screenshot concept album that getCandidateImageTables excludes.
     * Every failure is rethrown through WidgetErrorException.from, including one passed to the
     * album callback, which rethrows it.
     */
    private suspend fun updateTimelineAndScreenshots(
        space: WidgetSpace
    ) {
        val isTeamSpace = space == WidgetSpace.TEAM
        try {
            imageRepo.updateImageDB(isTeamSpace)
        } catch (t: Throwable) {
            throw WidgetErrorException.from(imageRepo.context, t)
        }
        try {
            // When concepts are off for this space, the album sync is skipped and the exclusion
            // query uses whatever album rows are already stored.
            if ((isTeamSpace && !userSettingsManager.teamSpaceEnableConcept) ||
                (!isTeamSpace && !userSettingsManager.personalSpaceEnableConcept)
            ) return
            albumContentRepo.updateSmartAlbumContentDbFromAPI(
                id = ALBUM_ID_SCREENSHOT,
                type = AlbumRepository.SmartAlbumType.CONCEPT,
                inTeamLib = isTeamSpace
            ) { throw it }
        } catch (t: Throwable) {
            throw WidgetErrorException.from(imageRepo.context, t)
        }
    }

    /**
     * Only a WidgetErrorException thrown while getting the pack becomes an error item, and it
     * carries loadTime now. Any other exception, such as one from reading the snapshot file,
     * reaches the caller.
     */
    suspend fun load(
        context: Context,
        setting: WidgetSettingTable,
        isPreview: Boolean = false,
        forceRefresh: Boolean = false
    ): ThrowbacksWidgetImageItem {
        // Milliseconds. The same value is used as the new pack's start time, as the rotation clock
        // and as the date for the caption.
        val now = SystemWrapper.currentTimeMillis
        if (!imageRepo.connectionManager.isLinked) {
            return ThrowbacksWidgetImageItem(widgetError = WidgetError.NO_LOGIN, loadTime = now)
        }
        val pack = try {
            if (isPreview) {
                tryGetPreviewPack(setting, now, forceRefresh)
            } else {
                tryGetValidPack(setting, now)
            }
        } catch (pe: WidgetErrorException) {
            return ThrowbacksWidgetImageItem(widgetError = pe.widgetError, loadTime = now)
        }

        // The snapshots are looked up by widget id and pack start time, so a pack rebuilt at
        // another time has its own list.
        val snapshots = fileManager.getCurrentPackSnapshots(
            setting.appWidgetId,
            pack.packStartTime,
            isPreview
        )
        if (snapshots.isEmpty()) {
            return ThrowbacksWidgetImageItem(widgetError = WidgetError.SOURCE_IS_EMPTY, loadTime = now)
        }

        val hoursFromStart = (now - pack.packStartTime) / 3600_000
        // The displayed snapshot changes once per whole hour since the pack started, and
        // clickOffset shifts it. Long.mod stays non-negative. For example, 5 hours into a pack
        // with offset 2 and 3 snapshots gives (5 + 2) mod 3 = 1.
        val displayIndex = (hoursFromStart + setting.clickOffset).mod(snapshots.size.toLong()).toInt()
        val displaySnapshot = snapshots[displayIndex]
        val snapshotFile = fileManager.getSnapshotFile(displaySnapshot, isPreview)
        // A snapshot can be listed while its file is gone. In that case the widget shows the
        // empty-source error instead of failing on decode.
        if (!snapshotFile.exists()) {
            return ThrowbacksWidgetImageItem(widgetError = WidgetError.SOURCE_IS_EMPTY, loadTime = now)
        }

        // The decoded drawable is rendered at its intrinsic size times screen density, with each
        // side clamped to at least 1 before scaling. For example, 300x200 at density 2.0 gives
        // 600x400. If the stream cannot be decoded, bitmap is null and the item is still returned.
        val bitmap = snapshotFile.inputStream().use { inputStream ->
            BitmapDrawable.createFromStream(inputStream, null)?.let { drawable ->
                val density = context.resources.displayMetrics.density
                drawable.toBitmap(
                    width = (drawable.intrinsicWidth.coerceAtLeast(1) * density).toInt(),
                    height = (drawable.intrinsicHeight.coerceAtLeast(1) * density).toInt()
                )
            }
        }
        // Null when no ImageTable row with this itemId exists any more. The item is still built
        // with the bitmap and label.
        val image = getTimelineImage(displaySnapshot.itemId)

        // now is in milliseconds and is divided down to seconds. Snapshot times are already in
        // seconds.
        val nowDate = DateUtil.toEpochDayFromSeconds(now / 1000)
        val itemDate = DateUtil.toEpochDayFromSeconds(displaySnapshot.time)

        // Only calendar years are compared, so a photo from last December seen in January counts
        // as one year ago. A difference of zero or less adds no year text, and the month string
        // becomes the only candidate.
        val yearDiff = nowDate.year - itemDate.year
        val candidates = mutableListOf<String>()
        if (yearDiff > 0) {
            if (yearDiff == 1) {
                candidates.add(
                    context.getString(
                        R.string.widget_throwback_str_1,
                        yearDiff
                    )
                )
            } else {
                candidates.add(
                    context.getString(
                        R.string.widget_throwback_str_1_plurals,
                        yearDiff
                    )
                )
            }
        }
        candidates.add(DateUtil.getMonthString(itemDate, true))

        // The label stays the same for the whole pack of a widget
        val selectIndex =
            (pack.packStartTime xor setting.appWidgetId).toInt().mod(candidates.size)
        // With two candidates, the parity of packStartTime xor appWidgetId picks the year text
        // (even) or the month text (odd). Int.mod keeps the index non-negative even when toInt
        // gives a negative value.
        val label = candidates[selectIndex]

        return ThrowbacksWidgetImageItem(
            currentImage = image,
            bitmap = bitmap,
            text = label,
            loadTime = now
        )
    }

    /**
     * Reloads user settings first so the flags read next are current. A TEAM widget needs
     * management permission and a PERSONAL widget needs the home service. Any other space passes.
     */
    private suspend fun checkPermission(dbSetting: WidgetSettingTable) {
        userSettingsQueryHelper.getUserSetting(true)
        val invalidTeamSpace = (dbSetting.widgetSpace == WidgetSpace.TEAM &&
            !userSettingsManager.teamSpacePermission.isManagement)
        val invalidPersonalSpace = (dbSetting.widgetSpace == WidgetSpace.PERSONAL &&
            !userSettingsManager.enableHomeService)
        if (invalidTeamSpace || invalidPersonalSpace) {
            throw WidgetErrorException(WidgetError.INVALID_SPACE)
        }
    }

    /**
     * Works in the widget's preview directory, never in the dated pack directories. It returns a
     * PackInfo that starts now for a fresh or in-progress preview, or a copy of the latest valid
     * pack.
     */
    private suspend fun tryGetPreviewPack(
        setting: WidgetSettingTable,
        now: Long,
        forceRefresh: Boolean = false
    ): BaseWidgetFileManager.PackInfo {
        checkPermission(setting)
        val latestValidPack = fileManager.getLatestValidPack(setting.appWidgetId, now)
        // The preview directory is emptied while the lock is held, so leftovers from an earlier
        // preview never appear.
        val lock = refreshingLockMap.getOrPut(setting.appWidgetId) { AtomicBoolean(false) }
        // A rebuild is needed when no pack exists, the latest one is invalid, or the caller forces
        // it.
        if (latestValidPack == null || !latestValidPack.isValid || forceRefresh) {
            try {
                // Only the caller that flips the flag from false to true rebuilds. A concurrent
                // caller skips the rebuild without waiting and returns the same directory below.
                if (lock.compareAndSet(false, true)) {
                    try {
                        val targetDir = fileManager.preparePreviewDir(setting.appWidgetId)
                        refreshCandidate(targetDir, setting.widgetSpace, now, setting.appWidgetId)
                    } finally {
                        lock.set(false)
                    }
                }
                // This is returned even when another caller held the lock and no rebuild ran here,
                // so the directory may still be filling.
                return BaseWidgetFileManager.PackInfo(
                    now,
                    fileManager.getPreviewDir(setting.appWidgetId),
                    false,
                    false
                )
            } catch (t: Throwable) {
                // On failure the partial preview is removed. The error is rethrown when there is
                // nothing usable to fall back on, or when the refresh was forced. Otherwise the
                // last non-empty pack is copied into the preview.
                fileManager.cleanupPreviewDir(setting.appWidgetId)
                if (latestValidPack == null || latestValidPack.isEmpty || forceRefresh) {
                    throw t
                } else {
                    return fileManager.copyPackToPreview(setting.appWidgetId, latestValidPack)
                }
            }
        } else {
            // While another refresh for this widget holds the lock, the directory is returned as it stands.
            if (!lock.compareAndSet(false, true)) {
                // This branch runs when the latest pack is valid and no refresh was forced.
                return BaseWidgetFileManager.PackInfo(now, fileManager.getPreviewDir(setting.appWidgetId), false, false)
            }
            try {
                fileManager.cleanupPreviewDir(setting.appWidgetId)
                return fileManager.copyPackToPreview(setting.appWidgetId, latestValidPack)
            } finally {
                lock.set(false)
            }
        }
    }

    /**
     * Returns the latest valid pack unchanged when there is one. Otherwise it builds a new pack in
     * a directory keyed by widget id and now, and that pack starts now.
     */
    private suspend fun tryGetValidPack(
        setting: WidgetSettingTable,
        now: Long
    ): BaseWidgetFileManager.PackInfo {
        checkPermission(setting)
        val latestValidPack = fileManager.getLatestValidPack(setting.appWidgetId, now)
        if (latestValidPack == null || !latestValidPack.isValid) {
            try {
                // This uses the same per-widget flag as the preview path, so a preview rebuild and
                // a pack rebuild for one widget do not run at the same time.
                val lock = refreshingLockMap.getOrPut(setting.appWidgetId) { AtomicBoolean(false) }
                if (lock.compareAndSet(false, true)) {
                    try {
                        val targetDir = fileManager.preparePackDir(setting.appWidgetId, now)
                        refreshCandidate(targetDir, setting.widgetSpace, now, setting.appWidgetId)
                        // Older packs are cleared only after the new one is fully built, so a
                        // failed refresh still leaves the previous pack available for the fallback
                        // below.
                        fileManager.clearUnusedPacks(setting.appWidgetId, now)
                    } finally {
                        lock.set(false)
                    }
                }
                return BaseWidgetFileManager.PackInfo(
                    now,
                    fileManager.getPackDir(setting.appWidgetId, now),
                    false,
                    false
                )
            } catch (t: Throwable) {
                // The half-built directory for this start time is removed. The caller then gets
                // the previous pack if it has content, or the error if it does not.
                fileManager.cleanupPackDir(setting.appWidgetId, now)
                if (latestValidPack == null || latestValidPack.isEmpty) {
                    throw t
                } else {
                    return latestValidPack
                }
            }
        } else {
            return latestValidPack
        }
    }

    /**
     * Fills targetDir with XL thumbnails of the chosen images and registers them as snapshots for
     * widgetId and now. It throws WidgetErrorException when every download fails or when no
     * snapshot validates.
     */
    private suspend fun refreshCandidate(
        targetDir: File,
        space: WidgetSpace,
        now: Long,
        widgetId: Long
    ) {
        // Month and day come from now in the device's default time zone. pickWithRule uses them to
        // prefer photos taken on the same date in an earlier year.
        val currentMonth = SimpleDateFormat("MM", Locale.getDefault()).format(now).toLongOrNull() ?: 0L
        val currentDay = SimpleDateFormat("dd", Locale.getDefault()).format(now).toLongOrNull() ?: 0L
        // The database is synced before querying, so candidates reflect the server and the
        // screenshot exclusions are current.
        updateTimelineAndScreenshots(space)
        val candidates = getCandidateImageTables(space)
        var sample = candidates.pickWithRule(
            currentMonth,
            currentDay,
            BaseWidgetFileManager.PACK_IMAGE_COUNT
        )
        val errors = ArrayList<Throwable>()
        val batchDownload = BatchImageDownloader(imageRepo.context)
        val imageSnapshotInfos = mutableListOf<ThrowbacksWidgetFileManager.ImageSnapshotInfo>()
        try {
            sample.forEach { imageTable ->
                batchDownload.addTask(
                    imageRepo.getImageUrl(
                        TimelineImage.fromImageTable(imageTable),
                        ThumbSize.XL
                    ),
                    fileManager.getFileForDownload(targetDir, imageTable.fileName)
                )
                imageSnapshotInfos.add(
                    ThrowbacksWidgetFileManager.ImageSnapshotInfo(
                        imageTable.itemId,
                        imageTable.fileName,
                        imageTable.time
                    )
                )
            }
            // A failed download is logged and collected instead of stopping the batch, so the
            // other images still arrive.
            batchDownload.doDownload { url, t ->
                SyLog.e("[Throwbacks Widget] Download fail, url:\"$url\", throwable:", t)
                errors.add(t)
            }
        } catch (e: CancellationException) {
            batchDownload.cancelAll()
            throw e
        } catch (t: Throwable) {
            throw WidgetErrorException.from(imageRepo.context, t)
        }
        // An error is thrown only when every sampled image failed. For example, 9 failures out of
        // 10 still go on with the one file that arrived.
        if (errors.isNotEmpty() && errors.size >= sample.size) {
            errors.firstOrNull()?.let {
                throw WidgetErrorException.from(imageRepo.context, it)
            }
        }
        // Each recorded image is checked against its downloaded file. The returned count is the
        // number of usable snapshots.
        val validCount = fileManager.createSnapshotsWithValidation(
            widgetId, now, targetDir, imageSnapshotInfos
        )
        if (validCount == 0) {
            throw WidgetErrorException(WidgetError.SOURCE_IS_EMPTY)
        }
    }

    /**
     * Create the source of candidate images.
     */
    private fun getCandidateImageTables(widgetSpace: WidgetSpace): List<ImageTable> {
        // Gets the item ids of images in the screenshot concept album. Rows whose image link has
        // no target are skipped.
        val excludeIds = objectBoxHelper.smartContentImageTableBox.query(
            SmartContentImageTable_.categoryId
                .equal(ALBUM_ID_SCREENSHOT)
                .and(
                    SmartContentImageTable_.categoryType
                        .equal(AlbumRepository.SmartAlbumType.CONCEPT.type)
                )
        ).build().find().filter {
            it.image.target != null
        }.map {
            it.image.target.itemId
        }

        // Ids of rows whose file name contains .png, .gif or .webp. The match is case-sensitive,
        // so only lowercase extensions match.
        val excludeFormatIds = getImageTableBox().query(
            ImageTable_.fileName.contains(".png", QueryBuilder.StringOrder.CASE_SENSITIVE)
                .or(ImageTable_.fileName.contains(".gif", QueryBuilder.StringOrder.CASE_SENSITIVE))
                .or(ImageTable_.fileName.contains(".webp", QueryBuilder.StringOrder.CASE_SENSITIVE))
        ).build().findIds().toList()
        val isTeamSpace = widgetSpace == WidgetSpace.TEAM
        val showOnTimelineCondition = showOnTimelineCondition(
            isTeamSpace,
            userSettingsManager.isEnableSimilar(isTeamSpace)
        )
        // A candidate needs a remote copy and a READY XL thumbnail, must pass the timeline
        // visibility condition for the space, and its itemId must be in neither exclusion list.
        val commonCondition = getHasRemoteCondition().and(ImageTable_.xlStatus.equal(ThumbStat.READY.stringValue))
        val condition = commonCondition
            .and(ImageTable_.itemId.notOneOf((excludeIds + excludeFormatIds).toSet().toLongArray()))
            .and(showOnTimelineCondition)
        return getImageTableBox().query(condition).build().find()
    }

    /**
     * Builds a weighted list of years to draw from. A year with at least
     * CANDIDATE_YEAR_COUNT_LIMIT images appears once, and a year with at least
     * CANDIDATE_YEAR_APPLY_WEIGHT_LIMIT images appears CANDIDATE_YEAR_WEIGHT times. For example,
     * 20 photos in 2019 and 3 in 2020 give [2019, 2019, 2020], so 2019 is drawn two times in
     * three.
     */
    private fun getValidYearsWithWeight(imageList: List<ImageTable>): List<Long> {
        val yearFormat = SimpleDateFormat("yyyy", Locale.getDefault())
        val latestYearTime = yearFormat.parse(CANDIDATE_LATEST_YEAR.toString())?.time ?: 0L
        val earliestYearTime = yearFormat.parse(CANDIDATE_EARLIEST_YEAR.toString())?.time ?: 0L
        return imageList.map { it.time }
            .filter { it in earliestYearTime..latestYearTime }
            .groupBy { yearFormat.format(it * 1000) }
            .flatMap { (year, timestamps) ->
                if (timestamps.size >= CANDIDATE_YEAR_COUNT_LIMIT) {
                    val applyWeight = if (timestamps.size >= CANDIDATE_YEAR_APPLY_WEIGHT_LIMIT) {
                        CANDIDATE_YEAR_WEIGHT
                    } else {
                        1
                    }
                    List(applyWeight) { year.toLong() }
                } else {
                    emptyList()
                }
            }
    }

    /**
     * Returns the inclusive range of seconds covering that calendar day. The end is the next day's
     * start minus 1 ms. SimpleDateFormat is lenient by default, so day + 1 past the month's end
     * rolls over. For example, "2020-3-32" parses as April 1.
     */
    private fun getDateTimestampRange(year: Long, month: Long, day: Long): LongRange {
        val format = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        val from = format.parse("$year-$month-$day")?.time ?: 0L
        val to = format.parse("$year-$month-${day + 1}")?.time?.let {
            if (it > 0L) it - 1 else 0L
        } ?: 0L
        return from / 1000..to / 1000
    }

    /**
     * Returns the inclusive range of seconds for that month. For December, "year-13" leniently
     * parses as January of the next year, so the range still ends on December 31.
     */
    private fun getMonthTimestampRange(year: Long, month: Long): LongRange {
        val format = SimpleDateFormat("yyyy-MM", Locale.getDefault())
        val from = format.parse("$year-$month")?.time ?: 0L
        val to = format.parse("$year-${month + 1}")?.time?.let {
            if (it > 0L) it - 1 else 0L
        } ?: 0L
        return from / 1000..to / 1000
    }

    /**
     * Returns the inclusive range of seconds from January 1 of year to the last millisecond of
     * that year, divided down to seconds.
     */
    private fun getYearTimestampRange(year: Long): LongRange {
        val format = SimpleDateFormat("yyyy", Locale.getDefault())
        val from = format.parse(year.toString())?.time ?: 0L
        val to = format.parse("${year + 1}")?.time?.let { if (it > 0L) it - 1 else 0L } ?: 0L
        return from / 1000..to / 1000
    }

    /**
     * Pick [count] images according to the rule.
     * 1. Choose a "Recent Year" based on weight.
     * 2. Choose images from the "Recent Year".
     * 3. Prioritize selecting optimal photos based on the day and month.
     * 4. Prioritize selecting optimal photos based on the month.
     * 5. Prioritize favorites.
     * 6. Prioritize ratings.
     * 7. Prioritize image size.
     */
    private fun List<ImageTable>.pickWithRule(
        targetMonth: Long,
        targetDay: Long,
        count: Int
    ): List<ImageTable> {
        // The draw is random over the weighted list. An empty list means no usable year, which is
        // reported as an empty source.
        val recentYear = getValidYearsWithWeight(this).randomOrNull()
            ?: throw WidgetErrorException(WidgetError.SOURCE_IS_EMPTY)

        // Shuffling before selection means ties in the comparator are settled randomly. The
        // comparison below replaces an image only when the new one is strictly better.
        val candidates = this.filter { it.time in getYearTimestampRange(recentYear) }.shuffled()

        // When there are at most count images, all of them are used in shuffled order.
        if (candidates.size <= count) {
            return candidates
        }

        // Boolean keys sort false before true, so larger means better. The keys are tried in
        // order: same day, then same month in the chosen year, then favorite, then rating of at
        // least 3, then at least one million pixels.
        val comparator = compareBy<ImageTable>(
            { it.time in getDateTimestampRange(recentYear, targetMonth, targetDay) },
            { it.time in getMonthTimestampRange(recentYear, targetMonth) },
            { it.isFavorite },
            { it.rating >= 3 },
            { it.height * it.width >= (1000L * 1000L) },
        )
        // A min-heap of the best count images so far. peek is the weakest image kept.
        val priorityQueue = PriorityQueue(count, comparator)
        candidates.forEach { imageTable ->
            when {
                priorityQueue.size < count -> priorityQueue.offer(imageTable)
                // A new image displaces the weakest kept one only if it beats it on the comparator
                // keys.
                comparator.compare(imageTable, priorityQueue.peek()) > 0 -> {
                    priorityQueue.poll()
                    priorityQueue.offer(imageTable)
                }
            }
        }
        // PriorityQueue iteration order is heap order, not sorted order, so the returned list has
        // no ranking.
        return priorityQueue.toList()
    }

    /**
     * Returns the first ImageTable row with this itemId converted to a TimelineImage, or null when
     * there is none.
     */
    private fun getTimelineImage(itemId: Long): TimelineImage? {
        return getImageTableBox().query(ImageTable_.itemId.equal(itemId)).build().findFirst()?.let {
            TimelineImage.fromImageTable(it)
        }
    }

    companion object {
        /**
         * Per-widget refresh flags shared by all callers. Entries are created on first use and are
         * never removed in this class.
         */
        val refreshingLockMap = ConcurrentHashMap<Long, AtomicBoolean>()

        /**
         * Concept album whose images are excluded from the throwback candidates.
         */
        private const val ALBUM_ID_SCREENSHOT = 352L

        /**
         * Given a wide enough range to include all valid image timestamps.
         */
        private const val CANDIDATE_EARLIEST_YEAR = 1900
        /**
         * Both bounds are parsed as the start of January 1 of their year.
         */
        private const val CANDIDATE_LATEST_YEAR = 2100

        /**
         * Set a rather low minimum image count for a year.
         */
        private const val CANDIDATE_YEAR_COUNT_LIMIT = 1

        /**
         * Give a greater weight, so the year is more likely to be selected more often.
         */
        private const val CANDIDATE_YEAR_APPLY_WEIGHT_LIMIT = 12
        /**
         * The number of times a year at or above CANDIDATE_YEAR_APPLY_WEIGHT_LIMIT is repeated in
         * the weighted list.
         */
        private const val CANDIDATE_YEAR_WEIGHT = 2
    }
}
