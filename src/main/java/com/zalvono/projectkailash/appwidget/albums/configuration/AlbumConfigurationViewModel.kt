/*
 * Holds the working copy of one albums widget's settings while the configuration screen edits it,
 * and builds that widget's preview. init reads the stored setting once, and every other member
 * that touches newSetting needs it to have run first. Previews load on an IO coroutine into
 * previewCache, and isBusyLiveData is true while a load runs. getPreviewImage clips the cached
 * bitmap, or an empty placeholder, to the chosen frame shape. saveSettings stores the setting and,
 * after a forced refresh, moves the preview files into a new pack directory.
 */
package com.zalvono.projectkailash.appwidget.albums.configuration

import android.appwidget.AppWidgetManager
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.util.SizeF
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.appwidget.albums.datasource.AlbumsPreferenceManager
import com.zalvono.projectkailash.appwidget.albums.datasource.AlbumsWidgetFileManager
import com.zalvono.projectkailash.appwidget.albums.datasource.AlbumsWidgetSourceType
import com.zalvono.projectkailash.appwidget.albums.datasource.item.AlbumsWidgetImageItem
import com.zalvono.projectkailash.appwidget.albums.datasource.repo.AlbumsWidgetRepo
import com.zalvono.projectkailash.appwidget.common.datasource.WidgetShape
import com.zalvono.projectkailash.appwidget.common.utils.clipToShape
import com.zalvono.projectkailash.appwidget.common.utils.getEmptyBitmap
import com.zalvono.projectkailash.appwidget.common.utils.getPreviewWidgetSize
import com.zalvono.projectkailash.appwidget.datasource.WidgetSettingTable
import com.zalvono.projectkailash.util.SystemWrapper
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.job
import kotlinx.coroutines.launch

class AlbumConfigurationViewModel @Inject constructor(
        val preferenceManager: AlbumsPreferenceManager
) : ViewModel() {

    @Inject
    lateinit var albumsWidgetRepo: AlbumsWidgetRepo
    @Inject
    lateinit var albumsWidgetFileManager: AlbumsWidgetFileManager

    private var appWidgetId: Int = 0
    private var previewCache: AlbumsWidgetImageItem? = null
    lateinit var newSetting: WidgetSettingTable
        private set
    /**
     * Set only by refreshPreviewData; saveSettings reads it to decide whether the refreshed
     * preview files become a pack.
     */
    private var isDataSourceDirty = false
    private var preparePreviewDataJob: Job? = null
    var isSettingDirty = false
    val isBusyLiveData = MutableLiveData<Boolean>()

    var isFirstTimeCreate: Boolean = false
        private set
    val size: SizeF
        get() = getPreviewWidgetSize(newSetting)

    /**
     * A new widget may be confirmed without changes; an existing one only after an edit or
     * refresh.
     */
    val canSetDoneEnable: Boolean
        get() = isFirstTimeCreate || isSettingDirty

    fun getAppWidgetId() = appWidgetId

    fun init(bundle: Bundle) {
        // A second call keeps the edits already made instead of rereading the stored setting.
        if (!::newSetting.isInitialized) {
            appWidgetId = bundle.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID)
            newSetting = preferenceManager.getWidgetSetting(appWidgetId)
            val defaultSetting = preferenceManager.getDefaultSetting(appWidgetId)
            // A stored setting that compares equal to the default one is treated as a widget being
            // created.
            isFirstTimeCreate = newSetting == defaultSetting
        }
    }

    fun preparePreviewData(context: Context) {
        // An already loaded preview is reused, and a load still running is left to finish, so
        // calling this again does not reload.
        if (previewCache != null || preparePreviewDataJob?.isActive == true) {
            return
        }

        preparePreviewDataJob = viewModelScope.launch(Dispatchers.IO) {
            isBusyLiveData.postValue(true)
            previewCache = albumsWidgetRepo.load(context, newSetting, isPreview = true)
            isBusyLiveData.postValue(false)
        }
    }

    fun refreshPreviewData(context: Context) {
        isSettingDirty = true
        // Cancellation is cooperative, so the old job may still finish its load; the job check
        // below keeps it from clearing the busy state.
        preparePreviewDataJob?.cancel()
        preparePreviewDataJob = viewModelScope.launch(Dispatchers.IO) {
            // Clearing the cache first makes getPreviewImage fall back to the placeholder while
            // the reload runs.
            previewCache = null
            isBusyLiveData.postValue(true)
            previewCache = albumsWidgetRepo.load(context, newSetting, isPreview = true, forceRefresh = true)
            // Marks the preview files as new, so saveSettings moves them into a pack.
            isDataSourceDirty = true
            // Only the latest, still active refresh clears the busy state
            if (coroutineContext.job == preparePreviewDataJob) {
                if (!coroutineContext.job.isCancelled) {
                    isBusyLiveData.postValue(false)
                }
            }
        }
    }

    fun getPreviewImage(context: Context): Bitmap? {
        // Without a cached bitmap, a placeholder filled with LC9 is clipped to the same shape and
        // size.
        return previewCache?.bitmap?.clipToShape(context, newSetting.frameShape, size, isPreview = true) ?: getEmptyBitmap(context, size, R.color.LC9)?.clipToShape(context, newSetting.frameShape, size, isPreview = true)
    }

    var albumType: AlbumsWidgetSourceType
        get() = newSetting.categoryType
        set(value) {
            newSetting.categoryType = value
        }

    /**
     * The setters change newSetting in place; nothing is stored until saveSettings.
     */
    fun setCategoryId(value: Long) {
        newSetting.categoryId = value
    }

    fun setShape(shape: WidgetShape) {
        newSetting.frameShape = shape
    }

    fun saveSettings() {
        preferenceManager.putWidgetSetting(newSetting)

        if (isDataSourceDirty) {
            // The preview directory is used only if a forced refresh ran and the directory exists.
            val previewDir = albumsWidgetFileManager.getPreviewDir(appWidgetId.toLong())
            if (previewDir.exists()) {
                val timestamp = SystemWrapper.currentTimeMillis
                // Any latest valid pack for this timestamp is deleted, so the renamed preview
                // directory takes its place as the new pack.
                val deletePack = albumsWidgetFileManager.getLatestValidPack(appWidgetId.toLong(), timestamp)
                deletePack?.directory?.deleteRecursively()
                val newPackDir = albumsWidgetFileManager.preparePackDir(appWidgetId.toLong(), timestamp)
                previewDir.renameTo(newPackDir)
            }
        }
    }
}
