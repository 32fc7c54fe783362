package com.zalvono.projectkailash.appwidget.albums.datasource

import android.content.Context
import com.zalvono.projectkailash.appwidget.common.datasource.BaseWidgetFileManager
import com.zalvono.projectkailash.appwidget.datasource.WidgetSnapshotImageTable
import com.zalvono.projectkailash.appwidget.datasource.WidgetSnapshotImageTable_
import com.zalvono.projectkailash.datasource.database.ObjectBoxHelper
import com.zalvono.sylibx.applog.core.SyLog
import java.io.File
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Manager for handling widget file operations with ObjectBox database.
 *
 * Directory Structure:
 * 1. widgets/{widgetId}/{currentTimestamp}/     - Regular random packs
 * 2. widgets/{widgetId}/preview/                - Preview slideshow
 *
 * Features:
 * - Tracks snapshots using ObjectBox database
 * - Supports preview slideshow with separate 'preview' directory
 * - Each pack has its own directory (named by timestamp) and tracked snapshots
 * - Provides clear way to remove old packs
 */
@Singleton
class AlbumsWidgetFileManager @Inject constructor(
    context: Context,
    private val objectBoxHelper: ObjectBoxHelper
): BaseWidgetFileManager(context) {

    /**
     * These are getters, so every access fetches the box from objectBoxHelper again.
     */
    private val widgetSettingsBox get() = objectBoxHelper.widgetSettingsBox
    private val snapshotBox get() = objectBoxHelper.widgetSnapshotImageBox

    data class ImageSnapshotInfo(val itemId: Long, val fileName: String, val time: Long)

    // ============================================================================
    // All Business Logic (Album-Specific)
    // ============================================================================
    fun getLatestValidPack(appWidgetId: Long, currentTime: Long): PackInfo? {
        // The newest pack is the snapshot with the largest packStartTime. This returns null when
        // the widget has no snapshots at all.
        val pack = snapshotBox
            .query(WidgetSnapshotImageTable_.appWidgetId.equal(appWidgetId))
            .orderDesc(WidgetSnapshotImageTable_.packStartTime)
            .build()
            .findFirst() ?: return null

        val packDir = getPackDir(appWidgetId, pack.packStartTime)
        // If listFiles returns null for an existing path, the comparison with true is false, so
        // the pack is treated as non-empty.
        val isPackEmpty =
            !packDir.exists() || packDir.listFiles()?.isEmpty() == true
        // PACK_IMAGES_INTERVAL is 43,200,000 ms, which is 12 hours. A pack started at T expires
        // once currentTime > T + 43,200,000.
        val isExpired = pack.packStartTime + BaseWidgetFileManager.PACK_IMAGES_INTERVAL < currentTime
        return PackInfo(pack.packStartTime, packDir, isPackEmpty, isExpired)
    }

    /**
     * Create snapshots with file validation.
     * This method validates files exist, creates snapshots, and logs warnings for missing files.
     *
     * @param appWidgetId Widget ID
     * @param packStartTime Pack directory timestamp
     * @param targetDir Pack directory containing the files
     * @param images List of data classes containing itemId, fileName and time
     * @return Number of snapshots created
     */
    fun createSnapshotsWithValidation(
        appWidgetId: Long,
        packStartTime: Long,
        targetDir: File,
        images: List<ImageSnapshotInfo>
    ): Int {
        // Create snapshots for all valid files
        val newSnapshots = images.withIndex().map { infoIndexed ->
            val file = getFileForDownload(targetDir, infoIndexed.value.fileName)
            // indexInPack comes from the position in images before missing files are dropped, so
            // stored indices can have gaps.
            if (file.exists()) {
                WidgetSnapshotImageTable(
                    appWidgetId = appWidgetId,
                    itemId = infoIndexed.value.itemId,
                    fileName = infoIndexed.value.fileName,
                    time = infoIndexed.value.time,
                    indexInPack = infoIndexed.index,
                    packStartTime = packStartTime
                )
            } else {
                SyLog.w(
                    "[Albums Widget] File missing for snapshot: appWidgetId=$appWidgetId, itemId=${infoIndexed.value.itemId}, file=${file.path}"
                )
                null
            }
        }.filterNotNull()

        // Returning here leaves any existing snapshots of this pack untouched.
        if (newSnapshots.isEmpty()) {
            SyLog.w("[Albums Widget] No valid files found for appWidgetId=$appWidgetId, packStartTime=$packStartTime")
            return 0
        }

        // Replace existing snapshots of this pack with the valid ones
        snapshotBox.query(
            WidgetSnapshotImageTable_.appWidgetId.equal(appWidgetId)
                .and(WidgetSnapshotImageTable_.packStartTime.equal(packStartTime))
        )
            .build()
            .remove()
        // Old rows of the pack are removed first, so calling this again for the same pack does not
        // duplicate snapshots.
        snapshotBox.put(newSnapshots)
        SyLog.i("[Albums Widget] Created ${newSnapshots.size} snapshots for appWidgetId=$appWidgetId, packStartTime=$packStartTime")
        return newSnapshots.size
    }

    /**
     * Get all current pack snapshots with validation and cleanup.
     * This method filters out snapshots for missing files and cleans up orphaned database records.
     *
     * @param appWidgetId Widget ID
     * @return List of valid WidgetSnapshotImage entities
     */
    fun getCurrentPackSnapshots(appWidgetId: Long, packStartTime: Long, isPreview: Boolean = false): List<WidgetSnapshotImageTable> {
        // Get ALL snapshots matching metadata
        val allSnapshots = snapshotBox.query(
                WidgetSnapshotImageTable_.appWidgetId.equal(appWidgetId)
                    .and(WidgetSnapshotImageTable_.packStartTime.equal(packStartTime))
            )
            .order(WidgetSnapshotImageTable_.indexInPack)
            .build()
            .find()

        // Filter to only those with existing files
        val existingSnapshots = allSnapshots.filter { snapshot ->
            val snapshotFile = getSnapshotFile(snapshot, isPreview)
            if (!snapshotFile.exists()) {
                SyLog.w(
                    "[Albums Widget] File missing for snapshot: appWidgetId=$appWidgetId, " +
                            "itemId=${snapshot.itemId}, file=${snapshotFile.path}"
                )
                false
            } else {
                true
            }
        }

        // Clean up orphaned snapshots in-line
        val missingSnapshots = allSnapshots.filter { snapshot -> existingSnapshots.none { it.itemId == snapshot.itemId } }
        // Rows for missing files are deleted, so later calls do not log the same warnings again.
        if (missingSnapshots.isNotEmpty()) {
            snapshotBox.remove(missingSnapshots)
            SyLog.i("[Albums Widget] Cleaned up ${missingSnapshots.size} orphaned snapshots")
        }
        return existingSnapshots
    }

    /**
     * The preview directory and the current pack directory are always kept.
     */
    fun clearUnusedPacks(appWidgetId: Long, currentPackTime: Long) {
        val baseDir = getWidgetBaseDir(appWidgetId)
        baseDir.listFiles()?.let { files ->
            files.filter { it.isDirectory && it.name != "preview" && it.name != currentPackTime.toString() }
                .forEach { it.deleteRecursively() }

            // Database rows for other packs are removed only when the base directory listing
            // succeeds.
            snapshotBox.query(
                WidgetSnapshotImageTable_.appWidgetId.equal(appWidgetId)
                    .and(WidgetSnapshotImageTable_.packStartTime.notEqual(currentPackTime))
            ).build().remove()
        }
    }

    // ============================================================================
    // Data Clearing Operations
    // ============================================================================

    /**
     * Clear all data for a specific widget from filesystem and ObjectBox database.
     */
    override fun clearWidgetData(appWidgetId: Long) {
        // Files are deleted before database rows. The settings row is removed by id, which is the
        // appWidgetId.
        super.clearWidgetData(appWidgetId) // Delete widget directory from filesystem

        // Delete from ObjectBox
        widgetSettingsBox.remove(appWidgetId)
        snapshotBox.query(WidgetSnapshotImageTable_.appWidgetId.equal(appWidgetId))
            .build()
            .remove()
    }

    /**
     * Clear ALL data for all widgets - used during logout/account removal.
     */
    override fun clearAllWidgets() {
        // Settings and snapshots for every widget are dropped, not just those with directories on
        // disk.
        super.clearAllWidgets() // Delete widget directory from filesystem

        // Delete all from ObjectBox
        widgetSettingsBox.removeAll()
        snapshotBox.removeAll()
    }
}
