/*
 * Backs the watcher's WatcherSettings and the uploader's UploaderSettings with one
 * PhotoBackupConfig, so both read and write the same stored backup values. Each accessor forwards
 * to a single config property, and this class keeps no state of its own.
 */
package com.zalvono.projectkailash.mediawatcher

import android.content.SharedPreferences
import com.zalvono.projectkailash.photobackup.PhotoBackupConfig
import com.zalvono.sylibx.symediauploader.core.UploaderSettings
import com.zalvono.symediawatcher.core.WatcherSettings
import com.zalvono.symediawatcher.core.WatcherSettings.BackupSourceMode
import javax.inject.Inject

/**
 * The backup settings the watcher and the uploader read, kept in the app's photo backup
 * preferences.
 */
class KWatcherSettings @Inject constructor(
    private val oldBackupConfig: PhotoBackupConfig
) : WatcherSettings(), UploaderSettings {

    /**
     * The watcher's enabled flag is the backup-activated flag, so switching one switches the
     * other.
     */
    override fun isWatcherEnabled(): Boolean = oldBackupConfig.isBackupActivated

    override fun setWatcherEnabled(enabled: Boolean) {
        oldBackupConfig.isBackupActivated = enabled
    }

    override fun isUploadWifiOnly(): Boolean = oldBackupConfig.uploadWifiOnly

    override fun setUploadWifiOnly(wifiOnly: Boolean) {
        oldBackupConfig.uploadWifiOnly = wifiOnly
    }

    override fun isUploadPhotoOnly(): Boolean = oldBackupConfig.uploadPhotoOnly

    override fun setUploadPhotoOnly(photoOnly: Boolean) {
        oldBackupConfig.uploadPhotoOnly = photoOnly
    }

    override fun isUploadChargeOnly(): Boolean = oldBackupConfig.uploadChargeOnly

    override fun setUploadChargeOnly(chargeOnly: Boolean) {
        oldBackupConfig.uploadChargeOnly = chargeOnly
    }

    override fun isBackupCustomDCIMChecked(): Boolean = oldBackupConfig.backupCustomDCIMChecked

    override fun setBackupCustomDCIMChecked(checked: Boolean) {
        oldBackupConfig.backupCustomDCIMChecked = checked
    }

    /**
     * Stored as the mode's int id by setBackupSourceMode and turned back into a mode by fromId on
     * each read.
     */
    override fun getBackupSourceMode(): BackupSourceMode = BackupSourceMode.fromId(oldBackupConfig.backupSourceMode)

    override fun setBackupSourceMode(mode: BackupSourceMode) {
        oldBackupConfig.backupSourceMode = mode.id
    }

    override fun getWatchingFolderSet(): MutableSet<String> = oldBackupConfig.watchingFolderSet

    override fun setWatchingFolderSet(folderSet: MutableSet<String>) {
        // Copied into a new HashSet, so later changes to the caller's set are not passed on to the
        // config.
        oldBackupConfig.watchingFolderSet = HashSet(folderSet)
    }

    override fun getUiSelectedFolderSet(): MutableSet<String> = oldBackupConfig.uiSelectedFolderSet

    override fun setUiSelectedFolderSet(folderSet: MutableSet<String>) {
        oldBackupConfig.uiSelectedFolderSet = HashSet(folderSet)
    }

    override fun getKnownFolderSet(): MutableSet<String> = oldBackupConfig.knownFolderSet

    override fun setKnownFolderSet(folderSet: MutableSet<String>) {
        oldBackupConfig.knownFolderSet = HashSet(folderSet)
    }

    /**
     * Stored as given; no range is checked here.
     */
    override fun getAutoRestartServiceCount(): Int = oldBackupConfig.autoRestartServiceCount

    override fun setAutoRestartServiceCount(count: Int) {
        oldBackupConfig.autoRestartServiceCount = count
    }

    /**
     * Registers on the config's SharedPreferences, so the listener hears changes to any key of
     * that file, not only those these accessors touch; SharedPreferences keeps listeners by weak
     * reference, so the caller must hold on to its listener.
     */
    override fun registerOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener) {
        oldBackupConfig.pref.registerOnSharedPreferenceChangeListener(listener)
    }

    override fun getLastBackupException(): String = oldBackupConfig.lastBackupException
}
