/*
 * Holds the backup preferences and keeps the set of media folders to back up in step with the
 * folders the device reports. Subclasses supply storage for each setting, while the shared methods
 * here use them. The refresh path goes refreshCurrentBackupFolderSet, then refreshBackupFolderSet
 * per media source, then getUntrackedFolderSet and updateBackupFolderSet. allExternalSourceSet
 * records every folder already judged, so only folders not yet in it are sorted into the backup
 * set by the current source mode.
 */
package com.zalvono.syphotobackup.core

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import com.zalvono.syphotobackup.R
import com.zalvono.syphotobackup.item.MediaStoreSource
import com.zalvono.syphotobackup.util.FileUtils
import com.zalvono.syphotobackup.util.PBUtils

abstract class BackupSettings {
    /**
     * Key for the log path, kept in the separate "pb_log" preferences file rather than in the
     * subclass's storage.
     */
    private val LOG_FILEPATH = "log_filepath"

    abstract var isBackupActivated: Boolean
    abstract var isUploadWifiOnly: Boolean
    abstract var isUploadChargeOnly: Boolean
    abstract var isUploadPhotoOnly: Boolean
    abstract var autoRetryCount: Int
    abstract var lastBackupException: String?
    abstract fun clearLastBackupException()

    abstract var isBackupCustomDCIMChecked: Boolean
    /**
     * allExternalSourceSet holds every folder already evaluated, backupFolderSetExternal the
     * folders that will be backed up, and backupCustomFolderSetExternal the user's own selection
     * used in CUSTOM mode.
     */
    abstract var allExternalSourceSet: HashSet<String>
    abstract var backupFolderSetExternal: HashSet<String>
    abstract var backupCustomFolderSetExternal: HashSet<String>
    abstract var backupSourceMode: BackupSourceMode
    abstract fun registerOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener)

    abstract fun unregisterOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener)

    abstract fun hasSkippedFiles(): Boolean

    abstract fun setHasSkippedFiles(hasSkippedFiles: Boolean)

    internal fun getLogFilePath(context: Context): String {
        // Returns an empty string when no path was ever stored.
        return context.getSharedPreferences("pb_log", Context.MODE_PRIVATE).getString(LOG_FILEPATH, "") ?: ""
    }

    internal fun setLogFilePath(context: Context, path: String) {
        context.getSharedPreferences("pb_log", Context.MODE_PRIVATE).edit().putString(LOG_FILEPATH, path).apply()
    }

    /**
     * In CUSTOM mode the backup set starts from the user's selection and the seen set is kept, so
     * only newly appeared folders are judged. In the other modes both sets are emptied, so every
     * listed folder is judged again against the current mode.
     */
    fun refreshCurrentBackupFolderSet() {
        if (backupSourceMode.isCustom()) {
            backupFolderSetExternal = backupCustomFolderSetExternal
        } else {
            allExternalSourceSet = HashSet()
            backupFolderSetExternal = HashSet()
        }
        refreshBackupFolderSet(MediaStoreSource.EXTERNAL_IMAGE)
        refreshBackupFolderSet(MediaStoreSource.EXTERNAL_VIDEO)
    }

    fun refreshBackupFolderSet(source: MediaStoreSource) {
        val untrackedFolderSet = getUntrackedFolderSet(source)
        if (untrackedFolderSet.isNotEmpty()) {
            updateBackupFolderSet(untrackedFolderSet)
        }
    }

    /**
     * Example: if allExternalSourceSet is {A} and the source lists A and B, the result is {B}.
     */
    fun getUntrackedFolderSet(source: MediaStoreSource): HashSet<String> {
        val folderSet = allExternalSourceSet
        val untrackedFolderSet = HashSet<String>()
        for (path in PBUtils.listAllExternalFolders(SyPhotoBackup.getAppContext(), source)) {
            if (!folderSet.contains(path)) {
                untrackedFolderSet.add(path)
            }
        }
        return untrackedFolderSet
    }

    /**
     * Each new folder is always added to allExternalSourceSet but joins the backup set only by
     * mode. In DCIM mode a DCIM path is added and others are not. In ALL mode every path is added.
     * In CUSTOM mode a DCIM path is added only when isBackupCustomDCIMChecked.
     */
    fun updateBackupFolderSet(untrackedFolderSet: HashSet<String>) {
        val allExternalSourceSet = this.allExternalSourceSet
        val backupFolderSetExternal = this.backupFolderSetExternal
        for (path in untrackedFolderSet) {
            if (PBUtils.isDCIMPath(path)) {
                if (!backupSourceMode.isCustom() || isBackupCustomDCIMChecked) {
                    backupFolderSetExternal.add(path)
                }
            } else {
                if (backupSourceMode.isAll()) {
                    backupFolderSetExternal.add(path)
                }
            }
            allExternalSourceSet.add(path)
        }
        // The properties are reassigned after the loop so that the abstract setters receive the
        // changed sets.
        this.backupFolderSetExternal = backupFolderSetExternal
        this.allExternalSourceSet = allExternalSourceSet
    }

    /**
     * When dcimChecked is true, a single leading "DCIM" label stands for all DCIM paths, and paths
     * for which isDCIMPath holds are skipped. Other folder names are sorted case-insensitively and
     * joined with ", ".
     */
    fun getSelectionCustomDisplayString(
        dcimChecked: Boolean = isBackupCustomDCIMChecked,
        selectFolderSet: Set<String> = backupCustomFolderSetExternal
    ): String {
        val list = ArrayList<String>()
        if (dcimChecked) {
            list.add("DCIM")
        }
        selectFolderSet
            .sortedBy { FileUtils.getFolderName(it).toLowerCase() }
            .forEach {
                if (dcimChecked && PBUtils.isDCIMPath(it)) return@forEach
                list.add(FileUtils.getFolderName(it))
            }
        return TextUtils.join(", ", list)
    }

    /**
     * id is the stored value, and displayId is a string resource for the label.
     */
    enum class BackupSourceMode(val id: Int, private val displayId: Int) {
        DCIM(1, R.string.backup_dcim),
        ALL(2, R.string.backup_all),
        CUSTOM(3, R.string.backup_custom);

        fun getDisplayId(): Int {
            return displayId
        }

        fun isDCIM(): Boolean {
            return this == DCIM
        }

        fun isAll(): Boolean {
            return this == ALL
        }

        fun isCustom(): Boolean {
            return this == CUSTOM
        }

        companion object {
            /**
             * Any id other than 2 or 3, such as 0, falls back to DCIM.
             */
            fun fromId(id: Int): BackupSourceMode {
                return when (id) {
                    2 -> ALL
                    3 -> CUSTOM
                    else -> DCIM
                }
            }
        }
    }

    companion object {
        const val UPLOAD_WIFI_ONLY = "upload_wifi_only"
        const val UPLOAD_CHARGE_ONLY = "upload_charge_only"
        const val UPLOAD_PHOTO_ONLY = "upload_photo_only"
    }
}
