/*
 * Decides whether a media folder path is watched, using three sets kept in the watcher settings:
 * known folders, watched folders and folders selected in the UI. A path already in the known set
 * is answered from the watched set alone. A new path is classified once by the backup source mode
 * and then recorded as known. Each set update reads the set, adds the path and assigns the set
 * back to the settings property rather than only changing the returned set.
 */
package com.zalvono.projectkailash.mediawatcher

import android.content.Context

import com.zalvono.symediawatcher.SyMediaWatcher
import com.zalvono.symediawatcher.common.MediaUtils
import com.zalvono.symediawatcher.core.WatcherSettings
import com.zalvono.symediawatcher.notification.NotificationHelper

import javax.inject.Inject

class WatchingSrcHelper @Inject constructor(private val context: Context) {

    fun checkIsWatchingPath(path: String?): Boolean {
        // A null path returns false and records nothing.
        path ?: return false
        // Every branch below leaves the path in the known set, since addToWatching also calls
        // addToKnown, so later calls take this shortcut and a later change of mode does not
        // reclassify the path.
        return if (isKnownSrc(path)) {
            // I already know the src
            isWatchingSrc(path)
        } else {
            // fist time seen, check backup src mode to determine if watch this src
            when (SyMediaWatcher.settings.backupSourceMode) {
                WatcherSettings.BackupSourceMode.ALL -> {
                    addToWatching(path)
                    true
                }
                // Only DCIM paths are watched, and any other path is remembered as known but
                // unwatched, so it keeps returning false.
                WatcherSettings.BackupSourceMode.DCIM -> {
                    // TODO: abstract this into isWatchingSrc()
                    if (MediaUtils.isDCIMPath(path)) {
                        addToWatching(path)
                        true
                    } else {
                        addToKnown(path)
                        false
                    }
                }
                // A DCIM path is watched and marked selected in the UI only when the custom DCIM
                // option is checked; otherwise the path is recorded as known, the user may be
                // asked through a notification, and false is returned for now.
                WatcherSettings.BackupSourceMode.CUSTOM -> {
                    // TODO: abstract this into isWatchingSrc()
                    if (MediaUtils.isDCIMPath(path) && SyMediaWatcher.settings.isBackupCustomDCIMChecked) {
                        addToWatching(path)
                        addToUISelected(path)
                        true
                    } else {
                        addToKnown(path)
                        askAddToWatching(path)
                        false
                    }
                }
            }
        }
    }

    /**
     * Also marks the path known, so for example after addToWatching("/a") a later
     * checkIsWatchingPath("/a") returns true without consulting the mode.
     */
    fun addToWatching(path: String) {
        addToKnown(path)

        val watchingFolderSet = SyMediaWatcher.settings.watchingFolderSet
        watchingFolderSet.add(path)
        SyMediaWatcher.settings.watchingFolderSet = watchingFolderSet
    }

    /**
     * Touches only the UI selection set and does not make the path known or watched.
     */
    fun addToUISelected(path: String) {
        val uiSelectedFolderSet = SyMediaWatcher.settings.uiSelectedFolderSet
        uiSelectedFolderSet.add(path)
        SyMediaWatcher.settings.uiSelectedFolderSet = uiSelectedFolderSet
    }

    private fun addToKnown(path: String) {
        val knownFolderSet = SyMediaWatcher.settings.knownFolderSet
        knownFolderSet.add(path)
        SyMediaWatcher.settings.knownFolderSet = knownFolderSet
    }

    private fun isKnownSrc(path: String): Boolean {
        return SyMediaWatcher.settings.knownFolderSet.contains(path)
    }

    private fun isWatchingSrc(path: String): Boolean {
        val watchingFolderSet = SyMediaWatcher.settings.watchingFolderSet
        return watchingFolderSet.contains(path)
    }

    private fun askAddToWatching(path: String) {
        // With the watcher disabled no notification is posted, but the caller has already marked
        // the path known, so this path is not offered again later.
        if (!SyMediaWatcher.settings.isWatcherEnabled) {
            return
        }
        NotificationHelper.notifyNewSrcFound(context.applicationContext, path)
    }
}
