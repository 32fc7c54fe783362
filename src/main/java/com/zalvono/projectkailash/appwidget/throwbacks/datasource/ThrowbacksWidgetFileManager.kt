package com.zalvono.projectkailash.appwidget.throwbacks.datasource

import android.content.Context

import com.zalvono.projectkailash.appwidget.common.datasource.BaseWidgetFileManager
import com.zalvono.projectkailash.appwidget.datasource.WidgetSettingTable
import com.zalvono.projectkailash.appwidget.datasource.WidgetSnapshotImageTable
import com.zalvono.projectkailash.appwidget.datasource.WidgetSnapshotImageTable_
import com.zalvono.projectkailash.datasource.database.ObjectBoxHelper
import com.zalvono.sylibx.applog.core.SyLog

import io.objectbox.Box

import java.io.File

import javax.inject.Inject
import javax.inject.Singleton

/**
 * Throwbacks Widget File Manager
 *
 * Manages storage and retrieval of widget snapshot images for the Throwbacks widget.
 *
 * Storage Structure:
 * ```
 * {widgetBaseDir}/
 *   ├── 1234567890/          (packStartTime)
 *   │   ├── item101.jpg
 *   │   └── ...
 *   └── preview/             (preview images)
 *       ├── item101.jpg
 *       └── ...
 * ```
 *
 * Features:
 * - Pack-based storage with 12-hour lifecycle
 * - Cleanup of packs that are not current
 */
