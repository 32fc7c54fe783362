package com.zalvono.projectkailash.photobackup.ui

import com.zalvono.projectkailash.datasource.device.LocalMappingManager
import com.zalvono.projectkailash.photobackup.BackupRuleHelper
import com.zalvono.symediawatcher.SyMediaWatcher
import com.zalvono.symediawatcher.common.MediaStoreSource
import com.zalvono.symediawatcher.common.MediaUtils
import com.zalvono.symediawatcher.core.WatcherSettings.BackupSourceMode
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The backup source folders being chosen, shared by the backup setup, status and folder chooser
 * screens until saved. Choosing DCIM selects every DCIM folder, now and later.
 */
@Singleton
class PBChooseSourceManager @Inject constructor(
    private val localMappingManager: LocalMappingManager,
    val backupRuleHelper: BackupRuleHelper,
) {
    /**
     * What to do with the photos already in newly added folders. Stored by ordinal.
     */
    enum class BackupRule {
        NOW, ALL, RESUME, FROM_PHOTO, FROM_MOMENTS;

        val isAll: Boolean
            get() = this == ALL

        companion object {
            fun fromOrdinal(ordinal: Int): BackupRule = values().getOrElse(ordinal) { NOW }
        }
    }

    var dcimFolderList: List<String> = emptyList()
        private set
    var nonDcimFolderList: List<String> = emptyList()
        private set

    /** The chosen folders; with DCIM chosen it holds every DCIM folder too. */
    val selectFolderSet = HashSet<String>()

    var isDCIMSelected = false
        private set

    var addedSrcBackupRule: BackupRule = BackupRule.NOW
        private set

    fun setAddedSrcBackupRule(rule: BackupRule) {
        addedSrcBackupRule = rule
    }

    fun setFolders(dcimFolders: Set<String>, nonDcimFolders: Set<String>) {
        dcimFolderList = dcimFolders.sorted()
        nonDcimFolderList = nonDcimFolders.sorted()
        if (isDCIMSelected) {
            selectFolderSet.addAll(dcimFolderList)
        }
    }

    /**
     * The device's folders ([DCIM folders, other folders]) with the selection the mode stands for;
     * a custom selection comes from the saved settings.
     */
    fun resetData(folderSets: List<Set<String>>, mode: BackupSourceMode) {
        val settings = SyMediaWatcher.getSettings()
        selectFolderSet.clear()
        isDCIMSelected = !mode.isCustom || settings.isBackupCustomDCIMChecked
        when {
            mode.isAll -> selectFolderSet.addAll(folderSets[1])
            mode.isCustom -> selectFolderSet.addAll(settings.uiSelectedFolderSet)
        }
        setFolders(folderSets[0], folderSets[1])
    }

    fun resetDataFromConfig() {
        val dcimSet = HashSet<String>()
        val nonDcimSet = HashSet<String>()
        MediaStoreSource.values().forEach { source ->
            MediaUtils.listAllFolders(source).forEach {
                if (MediaUtils.isDCIMPath(it)) dcimSet.add(it) else nonDcimSet.add(it)
            }
        }
        resetData(listOf(dcimSet, nonDcimSet), SyMediaWatcher.getSettings().backupSourceMode)
    }

    /** A DCIM path stands for all of DCIM. */
    fun addPath(path: String) {
        if (MediaUtils.isDCIMPath(path)) {
            isDCIMSelected = true
            selectFolderSet.addAll(dcimFolderList)
        }
        selectFolderSet.add(path)
    }

    fun removePath(path: String) {
        if (MediaUtils.isDCIMPath(path)) {
            isDCIMSelected = false
            selectFolderSet.removeAll(dcimFolderList.toSet())
        }
        selectFolderSet.remove(path)
    }

    /**
     * Stores the selection as the custom backup source; the caller switches the mode.
     */
    fun saveData() {
        val settings = SyMediaWatcher.getSettings()
        settings.uiSelectedFolderSet = HashSet(selectFolderSet)
        settings.isBackupCustomDCIMChecked = isDCIMSelected
    }

    /**
     * Whether the folders the last change adds hold photos that were backed up before, so the
     * backup can resume there.
     */
    fun hasPathAbleToResume(): Boolean {
        val addedPaths = backupRuleHelper.addedPathSet.toList()
        return addedPaths.isNotEmpty() && localMappingManager.hasBackedUpPath(addedPaths)
    }
}
