package com.zalvono.projectkailash.appwidget.common.datasource

import android.content.Context
import com.zalvono.projectkailash.appwidget.datasource.WidgetSnapshotImageTable
import java.io.File

/**
 * Base class for managing widget file operations.
 * Provides common file system operations for all widget types.
 */
abstract class BaseWidgetFileManager(protected val context: Context) {

    companion object {
        const val PACK_IMAGE_COUNT = 12
        private const val PREVIEW_DIR_NAME = "preview"

        // 1 hour between image swaps
        const val SWAP_IMAGE_INTERVAL = 60 * 60 * 1000L

        /**
         * One pack holds one image per swap, so 12 × 3,600,000 ms = 43,200,000 ms, which is 12
         * hours.
         */
        const val PACK_IMAGES_INTERVAL = PACK_IMAGE_COUNT * SWAP_IMAGE_INTERVAL
    }

    /**
     * Information about a selected image pack.
     * @param packStartTime The creation timestamp of this pack.
     * @param directory The directory where the pack images are stored.
     * @param isEmpty True if the pack directory contains no images.
     * @param isExpired True if the pack is expired.
     */
    data class PackInfo(
        val packStartTime: Long,
        val directory: File,
        val isEmpty: Boolean,
        val isExpired: Boolean
    ) {
        /** A pack is valid if it's non-empty and not expired. */
        val isValid: Boolean
            get() = !isEmpty && !isExpired
    }

    // ==================== Path Helpers ====================

    /**
     * Get the base directory for a widget's data.
     */
    fun getWidgetBaseDir(appWidgetId: Long): File {
        // Each widget id gets its own subtree under filesDir, so deleting that subtree removes one
        // widget's data and leaves the others untouched.
        return File(context.filesDir, "widget_candidates/$appWidgetId")
    }

    /**
     * Get the directory for a specific pack.
     */
    fun getPackDir(appWidgetId: Long, packStartTime: Long): File {
        // Pack directories are named by their start timestamp in decimal, which keeps them apart
        // from the non-numeric preview directory.
        return File(getWidgetBaseDir(appWidgetId), packStartTime.toString())
    }

    /**
     * Get the preview directory for a widget.
     */
    fun getPreviewDir(appWidgetId: Long): File {
        return File(getWidgetBaseDir(appWidgetId), PREVIEW_DIR_NAME)
    }

    /**
     * Get a snapshot file from the table path.
     */
    fun getSnapshotFile(snapshot: WidgetSnapshotImageTable, isPreview: Boolean = false): File {
        // Stored snapshot paths are resolved against filesDir, so the table holds relative paths.
        return File(context.filesDir, if (isPreview) snapshot.previewFilePath else snapshot.filePath)
    }

    // ==================== Directory Management ====================

    /**
     * Prepare a pack directory for writing.
     * Creates the directory if it doesn't exist.
     *
     * @return The pack directory.
     */
    fun preparePackDir(appWidgetId: Long, packStartTime: Long): File {
        // mkdirs keeps any files already in the directory, and its result is ignored, so the
        // directory can still be missing if creation fails.
        return getPackDir(appWidgetId, packStartTime).apply { mkdirs() }
    }

    /**
     * Prepare the preview directory for writing.
     * Clears existing files and creates the directory.
     *
     * @return The preview directory.
     */
    fun preparePreviewDir(appWidgetId: Long): File {
        return getPreviewDir(appWidgetId).apply {
            // Deleting first keeps images from an earlier preview from mixing with the new set.
            deleteRecursively()
            mkdirs()
        }
    }

    /**
     * Clean up a pack directory and its contents.
     */
    fun cleanupPackDir(appWidgetId: Long, packStartTime: Long) {
        getPackDir(appWidgetId, packStartTime).deleteRecursively()
    }

    /**
     * Clean up the preview directory.
     */
    fun cleanupPreviewDir(appWidgetId: Long) {
        getPreviewDir(appWidgetId).deleteRecursively()
    }

    /**
     * Get a file handle for downloading to the given directory.
     * Preserves the original filename.
     *
     * @param targetDir The directory where the file should be placed.
     * @param originalFileName The original filename.
     * @return A File object for the destination.
     */
    fun getFileForDownload(targetDir: File, originalFileName: String): File {
        return File(targetDir, originalFileName)
    }

    /**
     * Copy all files from a source pack directory to the preview directory.
     *
     * @return PackInfo for the new preview pack.
     */
    fun copyPackToPreview(appWidgetId: Long, sourcePack: PackInfo): PackInfo {
        val previewDir = getPreviewDir(appWidgetId)
        // overwrite = true replaces files with the same name. Files already in the preview
        // directory under other names are kept. With the default error handler, a copy failure
        // throws.
        sourcePack.directory.copyRecursively(previewDir, overwrite = true)
        // The copy keeps the source start time, and it is reported as non-empty and non-expired
        // without checking the copied contents.
        return PackInfo(sourcePack.packStartTime, previewDir, isEmpty = false, isExpired = false)
    }

    // ==================== Widget Cleanup ====================

    /**
     * Clear all data for a specific widget.
     */
    open fun clearWidgetData(appWidgetId: Long) {
        getWidgetBaseDir(appWidgetId).deleteRecursively()
    }

    /**
     * Clear data for all widgets.
     */
    open fun clearAllWidgets() {
        // This root must match the one used by getWidgetBaseDir.
        File(context.filesDir, "widget_candidates").deleteRecursively()
    }
}
