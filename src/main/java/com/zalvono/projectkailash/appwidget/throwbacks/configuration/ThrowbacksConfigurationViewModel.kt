/*
 * Backs the configuration screen of a throwbacks widget: it reads the widget's stored setting,
 * loads a preview image on IO coroutines, lets the screen change space and frame shape, and on
 * save stores the setting and turns the preview files into a pack directory. init must run first,
 * because appWidgetId and newSetting feed the lazy directory and pack lookups and every getter.
 * Preview loads report progress through the busy LiveData, and a forced refresh marks both the
 * setting and the data source dirty, which saveSettings and canSetDoneEnable then read.
 */
package com.zalvono.projectkailash.appwidget.throwbacks.configuration

import android.appwidget.AppWidgetManager
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.appwidget.common.datasource.WidgetShape
import com.zalvono.projectkailash.appwidget.common.utils.clipToShape
import com.zalvono.projectkailash.appwidget.common.utils.getEmptyBitmap
import com.zalvono.projectkailash.appwidget.common.utils.getPreviewWidgetSize
import com.zalvono.projectkailash.appwidget.common.utils.writeTextToBitmap
import com.zalvono.projectkailash.appwidget.datasource.WidgetSettingTable
import com.zalvono.projectkailash.appwidget.throwbacks.datasource.ThrowbacksPreferenceManager
import com.zalvono.projectkailash.appwidget.throwbacks.datasource.ThrowbacksWidgetFileManager
import com.zalvono.projectkailash.appwidget.throwbacks.datasource.item.ThrowbacksWidgetImageItem
import com.zalvono.projectkailash.appwidget.throwbacks.datasource.item.WidgetSpace
import com.zalvono.projectkailash.appwidget.throwbacks.datasource.repo.ThrowbacksWidgetRepo
import com.zalvono.projectkailash.util.SystemWrapper
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.job
import kotlinx.coroutines.launch

class ThrowbacksConfigurationViewModel @Inject constructor(
    val preferenceManager: ThrowbacksPreferenceManager,
    private val fileManager: ThrowbacksWidgetFileManager
) : ViewModel() {
    var appWidgetId = 0
        private set
    private lateinit var newSetting: WidgetSettingTable
    private var isDataSourceDirty = false
    var isFirstTimeCreate = false
        private set

    var isSettingDirty = false
    /**
     * Done is enabled for a new widget even when nothing changed; for an existing widget, only
     * after refreshPreviewData has run.
     */
    val canSetDoneEnable
        get() = isFirstTimeCreate || isSettingDirty

    @Inject
    lateinit var throwbacksWidgetRepo: ThrowbacksWidgetRepo

    private var preparePreviewDataJob: Job? = null
    private var previewCache: ThrowbacksWidgetImageItem? = null

    private val busyLiveData = MutableLiveData(false)
    fun isBusyLiveData(): MutableLiveData<Boolean> = busyLiveData

    /**
     * Being lazy, the directory is fixed by whatever appWidgetId holds at first access, so it must
     * not be read before init.
     */
    private val previewDirLazy by lazy { fileManager.getPreviewDir(appWidgetId.toLong()) }
    private fun getPreviewDir(): File = previewDirLazy

    /**
     * Resolved once at first access, using the time of that access, and reused for the rest of the
     * ViewModel's life.
     */
    private val originalPackInfoLazy by lazy {
        fileManager.getLatestValidPack(
            appWidgetId.toLong(),
            SystemWrapper.currentTimeMillis
        )
    }

    fun getSize() = getPreviewWidgetSize(getNewSetting())

    private fun getOriginalPackInfo() = originalPackInfoLazy

    fun getNewSetting() = newSetting

    fun init(bundle: Bundle) {
        // The guard keeps a second init call, such as after the screen is recreated, from
        // replacing in-memory edits with the stored setting.
        if (!this::newSetting.isInitialized) {
            appWidgetId = bundle.getInt(
                AppWidgetManager.EXTRA_APPWIDGET_ID
            )

            newSetting = preferenceManager.getWidgetSetting(appWidgetId)
            val defaultSetting = preferenceManager.getDefaultSetting(appWidgetId)
            // A widget whose stored setting still equals its default is treated as being created
            // for the first time.
            isFirstTimeCreate = getNewSetting() == defaultSetting
        }
    }

    fun preparePreviewData(context: Context) {
        // An already loaded preview is reused, and a load still running is left to finish, so a
        // recreated screen does not reload over a refreshed preview.
        if (previewCache != null || preparePreviewDataJob?.isActive == true) {
            return
        }

        // postValue is used because this coroutine runs on Dispatchers.IO rather than the main
        // thread.
        preparePreviewDataJob = viewModelScope.launch(Dispatchers.IO) {
            isBusyLiveData().postValue(true)
            previewCache =
                throwbacksWidgetRepo.load(context, getNewSetting(), isPreview = true)
            isBusyLiveData().postValue(false)
        }
    }

    fun refreshPreviewData(context: Context) {
        isSettingDirty = true
        // The older job is cancelled and its reference replaced, so the busy check below only
        // matches this newest job.
        preparePreviewDataJob?.cancel()
        preparePreviewDataJob = viewModelScope.launch(Dispatchers.IO) {
            // Cleared so that getPreviewImage shows the empty placeholder while the forced load
            // runs.
            previewCache = null
            isBusyLiveData().postValue(true)
            previewCache =
                throwbacksWidgetRepo.load(context, getNewSetting(), isPreview = true, forceRefresh = true)

            // Tells saveSettings that the preview directory now holds freshly loaded data worth
            // keeping, even for an existing widget.
            isDataSourceDirty = true
            // Only the most recent, still active job clears the busy state
            if (coroutineContext.job == preparePreviewDataJob && !coroutineContext.job.isCancelled) {

                isBusyLiveData().postValue(false)
            }
        }
    }

    fun getPreviewImage(context: Context): Bitmap? {
        // The cached bitmap is clipped to the frame shape and then captioned with the cached text;
        // if there is no cache or a step returns null, an empty LC9 bitmap of the same size is
        // clipped instead.
        return previewCache?.bitmap?.run {
            clipToShape(context, getNewSetting().frameShape, getSize(), isPreview = true)
        }?.run {
            writeTextToBitmap(context, getNewSetting().frameShape, previewCache?.text ?: "")
        } ?: getEmptyBitmap(
            context,
            getSize(),
            R.color.LC9
        )?.run {
            clipToShape(context, getNewSetting().frameShape, getSize(), isPreview = true)
        }
    }

    fun setSpace(space: WidgetSpace) {
        getNewSetting().widgetSpace = space
    }

    fun setShape(shape: WidgetShape) {
        getNewSetting().frameShape = shape
    }

    fun saveSettings() {
        preferenceManager.putWidgetSetting(getNewSetting())
        // Pack directories change only when a preview was actually written to disk.
        if (getPreviewDir().exists()) {
            if (isFirstTimeCreate || isDataSourceDirty) {
                // A new pack directory is named from the current time; the previously valid pack's
                // directory is deleted first, then the preview directory is renamed into the new
                // location.
                fileManager
                    .getPackDir(appWidgetId.toLong(), SystemWrapper.currentTimeMillis)
                    .apply {
                        getOriginalPackInfo()?.run {
                            directory?.deleteRecursively()
                        }

                        getPreviewDir().renameTo(this)
                    }
            }
        }
    }
}
