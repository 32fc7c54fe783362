/*
 * Reacts to batches of media store changes from the watcher library and passes them on to the
 * image repository, the backup check job and the upload queue. For modified URIs it purges cached
 * Glide signatures and rebuilds items through the media database helper. For deleted URIs it turns
 * each content URI into a numeric id. An entry that fails to convert is logged and skipped, so one
 * bad URI does not stop the rest of the batch.
 */
package com.zalvono.projectkailash.mediawatcher

import android.content.ContentUris

import com.zalvono.projectkailash.datasource.ImageRepository
import com.zalvono.projectkailash.datasource.database.entity.toPseudoItemIdsOfBothSpaces
import com.zalvono.projectkailash.photobackup.service.BackupCheckJobService
import com.zalvono.projectkailash.ui.GlideSignatureTools
import com.zalvono.projectkailash.upload.UploadTaskManager
import com.zalvono.projectkailash.upload.datasource.MediaDatabaseHelper
import com.zalvono.projectkailash.util.CrashlyticsUtil
import com.zalvono.sylibx.applog.core.SyLog
import com.zalvono.symediawatcher.callback.MediaStoreChanges
import com.zalvono.symediawatcher.callback.MediaWatcherEventCallback

import javax.inject.Inject

class KMediaWatcherEventCallback @Inject constructor(
    private val imageRepository: ImageRepository,
    private val mediaDatabaseHelper: MediaDatabaseHelper,
    private val uploadTaskManager: UploadTaskManager,
) : MediaWatcherEventCallback {
    override fun onMediaChange(changes: MediaStoreChanges) {
        GlideSignatureTools.purgeKeys(changes.modified)

        // An item the helper rejects with IllegalArgumentException becomes null and mapNotNull
        // drops it, so the repository only receives items that could be built.
        imageRepository.onLocalItemModified(changes.modified.mapNotNull {
            try {
                mediaDatabaseHelper.getMediaStoreItem(it)
            } catch (e: IllegalArgumentException) {
                SyLog.e("onMediaChange: failed to create MediaStoreItem: $it", e)
                null
            }
        })

        val localItemDeleted = changes.deleted.mapNotNull {
            try {
                // parseId reads the last path segment as a long, and a non-numeric segment throws
                // NumberFormatException, a subclass of the caught IllegalArgumentException.
                ContentUris.parseId(it)
            } catch (e: IllegalArgumentException) {
                val msg = "onMediaDelete: failed to parse media Id: $it"
                CrashlyticsUtil.logException("KMediaWatcherEventCallback", msg, e)
                SyLog.e(msg, e)
                null
            }
        }

        imageRepository.onLocalItemDeleted(localItemDeleted)
        // The same parsed ids are converted with toPseudoItemIdsOfBothSpaces before the matching
        // backup check tasks are removed.
        BackupCheckJobService.removeTasks(localItemDeleted.toPseudoItemIdsOfBothSpaces())

        // The upload manager gets the raw deleted URIs, including any that failed to parse above.
        uploadTaskManager.onLocalItemDeleted(changes.deleted)
    }

    override fun onNewSourceAdded(path: String) { /* no-op */ }

    /**
     * Reloads all upload tasks and starts uploading, then schedules the backup check job with the
     * repository's context.
     */
    override fun onNotifyUpload() {
        SyLog.d("[Backup] KMediaWatcherEventCallback: onNotifyUpload")
        uploadTaskManager.loadAllTasksAndStartUpload()
        BackupCheckJobService.scheduleIfNotRunning(imageRepository.context)
    }
}
