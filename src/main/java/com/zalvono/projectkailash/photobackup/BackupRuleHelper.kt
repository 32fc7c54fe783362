/*
 * Decides whether a proposed backup source change should proceed, ask the user, or be cancelled,
 * by comparing the watcher's current mode and folder set with the proposed ones. getOpAfterChange
 * rereads current settings from SyMediaWatcher, stores the proposal, and refills addedPathSet with
 * folders the change would newly include. A non-empty addedPathSet leads to ASK. addedPathSet and
 * isDcimToAll both reflect only the most recent getOpAfterChange call.
 */
package com.zalvono.projectkailash.photobackup

import com.zalvono.symediawatcher.SyMediaWatcher
import com.zalvono.symediawatcher.common.MediaUtils
import com.zalvono.symediawatcher.core.WatcherSettings.BackupSourceMode
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class BackupRuleHelper @Inject constructor() {

    enum class OpAfterChange {
        CANCEL, ASK, PROCEED
    }

    /**
     * These start from the settings at construction and are overwritten on each getOpAfterChange.
     * Before the first call, newMode is null, so isDcimToAll returns false.
     */
    private var currentMode = SyMediaWatcher.getSettings().backupSourceMode
    private var newMode: BackupSourceMode? = null

    private var currentSrcSet: Set<String> = SyMediaWatcher.getSettings().watchingFolderSet
    private var newSrcSet: Set<String>? = null
    /**
     * Public and mutable, and cleared at the start of each getOpAfterChange, so callers should
     * read it right after that call.
     */
    var addedPathSet = HashSet<String>()

    fun getOpAfterChange(newMode: BackupSourceMode, newSrcSet: Set<String>? = null): OpAfterChange {
        currentMode = SyMediaWatcher.getSettings().backupSourceMode
        currentSrcSet = SyMediaWatcher.getSettings().watchingFolderSet
        this.newMode = newMode
        this.newSrcSet = newSrcSet
        addedPathSet.clear()

        when (currentMode) {
            BackupSourceMode.CUSTOM -> {
                when (newMode) {
                    BackupSourceMode.CUSTOM -> {
                        addedPathSet.addAll(newSrcSet ?: setOf())
                        // Example: current {A, B} and new {B, C} leave addedPathSet {C}, giving
                        // ASK. A null newSrcSet adds nothing and gives PROCEED.
                        addedPathSet.removeAll(currentSrcSet.toSet()) // addedPathSet does not contain current WatchingFolderSet
                        return if (addedPathSet.isEmpty()) OpAfterChange.PROCEED else OpAfterChange.ASK
                    }
                    BackupSourceMode.DCIM -> {
                        // Only known folders that are not already watched and are DCIM paths count
                        // as added.
                        val newCameraDirs = SyMediaWatcher.getSettings().knownFolderSet
                        newCameraDirs.removeAll(currentSrcSet)
                        newCameraDirs.forEach {
                            if (MediaUtils.isDCIMPath(it)) {
                                addedPathSet.add(it)
                            }
                        }
                        return if (addedPathSet.isEmpty()) OpAfterChange.PROCEED else OpAfterChange.ASK
                    }
                    BackupSourceMode.ALL -> {
                        // Every known folder that is not already watched counts as added, with no
                        // DCIM filter.
                        val newDirs = SyMediaWatcher.getSettings().knownFolderSet
                        newDirs.removeAll(currentSrcSet)
                        addedPathSet.addAll(newDirs)
                        return if (addedPathSet.isEmpty()) OpAfterChange.PROCEED else OpAfterChange.ASK
                    }
                }
            }
            // From DCIM, a switch to CUSTOM asks only if the new set holds non-DCIM folders. DCIM
            // to DCIM cancels. DCIM to ALL always asks and leaves addedPathSet empty.
            BackupSourceMode.DCIM -> {
                return when (newMode) {
                    BackupSourceMode.CUSTOM -> {
                        newSrcSet?.forEach {
                            if (!MediaUtils.isDCIMPath(it)) {
                                addedPathSet.add(it)
                            }
                        }
                        return if (addedPathSet.isEmpty()) OpAfterChange.PROCEED else OpAfterChange.ASK
                    }
                    BackupSourceMode.DCIM -> {
                        OpAfterChange.CANCEL
                    }
                    else -> {
                        OpAfterChange.ASK
                    }
                }
            }
            // From ALL, staying on ALL cancels and any other mode proceeds, and addedPathSet stays
            // empty in both cases.
            BackupSourceMode.ALL -> {
                return if (newMode == BackupSourceMode.ALL) OpAfterChange.CANCEL else OpAfterChange.PROCEED
            }
        }
    }

    /**
     * True only when the last getOpAfterChange moved from DCIM to ALL, which is the one ASK result
     * that leaves addedPathSet empty.
     */
    fun isDcimToAll() = currentMode == BackupSourceMode.DCIM && newMode == BackupSourceMode.ALL
}
