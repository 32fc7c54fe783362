/*
 * Copies login info, backup settings and backup records from six fixed content provider URIs, one
 * photo and one moments URI per kind, into this app's shared preferences and ObjectBox store. Each
 * entry point queries a URI, walks every cursor row from the first, writes the rows it recognizes
 * and closes the cursor in a finally block. Copied settings are stored under keys prefixed with
 * their data source, which the getters read back. Records are tagged with their data source so
 * clearMigrateBackupRecord can remove them as a group. A query that throws SecurityException gives
 * a null cursor, which every reader treats as no data.
 */
package com.zalvono.projectkailash.util

import android.content.Context
import android.content.SharedPreferences
import android.database.Cursor
import android.net.Uri
import com.google.gson.Gson
import com.zalvono.projectkailash.photobackup.PBObjectBoxHelper
import com.zalvono.projectkailash.photobackup.entity.BackupRecordTable
import com.zalvono.projectkailash.photobackup.entity.BackupRecordTable_
import com.zalvono.sylib.util.IOUtils
import com.zalvono.syphotobackup.core.BackupSettings
import io.objectbox.query.QueryBuilder
import java.lang.reflect.Type
import javax.inject.Inject
import javax.inject.Named

class BackupMigrationHelper @Inject constructor(
    private val context: Context,
    @Named("cm_pref") private val sharedPreferences: SharedPreferences,
    private val defaultSharedPreferences: SharedPreferences,
    private val photoBackupDatabase: PBObjectBoxHelper
) {
    /**
     * The moments login provider is read first; the photo one is read only when that returns
     * false, that is, when its cursor is null or empty or a row has an empty key or value.
     */
    fun setLoginInfoData() {
        val cursor = getContentCursor(CONTENT_MOMENTS_BACKUP_LOGIN_INFO)
        if (!setLoginInfoData(cursor)) {
            setLoginInfoData(getContentCursor(CONTENT_PHOTO_BACKUP_LOGIN_INFO))
        }
    }

    /**
     * Returns true only after every row has been read and the batched edits applied; unknown keys
     * are skipped without failing.
     */
    private fun setLoginInfoData(cursor: Cursor?): Boolean {
        try {
            if (cursor == null || cursor.count <= 0) {
                return false
            }
            cursor.moveToFirst()
            val editor = sharedPreferences.edit()
            do {
                val key = cursor.getString(cursor.getColumnIndex(KEY))
                val value = cursor.getString(cursor.getColumnIndex(VALUE))
                if (key.isEmpty() || value.isEmpty()) {
                    // Returning here skips editor.apply(), so the account, address and HTTPS
                    // values collected from earlier rows are dropped.
                    return false
                }
                when (key) {
                    PREF_ACCOUNT -> editor.putString(PREF_ACCOUNT, value)
                    // This key goes to the default preferences through its own editor, applied at
                    // once, so it is kept even when a later row makes the method return false.
                    LOGIN_VERIFY_CERTIFICATE -> defaultSharedPreferences.edit()
                        .putBoolean(LOGIN_VERIFY_CERTIFICATE, value.toBoolean()).apply()
                    PREF_USER_INPUT_ADDRESS -> editor.putString(PREF_USER_INPUT_ADDRESS, value)
                    // This is String.toBoolean, not the Int extension below: only "true", in any
                    // letter case, gives true, and "1" gives false.
                    PREF_IS_HTTPS -> editor.putBoolean(PREF_IS_HTTPS, value.toBoolean())
                }
            } while (cursor.moveToNext())
            editor.apply()
            return true
        } finally {
            IOUtils.closeSilently(cursor)
        }
    }

    fun setBackupSettingsDataFromPhoto() {
        setBackupSettingsData(
            CONTENT_PHOTO_BACKUP_SETTINGS, DATA_SOURCE_PHOTO
        )
    }

    fun setBackupSettingsDataFromMoments() {
        setBackupSettingsData(
            CONTENT_MOMENTS_BACKUP_SETTINGS, DATA_SOURCE_MOMENTS
        )
    }

    private fun setBackupSettingsData(contentUrl: String, dataSource: String) {
        setBackupSettingsData(getContentCursor(contentUrl), dataSource)
    }

    /**
     * Only backup_source_mode and backup_source_set_external are copied, as raw strings under
     * source-prefixed keys; every other key is ignored, and nothing is applied when the cursor is
     * null or empty.
     */
    private fun setBackupSettingsData(cursor: Cursor?, dataSource: String) {
        try {
            if (cursor == null || cursor.count <= 0) {
                return
            }
            cursor.moveToFirst()
            val editor = defaultSharedPreferences.edit()
            do {
                val key = cursor.getString(cursor.getColumnIndex(KEY))
                val value = cursor.getString(cursor.getColumnIndex(VALUE))
                when (key) {
                    BACKUP_SOURCE_MODE,
                    BACKUP_SOURCE_SET_EXTERNAL -> {
                        editor.putString(getBackupSettingsKey(dataSource, key), value)
                    }
                }
            } while (cursor.moveToNext())
            editor.apply()
        } finally {
            IOUtils.closeSilently(cursor)
        }
    }

    /**
     * A stored "2" gives fromId(2); a missing or non-numeric value falls back to the DCIM id.
     */
    fun getBackupSourceMode(dataSource: String): BackupSettings.BackupSourceMode {
        val id = defaultSharedPreferences.getString(
            getBackupSettingsKey(dataSource, BACKUP_SOURCE_MODE),
            null
        )?.toIntOrNull() ?: BackupSettings.BackupSourceMode.DCIM.id
        return BackupSettings.BackupSourceMode.fromId(id)
    }

    /**
     * The stored value is read as a JSON array of strings; when no value is stored, the set is
     * empty.
     */
    fun getBackupFolderSetExternal(dataSource: String): HashSet<String> {
        val json = defaultSharedPreferences.getString(
            getBackupSettingsKey(dataSource, BACKUP_SOURCE_SET_EXTERNAL),
            null
        )
        return toSet(json)
    }

    /**
     * For example, "moments" and "backup_source_mode" give "moments_backup_source_mode".
     */
    private fun getBackupSettingsKey(dataSource: String, key: String): String {
        return "${dataSource}_$key"
    }

    private fun toSet(json: String?): HashSet<String> {
        return if (json == null) {
            HashSet()
        } else {
            // The TypeToken keeps the HashSet<String> element type, which a plain class literal
            // would lose to erasure.
            val setType: Type = object : com.google.gson.reflect.TypeToken<HashSet<String>>() {}.type
            Gson().fromJson(json, setType)
        }
    }

    /**
     * Both cursors are opened before either is read; each is closed inside insertBackupDataToDB,
     * even when it is empty.
     */
    fun setBackupRecordData() {
        val photoBackupRecord = getContentCursor(CONTENT_PHOTO_BACKUP_RECORD)
        val momentsBackupRecord = getContentCursor(CONTENT_MOMENTS_BACKUP_RECORD)

        insertBackupDataToDB(photoBackupRecord, DATA_SOURCE_PHOTO)
        insertBackupDataToDB(momentsBackupRecord, DATA_SOURCE_MOMENTS)
    }

    private fun insertBackupDataToDB(cursor: Cursor?, dataSource: String) {
        try {
            if (cursor == null || cursor.count <= 0) {
                return
            }
            cursor.moveToFirst()

            do {
                // In a do-while, continue jumps to the moveToNext() check, so a row with no path
                // or no MD5, whether the column is missing or the value null, is skipped without
                // ending the loop.
                val path = getStringFromCursor(cursor, BACKUP_RECORD_PATH) ?: continue
                val md5 = getStringFromCursor(cursor, BACKUP_RECORD_MD5) ?: continue
                // The id of 0 lets ObjectBox assign a new id on insert; missing time and type
                // columns become 0 and missing flag columns false.
                val backupRecordTable = BackupRecordTable(
                    0L,
                    path,
                    -1L,
                    dataSource,
                    getLongFromCursor(cursor, BACKUP_RECORD_MODIFIED_TIME),
                    getLongFromCursor(cursor, BACKUP_RECORD_ADDED_TIME),
                    getLongFromCursor(cursor, BACKUP_RECORD_TAKEN_TIME),
                    getLongFromCursor(cursor, BACKUP_RECORD_UPLOAD_TIME),
                    getIntFromCursor(cursor, BACKUP_RECORD_DB_TYPE),
                    getIntFromCursor(cursor, BACKUP_RECORD_HAD_BEEN_CLEANED).toBoolean(),
                    getIntFromCursor(cursor, BACKUP_RECORD_UPLOADED).toBoolean(),
                    md5
                )

                photoBackupDatabase.insertBackupRecord(backupRecordTable)
            } while (cursor.moveToNext())
        } finally {
            IOUtils.closeSilently(cursor)
        }
    }

    /**
     * Deletes every record whose data source is "photo" or "moments", ignoring letter case, and
     * leaves records with any other source.
     */
    fun clearMigrateBackupRecord() {
        val migrateBackupRecords = photoBackupDatabase.backupRecordTableBox.query()
        migrateBackupRecords.equal(
            BackupRecordTable_.dataSource, DATA_SOURCE_PHOTO, QueryBuilder.StringOrder.CASE_INSENSITIVE
        )
        migrateBackupRecords.or()
        migrateBackupRecords.equal(
            BackupRecordTable_.dataSource, DATA_SOURCE_MOMENTS, QueryBuilder.StringOrder.CASE_INSENSITIVE
        )
        migrateBackupRecords.build()
            .remove()
    }

    /**
     * The query itself may also return null; callers treat null the same as an empty cursor.
     */
    private fun getContentCursor(contentUrl: String): Cursor? {
        return try {
            context.contentResolver.query(
                Uri.parse(contentUrl), null, null, null, null
            )
        } catch (e: SecurityException) {
            e.printStackTrace()
            null
        }
    }

    /**
     * getColumnIndex returns -1 for an absent column, which here becomes null instead of an
     * exception.
     */
    private fun getStringFromCursor(cursor: Cursor, columnName: String): String? {
        val columnIndex = cursor.getColumnIndex(columnName)
        return if (columnIndex >= 0) {
            cursor.getString(columnIndex)
        } else {
            null
        }
    }

    private fun getLongFromCursor(cursor: Cursor, columnName: String): Long {
        val columnIndex = cursor.getColumnIndex(columnName)
        return if (columnIndex >= 0) {
            cursor.getLong(columnIndex)
        } else {
            0L
        }
    }

    private fun getIntFromCursor(cursor: Cursor, columnName: String): Int {
        val columnIndex = cursor.getColumnIndex(columnName)
        return if (columnIndex >= 0) {
            cursor.getInt(columnIndex)
        } else {
            0
        }
    }

    /**
     * Any positive value is true: 1 gives true, while 0 and -1 give false.
     */
    private fun Int.toBoolean(): Boolean {
        return this > 0
    }

    companion object {
        /**
         * These values prefix stored setting keys and tag migrated records, so they must match
         * what clearMigrateBackupRecord and the getters use.
         */
        const val DATA_SOURCE_PHOTO = "photo"
        const val DATA_SOURCE_MOMENTS = "moments"

        /**
         * Column names of the key/value rows returned by the login-info and settings providers.
         */
        private const val KEY = "key"
        private const val VALUE = "value"

        private const val CONTENT_PHOTO_BACKUP_LOGIN_INFO = "content://com.zalvono.dsphoto.backup.loginInfo"
        private const val CONTENT_PHOTO_BACKUP_SETTINGS = "content://com.zalvono.dsphoto.backup.settings"
        private const val CONTENT_PHOTO_BACKUP_RECORD = "content://com.zalvono.dsphoto.backup.record"
        private const val CONTENT_MOMENTS_BACKUP_LOGIN_INFO = "content://com.zalvono.moments.backup.loginInfo"
        private const val CONTENT_MOMENTS_BACKUP_SETTINGS = "content://com.zalvono.moments.backup.settings"
        private const val CONTENT_MOMENTS_BACKUP_RECORD = "content://com.zalvono.moments.backup.record"

        private const val PREF_ACCOUNT = "account"
        private const val LOGIN_VERIFY_CERTIFICATE = "verify_certificate"
        private const val PREF_USER_INPUT_ADDRESS = "user_input_address"
        private const val PREF_IS_HTTPS = "isHttps"
        private const val IS_BACKUP_ACTIVATED = "is_backup_activated"

        private const val BACKUP_SOURCE_MODE = "backup_source_mode"
        private const val BACKUP_CUSTOM_DCIM_CHECKED = "backup_custom_dcim_checked"
        private const val BACKUP_CUSTOM_SOURCE_SET_EXTERNAL = "backup_custom_source_set_external"
        private const val ALL_SOURCE_FOLDER_SET = "all_source_folder_set"
        private const val BACKUP_SOURCE_SET_EXTERNAL = "backup_source_set_external"
        private const val UPLOAD_PHOTO_ONLY = "upload_photo_only"
        private const val UPLOAD_ALBUM_NAME = "upload_album_name"
        private const val UPLOAD_ALBUM_SHARE_PATH = "upload_album_share_path"
        private const val UPLOAD_ALBUM_TITLE = "upload_album_title"
        private const val UPLOAD_ALBUM_ID = "upload_album_id"
        private const val UPLOAD_WITH_DUPLICATE_FILE = "upload_with_duplicate_file"
        private const val UPLOAD_CHARGE_ONLY = "upload_charge_only"
        private const val UPLOAD_WIFI_ONLY = "upload_wifi_only"
        private const val LAST_TAKEN_TIME_EXTERNAL_PHOTO = "last_taken_time_external_photo"
        private const val LAST_TAKEN_TIME_EXTERNAL_VIDEO = "last_taken_time_external_video"
        private const val LAST_UPLOAD_TIME_EXTERNAL_PHOTO = "last_upload_time_external_photo"
        private const val LAST_UPLOAD_TIME_EXTERNAL_VIDEO = "last_upload_time_external_video"
        private const val LAST_BACKUP_EXCEPTION = "last_backup_exception"

        /**
         * Column names read from each backup record row; an absent column gets a default instead
         * of failing.
         */
        private const val BACKUP_RECORD_PATH = "_path"
        private const val BACKUP_RECORD_MD5 = "_md5"
        private const val BACKUP_RECORD_MODIFIED_TIME = "_modified_time"
        private const val BACKUP_RECORD_ADDED_TIME = "_added_time"
        private const val BACKUP_RECORD_TAKEN_TIME = "_taken_time"
        private const val BACKUP_RECORD_UPLOAD_TIME = "_upload_time"
        private const val BACKUP_RECORD_DB_TYPE = "_db_type"
        private const val BACKUP_RECORD_HAD_BEEN_CLEANED = "_had_been_cleaned"
        private const val BACKUP_RECORD_UPLOADED = "_uploaded"
    }
}