@Singleton
class ThrowbacksWidgetFileManager @Inject constructor(
    context: Context,
    private val objectBoxHelper: ObjectBoxHelper
) : BaseWidgetFileManager(context) {

    /**
     * Position in the list passed to createSnapshotsWithValidation becomes indexInPack.
     */
    data class ImageSnapshotInfo(
        val itemId: Long,
        val fileName: String,
        val time: Long
    )

    private val widgetSettingsBox: Box<WidgetSettingTable>
        get() = objectBoxHelper.widgetSettingsBox

    private val snapshotBox: Box<WidgetSnapshotImageTable>
        get() = objectBoxHelper.widgetSnapshotImageBox

    /**
     * Find the newest throwback pack and report whether it is empty or expired.
     *
     * @param appWidgetId Widget ID to query snapshots for
     * @param currentTime Current timestamp in milliseconds
     * @return Pack info of the newest pack, null if there are no snapshots
     */
    fun getLatestValidPack(appWidgetId: Long, currentTime: Long): PackInfo? {
        // Query the latest snapshot for this widget by packStartTime
        val latestSnapshot = snapshotBox.query(
            WidgetSnapshotImageTable_.appWidgetId.equal(appWidgetId)
        )
            .orderDesc(WidgetSnapshotImageTable_.packStartTime)
            .build()
            .findFirst()

        if (latestSnapshot == null) {
            return null
        }

        val directory = getPackDir(appWidgetId, latestSnapshot.packStartTime)
        // listFiles returns null when the listing fails, and that case counts as not empty.
        val isEmpty = !directory.exists() || (directory.listFiles()?.size == 0)
        // Packs expire 12 hours after their start time
        val expiryTime = latestSnapshot.packStartTime + BaseWidgetFileManager.PACK_IMAGES_INTERVAL

        // 43,200,000 ms is 12 hours. A pack started at 1,000 expires after 43,201,000. At exactly
        // that time it is still valid, since the check is strict.
        return PackInfo(
            packStartTime = latestSnapshot.packStartTime,
            directory = directory,
            isEmpty = isEmpty,
            isExpired = expiryTime < currentTime
        )
    }

    /**
     * Create snapshots for a downloaded pack with file validation.
     * Only creates snapshot records for files that actually exist on disk.
     *
     * @param appWidgetId Widget ID to associate snapshots with
     * @param packStartTime Pack start time
     * @param targetDir Directory containing pack files
     * @param images List of image file metadata
     * @return Number of snapshots created
     */
    fun createSnapshotsWithValidation(
        appWidgetId: Long,
        packStartTime: Long,
        targetDir: File,
        images: List<ImageSnapshotInfo>
    ): Int {
        // The index comes from the full list, so skipped files leave gaps. If the second image is
        // missing, the indices are 0 and 2.
        val snapshots = images.mapIndexedNotNull { index, file ->
            val imageFile = getFileForDownload(targetDir, file.fileName)
            if (imageFile.exists()) {
                WidgetSnapshotImageTable(
                    appWidgetId = appWidgetId,  // Set directly in constructor
                    itemId = file.itemId,
                    fileName = file.fileName,
                    time = file.time,
                    indexInPack = index,
                    packStartTime = packStartTime
                )
            } else {
                SyLog.w("[Throwbacks Widget] File missing for snapshot: appWidgetId=$appWidgetId, itemId=${file.itemId}, file=${imageFile.path}")
                null
            }
        }

        // Returning here leaves the pack's earlier records untouched when none of the new files
        // exist.
        if (snapshots.isEmpty()) {
            SyLog.w("[Throwbacks Widget] No valid files found for appWidgetId=$appWidgetId, packStartTime=$packStartTime")
            return 0
        }

        // Remove old snapshots for this pack - use appWidgetId + packStartTime directly
        snapshotBox.query(
            WidgetSnapshotImageTable_.appWidgetId.equal(appWidgetId)
                .and(WidgetSnapshotImageTable_.packStartTime.equal(packStartTime))
        ).build().remove()

        // Insert new snapshots
        snapshotBox.put(snapshots)

        SyLog.i("[Throwbacks Widget] Created ${snapshots.size} snapshots for appWidgetId=$appWidgetId, packStartTime=$packStartTime")
        return snapshots.size
    }

    /**
     * Get current pack snapshots.
     * Returns only snapshots with existing files, cleaning up orphaned DB records.
     *
     * @param appWidgetId Widget ID to query
     * @param packStartTime Pack start time
     * @param isPreview Whether to query preview mode
     * @return List of snapshots with valid files
     */
    fun getCurrentPackSnapshots(appWidgetId: Long, packStartTime: Long, isPreview: Boolean = false): List<WidgetSnapshotImageTable> {
        // Query using appWidgetId + packStartTime directly
        val allSnapshots = snapshotBox.query(
            WidgetSnapshotImageTable_.appWidgetId.equal(appWidgetId)
                .and(WidgetSnapshotImageTable_.packStartTime.equal(packStartTime))
        )
            .order(WidgetSnapshotImageTable_.indexInPack)
            .build()
            .find()

        val existing = allSnapshots.filter { snapshot ->
            val file = getSnapshotFile(snapshot, isPreview)
            val exists = file.exists()
            if (!exists) {
                SyLog.w("[Throwbacks Widget] File missing for snapshot: appWidgetId=$appWidgetId, itemId=${snapshot.itemId}, file=${file.path}")
            }
            exists
        }

        // Clean up orphaned DB records (snapshots whose item has no existing file)
        val orphaned = allSnapshots.filter { snapshot -> existing.none { it.itemId == snapshot.itemId } }
        // Orphans are matched by itemId. A record with a missing file stays in the DB if another
        // record with the same itemId still has its file, but it is still left out of the result.
        if (orphaned.isNotEmpty()) {
            snapshotBox.remove(orphaned)
            SyLog.i("[Throwbacks Widget] Cleaned up ${orphaned.size} orphaned snapshots")
        }

        return existing
    }

    /**
     * Delete old packs that are not current, keeping the preview directory.
     *
     * @param appWidgetId Widget ID to clean up
     * @param currentPackTime Current pack start time to keep
     */
    fun clearUnusedPacks(appWidgetId: Long, currentPackTime: Long) {
        val baseDir = getWidgetBaseDir(appWidgetId)
        // If the base directory cannot be listed, this returns before the snapshot records are
        // deleted.
        val oldDirs = baseDir.listFiles()?.filter {
            // Pack directories are named by packStartTime in decimal. Loose files and the preview
            // directory are left in place.
            it.isDirectory && it.name != "preview" && it.name != currentPackTime.toString()
        } ?: return

        // Failed deletions are not reported, and the records below are removed regardless.
        oldDirs.forEach { it.deleteRecursively() }

        // Clean up old snapshot records (packs that are not current) - direct DB delete
        snapshotBox.query(
            WidgetSnapshotImageTable_.appWidgetId.equal(appWidgetId)
                .and(WidgetSnapshotImageTable_.packStartTime.notEqual(currentPackTime))
        ).build().remove()
    }

    override fun clearWidgetData(appWidgetId: Long) {
        // The base class removes files first, then the settings and snapshot records are removed
        // here.
        super.clearWidgetData(appWidgetId)

        // Clean up database records
        widgetSettingsBox.remove(appWidgetId)
        // This removes records of every pack for this widget, unlike clearUnusedPacks, which keeps
        // the current one.
        snapshotBox.query(WidgetSnapshotImageTable_.appWidgetId.equal(appWidgetId)).build().remove()
    }

    /**
     * Clear all widget data (files + database records).
     */
    override fun clearAllWidgets() {
        // This empties both boxes for every widget, not just one id.
        super.clearAllWidgets()

        // Clean up all database records
        widgetSettingsBox.removeAll()
        snapshotBox.removeAll()
    }
}
