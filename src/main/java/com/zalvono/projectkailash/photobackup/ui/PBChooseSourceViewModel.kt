/*
 * Backs the folder chooser. init picks the starting selection, listData loads the device folders
 * off the main thread and posts the rows, and the adapter reads those rows and hands taps back
 * through toggleItem. The selection itself lives in the singleton PBChooseSourceManager, so it is
 * shared with the other backup screens. This class only adds the row list, the dirty flag and the
 * submit state.
 */
package com.zalvono.projectkailash.photobackup.ui

import android.content.Context
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalvono.projectkailash.photobackup.BackupRuleHelper
import com.zalvono.symediawatcher.common.MediaSourceItem
import com.zalvono.symediawatcher.common.MediaUtils
import com.zalvono.symediawatcher.core.WatcherSettings.BackupSourceMode
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The folder chooser: DCIM as one row, then every other folder with photos or videos.
 */
class PBChooseSourceViewModel @Inject constructor(
    val backupSourceManager: PBChooseSourceManager
) : ViewModel(), PBChooseSourceAdapter.SourceProvider {

    val sourceItemListLiveData = MutableLiveData<List<MediaSourceItem>>()
    val isEnableSubmitLiveData = MutableLiveData<Boolean>()
    var isEnableSubmit = false
    /**
     * Emits the toggled position so the view can refresh that one row.
     */
    val refreshAdapterPositionSubject: PublishSubject<Int> = PublishSubject.create()

    /** Set when adding folders should ask what to do with their existing photos. */
    var needAskAddSrcRule = false
        private set

    var isDirty = false
        private set

    /** Compares the chosen folders with the ones backed up now. */
    val nextStep: BackupRuleHelper.OpAfterChange
        get() = backupSourceManager.backupRuleHelper.getOpAfterChange(BackupSourceMode.CUSTOM, backupSourceManager.selectFolderSet)

    /**
     * The setup screen hands over its pending selection; any other caller starts from the saved
     * settings.
     */
    fun init(extras: Bundle?) {
        // A null bundle, or a flag that is missing or false, reloads from the saved settings; only
        // an explicit true keeps the manager's pending selection.
        if (extras?.getBoolean(PBChooseSourceActivity.KEY_IS_KEPT_SELECTION, false) != true) {
            backupSourceManager.resetDataFromConfig()
        }
        needAskAddSrcRule = extras?.getBoolean(PBChooseSourceActivity.KEY_NEED_ASK_ADD_SRC_RULE, false) ?: false
        isEnableSubmitLiveData.value = backupSourceManager.selectFolderSet.isNotEmpty()
    }

    fun listData(context: Context) {
        // Runs on the IO dispatcher, so the list is handed over with postValue rather than set
        // directly.
        viewModelScope.launch(Dispatchers.IO) {
            val folderSets = MediaUtils.categorizeAllFolders(context)
            backupSourceManager.setFolders(folderSets[0], folderSets[1])
            sourceItemListLiveData.postValue(buildSourceItemList())
        }
    }

    private fun buildSourceItemList(): List<MediaSourceItem> {
        val list = mutableListOf<MediaSourceItem>()
        // The DCIM row appears only if at least one DCIM folder exists.
        if (backupSourceManager.dcimFolderList.isNotEmpty()) {
            list.add(MediaSourceItem.getDCIMInstance())
        }
        // Other folders follow in the manager's sorted order. If two folders are both named
        // Camera, say on different volumes, both then show their full path.
        backupSourceManager.nonDcimFolderList.forEach { list.add(MediaSourceItem.getNonDCIMInstance(it)) }
        // Folders sharing a name show their full path.
        list.groupBy { it.getFolderName() }.values.filter { it.size > 1 }.flatten().forEach { it.setShowFullPath(true) }
        return list
    }

    /**
     * Empty until the first post, so the adapter shows no rows before loading ends.
     */
    override fun getSourceItemList(): List<MediaSourceItem> = sourceItemListLiveData.value ?: emptyList()

    private fun isItemSelected(item: MediaSourceItem): Boolean =
        if (item.isDCIM()) backupSourceManager.isDCIMSelected else backupSourceManager.selectFolderSet.contains(item.folderPath)

    override fun toggleItem(position: Int) {
        // A stale position past the end of the list is ignored.
        val item = getSourceItemList().getOrNull(position) ?: return
        if (isItemSelected(item)) {
            backupSourceManager.removePath(item.folderPath)
        } else {
            backupSourceManager.addPath(item.folderPath)
        }
        // Set on any toggle, even one that undoes an earlier toggle.
        isDirty = true
        isEnableSubmitLiveData.value = backupSourceManager.selectFolderSet.isNotEmpty()
        refreshAdapterPositionSubject.onNext(position)
    }
}
