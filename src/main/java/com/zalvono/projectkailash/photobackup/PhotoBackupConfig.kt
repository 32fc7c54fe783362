/*
 * Keeps the photo backup settings in an injected SharedPreferences and exposes each one as a
 * property. Each getter reads its key with a fixed default, and each setter writes the value
 * synchronously through commit. The three folder sets are stored as JSON strings through Gson and
 * cached in memory after the first read; assigning a set clears its cache, so the next read parses
 * the stored value again. createDateFolders works out its default from backupDestinationPath the
 * first time it is read and saves that default. The nested Listener turns preference-change
 * callbacks for four switches into typed calls, and BackupDestinationSpace maps the stored boolean
 * to a space.
 */
package com.zalvono.projectkailash.photobackup

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.photobackup.ui.PBChooseSourceManager
import com.zalvono.symediawatcher.core.WatcherSettings
import javax.inject.Inject
import javax.inject.Singleton

/**
 * As a singleton, one instance and its folder-set caches are shared by everything that injects it
 * from the same component.
 */
@Singleton
class PhotoBackupConfig @Inject constructor(
    val pref: SharedPreferences
) {
    private val gson = Gson()

    var isBackupActivated: Boolean
        get() = getPreferenceBoolean(IS_BACKUP_ACTIVATED, false)
        set(value) {
            setPreferenceBoolean(IS_BACKUP_ACTIVATED, value)
        }

    var uploadWifiOnly: Boolean
        get() = getPreferenceBoolean(UPLOAD_WIFI_ONLY, true)
        set(value) {
            setPreferenceBoolean(UPLOAD_WIFI_ONLY, value)
        }

    var uploadPhotoOnly: Boolean
        get() = getPreferenceBoolean(UPLOAD_PHOTO_ONLY, false)
        set(value) {
            setPreferenceBoolean(UPLOAD_PHOTO_ONLY, value)
        }

    var uploadChargeOnly: Boolean
        get() = getPreferenceBoolean(UPLOAD_CHARGE_ONLY, false)
        set(value) {
            setPreferenceBoolean(UPLOAD_CHARGE_ONLY, value)
        }

    /**
     * Stored as a boolean rather than an enum name: true reads back as TEAM_SPACE, while false or
     * a missing key reads back as PERSONAL_SPACE through fromValue.
     */
    var backupDestinationSpace: BackupDestinationSpace
        get() = BackupDestinationSpace.fromValue(
            getPreferenceBoolean(
                BACKUP_DESTINATION_SPACE,
                BackupDestinationSpace.PERSONAL_SPACE.isTeamSpace
            )
        )
        set(value) {
            setPreferenceBoolean(BACKUP_DESTINATION_SPACE, value.isTeamSpace)
        }

    /**
     * An empty string means no destination path is set, and createDateFolders uses that emptiness
     * to choose its first default.
     */
    var backupDestinationPath: String
        get() = getPreferenceString(BACKUP_DESTINATION_PATH, "")
        set(value) {
            setPreferenceString(BACKUP_DESTINATION_PATH, value)
        }

    /**
     * When nothing is stored, the DCIM mode id from WatcherSettings is returned.
     */
    var backupSourceMode: Int
        get() = getPreferenceInt(BACKUP_SOURCE_MODE, WatcherSettings.BackupSourceMode.DCIM.id)
        set(value) {
            setPreferenceInt(BACKUP_SOURCE_MODE, value)
        }

    /**
     * Null means the set has not been loaded yet, and the getter fills it from preferences on
     * first access.
     */
    private var knownFolderSetCache: HashSet<String>? = null
    var knownFolderSet: HashSet<String>
        get() {
            // The cached instance itself is returned, so changing it changes the cache but not the
            // stored JSON; only assigning the property writes to preferences.
            knownFolderSetCache = knownFolderSetCache ?: getPreferenceStringSet(ALL_SOURCE_FOLDER_SET)
            return knownFolderSetCache!!
        }
        set(list) {
            // The cache is cleared rather than set to list, so the next read parses the stored
            // JSON into a new set.
            knownFolderSetCache = null
            setPreferenceStringSet(ALL_SOURCE_FOLDER_SET, list)
        }

    private var watchingFolderSetCache: HashSet<String>? = null
    var watchingFolderSet: HashSet<String>
        get() {
            watchingFolderSetCache = watchingFolderSetCache ?: getPreferenceStringSet(BACKUP_SOURCE_SET_EXTERNAL)
            return watchingFolderSetCache!!
        }
        set(list) {
            watchingFolderSetCache = null
            setPreferenceStringSet(BACKUP_SOURCE_SET_EXTERNAL, list)
        }

    private var uiSelectedFolderSetCache: HashSet<String>? = null
    var uiSelectedFolderSet: HashSet<String>
        get() {
            uiSelectedFolderSetCache =
                uiSelectedFolderSetCache ?: getPreferenceStringSet(BACKUP_CUSTOM_SOURCE_SET_EXTERNAL)
            return uiSelectedFolderSetCache!!
        }
        set(list) {
            uiSelectedFolderSetCache = null
            setPreferenceStringSet(BACKUP_CUSTOM_SOURCE_SET_EXTERNAL, list)
        }

    var backupCustomDCIMChecked: Boolean
        get() = getPreferenceBoolean(BACKUP_CUSTOM_DCIM_CHECKED, false)
        set(value) {
            setPreferenceBoolean(BACKUP_CUSTOM_DCIM_CHECKED, value)
        }

    var lastBackupException: String
        get() = getPreferenceString(LAST_BACKUP_EXCEPTION, "")
        set(value) = setPreferenceString(LAST_BACKUP_EXCEPTION, value)

    /**
     * Stored as the enum ordinal with 0 as the default, so changing the order of BackupRule
     * constants changes what saved values mean.
     */
    var lastBackupRule : PBChooseSourceManager.BackupRule
        get() {
            return PBChooseSourceManager.BackupRule.fromOrdinal(getPreferenceInt(LAST_BACKUP_RULE, 0))
        }
        set(value) {
            setPreferenceInt(LAST_BACKUP_RULE, value.ordinal)
        }

    /**
     * Each space has its own flag, so a record of backing up to one space is kept after the
     * destination is switched.
     */
    private var backedUpToPersonalSpace: Boolean
        get() = getPreferenceBoolean(BACKED_UP_TO_PERSONAL_SPACE, false)
        set(value) {
            setPreferenceBoolean(BACKED_UP_TO_PERSONAL_SPACE, value)
        }

    private var backedUpToTeamSpace: Boolean
        get() = getPreferenceBoolean(BACKED_UP_TO_TEAM_SPACE, false)
        set(value) {
            setPreferenceBoolean(BACKED_UP_TO_TEAM_SPACE, value)
        }

    /**
     * True once setBackedUpToCurrentSpace has run for either space; nothing in this class resets
     * the flags.
     */
    fun isBackupRecordExisted(): Boolean {
        return backedUpToTeamSpace || backedUpToPersonalSpace
    }

    /**
     * Uses the destination as read at call time; for example, with TEAM_SPACE selected only the
     * team flag is set.
     */
    fun setBackedUpToCurrentSpace() {
        if (backupDestinationSpace.isTeamSpace) {
            backedUpToTeamSpace = true
        } else {
            backedUpToPersonalSpace = true
        }
    }

    /**
     * Removes the key entirely, so lastBackupException then reads back as the empty-string
     * default.
     */
    fun clearLastBackupException() {
        val editor = pref.edit()
        editor.remove(LAST_BACKUP_EXCEPTION)
        editor.commit()
    }

    var convertTempFilepath: String
        get() = getPreferenceString(CONVERT_TEMP_FILEPATH, "")
        set(value) {
            setPreferenceString(CONVERT_TEMP_FILEPATH, value)
        }

    var createDateFolders: Boolean
        get() {
            // contains separates a value that was never set from one explicitly stored as false.
            return if (pref.contains(CREATE_DATE_FOLDERS)) {
                getPreferenceBoolean(CREATE_DATE_FOLDERS, true)
            } else {
                // If not set, then change the default value according to the backup destination setting
                val createDateFolders = backupDestinationPath.isEmpty()
                // This read therefore writes to preferences as a side effect, through a blocking
                // commit.
                setPreferenceBoolean(CREATE_DATE_FOLDERS, createDateFolders)
                return createDateFolders
            }
        }
        set(value) = setPreferenceBoolean(CREATE_DATE_FOLDERS, value)

    var autoRestartServiceCount: Int
        get() = getPreferenceInt(BACKUP_AUTO_RESTART_SERVICE_COUNT, 0)
        set(value) {
            setPreferenceInt(BACKUP_AUTO_RESTART_SERVICE_COUNT, value)
        }

    private fun getPreferenceBoolean(key: String, defValue: Boolean): Boolean {
        return pref.getBoolean(key, defValue)
    }

    /**
     * commit writes synchronously on the calling thread and its success result is ignored; the
     * other setters below follow the same pattern.
     */
    private fun setPreferenceBoolean(key: String, value: Boolean) {
        val editor = pref.edit()
        editor.putBoolean(key, value)
        editor.commit()
    }

    private fun getPreferenceInt(key: String, defValue: Int): Int {
        return pref.getInt(key, defValue)
    }

    private fun setPreferenceInt(key: String, value: Int) {
        val editor = pref.edit()
        editor.putInt(key, value)
        editor.commit()
    }

    private fun getPreferenceString(key: String, defValue: String): String {
        // The elvis fallback turns a null from getString into the default, so callers always get a
        // non-null String.
        return pref.getString(key, defValue) ?: defValue
    }

    private fun setPreferenceString(key: String, value: String) {
        val editor = pref.edit()
        editor.putString(key, value)
        editor.commit()
    }

    /**
     * Synchronized on this instance, so reads and writes of the JSON set strings do not interleave
     * with each other.
     */
    @Synchronized
    private fun getPreferenceStringSet(key: String): HashSet<String> {
        // A null default lets toSet tell a missing key apart from stored JSON.
        return toSet(pref.getString(key, null))
    }

    @Synchronized
    private fun setPreferenceStringSet(key: String, set: Set<String>) {
        setPreferenceString(key, toJson(set))
    }

    private fun toSet(json: String?): HashSet<String> {
        // A missing key gives a new empty HashSet; otherwise Gson parses a JSON array, for example
        // ["DCIM","Pictures"] becomes a set of two.
        return if (json == null) {
            HashSet()
        } else gson.fromJson(json, object : TypeToken<HashSet<String>>() {}.type)
    }

    /**
     * The TypeToken gives Gson the generic set type, so the set is written as a JSON array of
     * strings.
     */
    private fun toJson(set: Set<String>): String {
        return gson.toJson(set, object : TypeToken<HashSet<String>>() {}.type)
    }

    /**
     * The callbacks have empty default bodies, so implementers override only the ones they need.
     * The listener must be registered on the SharedPreferences to receive changes.
     */
    interface Listener : SharedPreferences.OnSharedPreferenceChangeListener {
        override fun onSharedPreferenceChanged(p: SharedPreferences, key: String?) {
            // A null key, or any key other than these four, matches no branch and is ignored.
            when (key) {
                // These defaults match the property getters, so a listener sees the same value a
                // getter would return.
                IS_BACKUP_ACTIVATED -> backupActivatedChanged(p.getBoolean(key, false))
                UPLOAD_WIFI_ONLY -> wifiOnlyChanged(p.getBoolean(key, true))
                UPLOAD_PHOTO_ONLY -> photoOnlyChanged(p.getBoolean(key, false))
                UPLOAD_CHARGE_ONLY -> chargeOnlyChanged(p.getBoolean(key,false))
            }
        }

        fun wifiOnlyChanged(newValue: Boolean) {}
        fun photoOnlyChanged(newValue: Boolean) {}
        fun backupActivatedChanged(newValue: Boolean) {}
        fun chargeOnlyChanged(newValue: Boolean) {}
    }

    companion object {
        /**
         * This flag goes to the default shared preferences obtained from a Context, not through
         * the injected pref.
         */
        private const val BACKUP_RUN_ONCE = "backup_run_once"

        /**
         * Marks that photo backup has been set up on this device at least once.
         */
        fun setBackupRunOnce(context: Context) {
            // apply writes asynchronously, unlike the commit used by the instance setters.
            androidx.preference.PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean(BACKUP_RUN_ONCE, true)
                .apply()
        }

        private const val IS_BACKUP_ACTIVATED = "is_backup_activated"
        private const val UPLOAD_WIFI_ONLY = "upload_wifi_only"
        private const val UPLOAD_PHOTO_ONLY = "upload_photo_only"
        private const val UPLOAD_CHARGE_ONLY = "upload_charge_only"
        private const val BACKUP_DESTINATION_SPACE = "backup_destination"
        private const val BACKUP_DESTINATION_PATH = "backup_destination_path"
        private const val BACKUP_SOURCE_MODE = "backup_source_mode"
        private const val ALL_SOURCE_FOLDER_SET = "all_source_folder_set"
        private const val BACKUP_SOURCE_SET_EXTERNAL = "backup_source_set_external"
        private const val BACKUP_CUSTOM_SOURCE_SET_EXTERNAL = "backup_custom_source_set_external"
        private const val BACKUP_CUSTOM_DCIM_CHECKED = "backup_custom_dcim_checked"
        private const val LAST_BACKUP_EXCEPTION = "last_backup_exception"
        private const val LAST_BACKUP_RULE = "last_backup_rule"
        private const val BACKED_UP_TO_PERSONAL_SPACE = "backed_up_to_personal_space"
        private const val BACKED_UP_TO_TEAM_SPACE = "backed_up_to_team_space"
        private const val CONVERT_TEMP_FILEPATH = "convert_temp_filepath"
        private const val CREATE_DATE_FOLDERS = "create_date_folders"
        private const val BACKUP_AUTO_RESTART_SERVICE_COUNT = "backup_auto_restart_service_count"
        private const val LOG_FILEPATH = "log_filepath"
    }

    /**
     * displayId is the string resource used as the label for the space.
     */
    enum class BackupDestinationSpace(val isTeamSpace: Boolean, val displayId: Int) {
        PERSONAL_SPACE(false, R.string.personal_space),
        TEAM_SPACE(true, R.string.team_space);

        companion object {
            /**
             * Any false value maps to PERSONAL_SPACE.
             */
            fun fromValue(isTeamSpace: Boolean): BackupDestinationSpace {
                return when (isTeamSpace) {
                    true -> TEAM_SPACE
                    else -> PERSONAL_SPACE
                }
            }
        }
    }
}
