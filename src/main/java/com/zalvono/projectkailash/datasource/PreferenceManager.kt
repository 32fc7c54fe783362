/*
 * Stores the app's user settings and one-time UI flags in an injected SharedPreferences. Each
 * setting is a typed property whose getter reads a key with a default and whose setter writes it
 * back. Enum settings are saved as strings or ints and read back through companion decoders that
 * fall back to a default on unknown input, while lists and shortcuts are saved as Gson JSON.
 * Changing a smart album's team-library flag also posts a sticky RefreshSmartAlbumCoverEvent, and
 * parseUserInfoData also pushes the photo to userInfoPhotoLiveData. logoutClean removes
 * per-account keys in one edit and leaves the other settings in place.
 */
package com.zalvono.projectkailash.datasource

import android.app.NotificationManager
import android.content.Context
import android.content.SharedPreferences
import androidx.annotation.StringRes
import androidx.core.content.edit
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.datasource.item.FolderShortcut
import com.zalvono.projectkailash.datasource.network.vo.objects.UserInfoObjectVo
import com.zalvono.projectkailash.ui.lightbox.VideoInfoHelper
import com.zalvono.projectkailash.ui.main.HomeFragment
import com.zalvono.projectkailash.ui.timeline.TimelineAdapter
import com.zalvono.projectkailash.util.event.RefreshSmartAlbumCoverEvent
import com.zalvono.sylibx.syserviceutil.common.SdkChecker
import org.greenrobot.eventbus.EventBus
import javax.inject.Inject
import javax.inject.Singleton

/**
 * One instance is shared per injection scope, so every caller reads and writes the same
 * SharedPreferences through these accessors.
 */
@Singleton
class PreferenceManager @Inject constructor(
    private val context: Context,
    val sharedPref: SharedPreferences
) {
    /**
     * Fed only by parseUserInfoData through postValue. logoutClean removes the stored photo but
     * does not reset this LiveData, so observers keep the last posted value.
     */
    val userInfoPhotoLiveData = MutableLiveData<String>()

    /**
     * Returns -1 when no user info has been stored, for example before parseUserInfoData runs or
     * after logoutClean.
     */
    val userInfoId: Long
        get() = sharedPref.getLong(KEY_USER_INFO_ID, -1)

    val userInfoPhoto: String
        get() = sharedPref.getString(KEY_USER_INFO_PHOTO, "") ?: ""

    /**
     * The setter uses commit = true, so the value is written to disk before it returns. Most other
     * setters here use the asynchronous apply.
     */
    var isHomeInTeamLib: Boolean
        get() = sharedPref.getBoolean(IS_HOME_IN_TEAM_LIB, false)
        set(newValue) = sharedPref.edit(commit = true) {
            putBoolean(
                IS_HOME_IN_TEAM_LIB, newValue
            )
        }

    var isPlaceInMapView: Boolean
        get() = sharedPref.getBoolean(IS_PLACE_IN_MAP_VIEW, true)
        set(newValue) = sharedPref.edit {
            putBoolean(
                IS_PLACE_IN_MAP_VIEW, newValue
            )
        }

    /**
     * The key is the prefix plus the type string, giving one flag per smart album type; a type
     * that was never set reads as false.
     */
    fun getSmartAlbumTypeInTeamLib(smartAlbumType: AlbumRepository.SmartAlbumType): Boolean {
        return sharedPref.getBoolean(
            IS_SMART_ALBUM_IN_TEAM_LIB_PREFIX + smartAlbumType.type, false
        )
    }

    /**
     * Returns early when the value is unchanged, so no write happens and no refresh event is
     * posted.
     */
    fun setSmartAlbumTypeInTeamLib(smartAlbumType: AlbumRepository.SmartAlbumType, newValue: Boolean) {
        if (getSmartAlbumTypeInTeamLib(smartAlbumType) == newValue) return
        sharedPref.edit(commit = true) {
            putBoolean(IS_SMART_ALBUM_IN_TEAM_LIB_PREFIX + smartAlbumType.type, newValue)
        }
        // The event is sticky, so a subscriber that registers after this call still receives the
        // latest refresh request.
        EventBus.getDefault().postSticky(RefreshSmartAlbumCoverEvent())
    }

    /**
     * Saved as the mode's maxAddressLevel int, and decoded through ViewMode.fromInt with DAY's
     * level as the default.
     */
    var timelineViewMode: TimelineAdapter.ViewMode
        get() = TimelineAdapter.ViewMode.fromInt(
            sharedPref.getInt(
                INT_TIMELINE_VIEW_MODE, TimelineAdapter.ViewMode.DAY.maxAddressLevel
            )
        )
        set(newValue) = sharedPref.edit {
            putInt(
                INT_TIMELINE_VIEW_MODE, newValue.maxAddressLevel
            )
        }

    /**
     * Saved as the mode's intValue; TIMELINE is used when nothing is stored.
     */
    var homeListMode: HomeFragment.HomeListMode
        get() = HomeFragment.HomeListMode.fromInt(
            sharedPref.getInt(
                INT_HOME_LIST_MODE, HomeFragment.HomeListMode.TIMELINE.intValue
            )
        )
        set(newValue) = sharedPref.edit {
            putInt(
                INT_HOME_LIST_MODE, newValue.intValue
            )
        }

    /**
     * Returned as-is when no JSON has been saved, so four smart albums are enabled on a fresh
     * install.
     */
    private val DEFAULT_ENABLED_SMART_ALBUMS = arrayListOf(
        AlbumRepository.SmartAlbumType.FAVORITE.type,
        AlbumRepository.SmartAlbumType.TAG.type,
        AlbumRepository.SmartAlbumType.VIDEO.type,
        AlbumRepository.SmartAlbumType.RECENTLY_ADDED.type
    )

    var enabledSmartAlbums: List<String>
        get() {
            val jsonString =
                sharedPref.getString(
                    ENABLED_SMART_ALBUMS,
                    ""
                )
            // Only a missing or empty string falls back to the defaults. Saving an empty list
            // stores "[]", which reads back as an empty list, not as the defaults.
            return if (jsonString.isNullOrEmpty()) DEFAULT_ENABLED_SMART_ALBUMS else Gson().fromJson(
                jsonString, object : TypeToken<List<String>>() {}.type
            )
        }
        set(value) = sharedPref.edit {
            putString(ENABLED_SMART_ALBUMS, Gson().toJson(value))
        }

    var playerUseHttp: Boolean
        get() = sharedPref.getBoolean(
            PLAYER_USE_HTTP,
            false
        )
        set(newValue) = sharedPref.edit { putBoolean(PLAYER_USE_HTTP, newValue) }

    /**
     * Saved as a string, not an int, and parsed on every read; "5000" is used when the key is
     * absent.
     */
    val playerHttpPort: Int
        get() = sharedPref.getString(
            PLAYER_HTTP_PORT,
            "5000"
        )?.toInt() ?: 5000

    /**
     * Saved as the bias's string name. When nothing is stored, AUTO's name is passed to
     * fromString.
     */
    var playQuality: VideoInfoHelper.QualityBias
        get() {
            val defaultSetting = VideoInfoHelper.QualityBias.AUTO.getStringName()
            return VideoInfoHelper.QualityBias.fromString(
                sharedPref.getString(
                    PLAY_QUALITY,
                    defaultSetting
                ) ?: defaultSetting
            )
        }
        set(value) = sharedPref.edit {
            putString(PLAY_QUALITY, value.getStringName())
        }

    var slideshowSpeed: Int
        get() =
            (sharedPref.getInt(KEY_SLIDESHOW_SPEED, 0))
        set(value) = sharedPref.edit {
            putInt(
                KEY_SLIDESHOW_SPEED,
                value
            )
        }

    var slideshowIsShuffle: Boolean
        get() =
            (sharedPref.getBoolean(KEY_SLIDESHOW_IS_SHUFFLE, false))
        set(value) = sharedPref.edit {
            putBoolean(
                KEY_SLIDESHOW_IS_SHUFFLE,
                value
            )
        }

    var folderViewRootId: Long
        get() =
            (sharedPref.getLong(FOLDER_VIEW_ROOT_ID, 0))
        set(value) = sharedPref.edit {
            putLong(
                FOLDER_VIEW_ROOT_ID,
                value
            )
        }

    var folderViewTeamRootId: Long
        get() =
            (sharedPref.getLong(FOLDER_VIEW_TEAM_ROOT_ID, 0))
        set(value) = sharedPref.edit {
            putLong(
                FOLDER_VIEW_TEAM_ROOT_ID,
                value
            )
        }

    var isDisplayDateAndLocationInfo: Boolean
        get() = sharedPref.getBoolean(
            DISPLAY_DATE_AND_LOCATION_INFO, true
        )
        set(value) = sharedPref.edit {
            putBoolean(
                DISPLAY_DATE_AND_LOCATION_INFO, value
            )
        }

    /**
     * A missing key yields "", which fromValue maps to ON, because only the exact value "_off"
     * decodes to OFF.
     */
    var deviceConversionMode: DeviceConversionMode
        get() = DeviceConversionMode.fromValue(
            sharedPref.getString(
                DEVICE_CONVERSION,
                ""
            )
        )
        set(value) = sharedPref.edit {
            putString(DEVICE_CONVERSION, value.value)
        }

    var ramSize: Int
        get() = sharedPref.getInt(KEY_NAS_RAM_SIZE, 0)
        set(value) = sharedPref.edit {
            putInt(
                KEY_NAS_RAM_SIZE,
                value
            )
        }

    /**
     * Read from a string. A missing, empty or non-numeric value gives 0.
     */
    val devMaxUploadCount: Int
        get() = sharedPref.getString(KEY_DEV_MAX_UPLOAD_COUNT, "")
            ?.toIntOrNull() ?: 0

    var logRequestTime: Boolean
        get() = sharedPref.getBoolean(
            KEY_DEV_LOG_REQUEST_TIME, false
        )
        set(value) = sharedPref.edit {
            putBoolean(
                KEY_DEV_LOG_REQUEST_TIME,
                value
            )
        }

    var logQuickConnectFullTransaction: Boolean
        get() = sharedPref.getBoolean(
            KEY_DEV_LOG_QUICK_CONNECT_FULL_TRANSACTION, false
        )
        set(value) = sharedPref.edit {
            putBoolean(
                KEY_DEV_LOG_QUICK_CONNECT_FULL_TRANSACTION,
                value
            )
        }

    var logChromecastReceiverError: Boolean
        get() = sharedPref.getBoolean(
            KEY_DEV_LOG_CHROMECAST_RECEIVER_ERROR, false
        )
        set(value) = sharedPref.edit {
            putBoolean(
                KEY_DEV_LOG_CHROMECAST_RECEIVER_ERROR,
                value
            )
        }

    var enableMoreCacheSizeLimits: Boolean
        get() = sharedPref.getBoolean(
            KEY_DEV_ENABLE_MORE_CACHE_SIZE_LIMITS, false
        )
        set(value) = sharedPref.edit {
            putBoolean(
                KEY_DEV_ENABLE_MORE_CACHE_SIZE_LIMITS,
                value
            )
        }
    /**
     * Cleared by logoutClean, unlike the read-only devShowBackupOnHome default below.
     */
    var userDismissedShowBackupOnHome: Boolean
        get() = sharedPref.getBoolean(KEY_USER_DISMISSED_SHOW_BACKUP_ON_HOME, false)
        set(value) = sharedPref.edit { putBoolean(KEY_USER_DISMISSED_SHOW_BACKUP_ON_HOME, value) }

    val devShowBackupOnHome: Boolean
        get() = sharedPref.getBoolean(
            KEY_DEV_SHOW_BACKUP_ON_HOME, true
        )

    /**
     * When the extra dev limits are enabled, their values are put in front of the normal list, so
     * the default index is shifted by their count. For example, with 2 dev values and a resource
     * index of 3, the default is element 5 of the combined array, which is the same normal entry.
     */
    var cacheLimit: String
        get() = run {
            val newItem: Array<String> =
                if (enableMoreCacheSizeLimits) context.resources.getStringArray(R.array.dev_mode_cache_limit_value) else arrayOf()
            val cacheLimit =
                newItem + context.resources.getStringArray(R.array.cache_limit_value)
            val defaultValueIndex = newItem.size + context.resources.getInteger(
                R.integer.default_cache_limit_index
            )
            sharedPref.getString(CACHE_LIMIT, cacheLimit[defaultValueIndex])
                ?: cacheLimit[defaultValueIndex]
        }
        set(newValue) = sharedPref.edit { putString(CACHE_LIMIT, newValue) }

    var sharedTabPosition: Int
        get() = sharedPref.getInt(
            SHARED_TAB_POSITION, 0
        )
        set(value) = sharedPref.edit {
            putInt(
                SHARED_TAB_POSITION,
                value
            )
        }

    /**
     * A missing key or any string other than "ignore" decodes to RENAME.
     */
    var uploadDefaultAction: DuplicateAction
        get() = DuplicateAction.fromValue(
            sharedPref.getString(
                KEY_UPLOAD_DEFAULT_ACTION,
                DuplicateAction.RENAME.value
            )
        )
        set(value) = sharedPref.edit {
            putString(
                KEY_UPLOAD_DEFAULT_ACTION,
                value.value
            )
        }

    /**
     * A missing key or any string other than "skip" decodes to OVERWRITE.
     */
    var copyMoveDefaultAction: CopyMoveAction
        get() = CopyMoveAction.fromValue(
            sharedPref.getString(
                KEY_COPY_MOVE_DEFAULT_ACTION,
                CopyMoveAction.OVERWRITE.value
            )
        )
        set(value) = sharedPref.edit {
            putString(
                KEY_COPY_MOVE_DEFAULT_ACTION,
                value.value
            )
        }

    var wizardShowPhotoBackupPage: Boolean
        get() = sharedPref.getBoolean(
            KEY_WIZARD_SHOW_PHOTO_BACKUP_PAGE, true
        )
        set(value) = sharedPref.edit {
            putBoolean(
                KEY_WIZARD_SHOW_PHOTO_BACKUP_PAGE, value
            )
        }

    var hasShownSwitchToFolderViewDialog: Boolean
        get() = sharedPref.getBoolean(
            KEY_HAS_SHOWN_SWITCH_TO_FOLDER_VIEW_DIALOG, false
        )
        set(value) = sharedPref.edit {
            putBoolean(
                KEY_HAS_SHOWN_SWITCH_TO_FOLDER_VIEW_DIALOG, value
            )
        }

    var hasShownBatteryOptimizationDialog: Boolean
        get() = sharedPref.getBoolean(KEY_HAS_SHOWN_BATTERY_OPTIMIZATION_DIALOG, false)
        set(value) = sharedPref.edit { putBoolean(KEY_HAS_SHOWN_BATTERY_OPTIMIZATION_DIALOG, value) }

    var isNeedToShowServerMigrationFinished: Boolean
        get() = sharedPref.getBoolean(
            KEY_IS_NEED_TO_SHOW_SERVER_MIGRATION_FINISHED, false
        )
        set(value) = sharedPref.edit {
            putBoolean(
                KEY_IS_NEED_TO_SHOW_SERVER_MIGRATION_FINISHED, value
            )
        }

    var ignoreIllegalCertWhenPlayVideo: Boolean
        get() = sharedPref.getBoolean(KEY_IGNORE_ILLEGAL_CERTIFICATE_WHEN_PLAY_VIDEO, false)
        set(value) = sharedPref.edit {
            putBoolean(KEY_IGNORE_ILLEGAL_CERTIFICATE_WHEN_PLAY_VIDEO, value)
        }

    var mapViewType: Int
        get() = sharedPref.getInt(KEY_MAP_VIEW_TYPE, -1)
        set(value) = sharedPref.edit { putInt(KEY_MAP_VIEW_TYPE, value) }

    var applyPermissionToSubfolders: Boolean
        get() = sharedPref.getBoolean(
            KEY_APPLY_PERMISSION_TO_SUBFOLDERS, false
        )
        set(value) = sharedPref.edit {
            putBoolean(
                KEY_APPLY_PERMISSION_TO_SUBFOLDERS, value
            )
        }

    /**
     * A missing or blank string reads as null. Setting null saves Gson's "null" JSON text, which
     * is not blank and decodes back to null through Gson.
     */
    var shareExtLastUploadShortcut: FolderShortcut?
        get() {
            val jsonString = sharedPref.getString(KEY_SHARE_EXT_LAST_SHORTCUTS, "")
                ?: return null
            return if (jsonString.isNotBlank()) {
                Gson().fromJson(jsonString, object : TypeToken<FolderShortcut?>() {}.type)
            } else null
        }
        set(value) = sharedPref.edit {
            putString(KEY_SHARE_EXT_LAST_SHORTCUTS, Gson().toJson(value))
        }

    /**
     * A missing or empty string reads as an empty list. Otherwise the whole JSON array is decoded
     * on every access.
     */
    var shareExtUploadShortcut: List<FolderShortcut>
        get() {
            val jsonString =
                sharedPref.getString(KEY_SHARE_EXT_FOLDER_SHORTCUTS, "")
                    ?: return emptyList()
            return if (jsonString.isNotEmpty()) {
                Gson().fromJson(jsonString, object : TypeToken<List<FolderShortcut>>() {}.type)
            } else emptyList()
        }
        set(value) = sharedPref.edit {
            putString(KEY_SHARE_EXT_FOLDER_SHORTCUTS, Gson().toJson(value))
        }

    var hasShownFavoritePromotion: Boolean
        get() = sharedPref.getBoolean(KEY_HAS_SHOWN_FAVORITE_PROMOTION, false)
        set(value) = sharedPref.edit {
            putBoolean(
                KEY_HAS_SHOWN_FAVORITE_PROMOTION, value
            )
        }

    var showAppWidgetPromotion: Boolean
        get() = sharedPref.getBoolean(KEY_SHOW_APP_WIDGET_PROMOTION, true)
        set(value) = sharedPref.edit {
            putBoolean(
                KEY_SHOW_APP_WIDGET_PROMOTION, value
            )
        }

    /**
     * Records dest as the last target and keeps a most-recent-first list of at most three. An
     * equal existing entry is removed first, so the list holds no duplicates. For example, [A,B,C]
     * plus B gives [B,A,C], and [A,B,C] plus D gives [D,A,B,C], then removeAt(3) gives [D,A,B].
     * Because the list never holds more than three before the insert, one removal is enough.
     */
    fun insertShareExtensionDestShortcut(dest: FolderShortcut) {
        shareExtLastUploadShortcut = dest
        shareExtUploadShortcut = shareExtUploadShortcut.toMutableList().apply {
            // Duplicate detection relies on FolderShortcut equality, and remove drops only the
            // first match.
            if (contains(dest)) {
                remove(dest)
            }
            add(0, dest)
            if (size > 3) {
                removeAt(3)
            }
        }
    }

    var renameBeforeUpload: Boolean
        get() = sharedPref.getBoolean(KEY_RENAME_BEFORE_UPLOAD, false)
        set(value) = sharedPref.edit {
            putBoolean(
                KEY_RENAME_BEFORE_UPLOAD, value
            )
        }

    /**
     * Private, so it is changed only through setDontShowSleepBackupPromoAgain and read only in
     * checkToShowSleepBackup.
     */
    private var showSleepBackupPromo: Boolean
        get() = sharedPref.getBoolean(KEY_SHOW_SLEEP_BACKUP_PROMO, true)
        set(value) = sharedPref.edit { putBoolean(KEY_SHOW_SLEEP_BACKUP_PROMO, value) }

    /**
     * Epoch milliseconds of the last showing. The default of 0 makes the first time check pass.
     */
    private var sleepBackupPromoShownTime: Long
        get() = sharedPref.getLong(KEY_SLEEP_BACKUP_PROMO_LAST_SHOWN_TIME, 0)
        set(value) = sharedPref.edit { putLong(KEY_SLEEP_BACKUP_PROMO_LAST_SHOWN_TIME, value) }

    /**
     * The argument is inverted: passing true stores showSleepBackupPromo as false, which turns the
     * promo off.
     */
    fun setDontShowSleepBackupPromoAgain(value: Boolean) {
        showSleepBackupPromo = !value
    }

    fun haveShownSleepBackupPromo() {
        sleepBackupPromoShownTime = System.currentTimeMillis()
    }

    /**
     * Returns false if the user opted out. Otherwise it returns true when ignoreLastShowTime is
     * set, or when more than 86,400,000 ms (24 hours) have passed since haveShownSleepBackupPromo
     * last ran.
     */
    fun checkToShowSleepBackup(ignoreLastShowTime: Boolean = false): Boolean {
        return if (!showSleepBackupPromo)
            false
        else if (ignoreLastShowTime)
            true
        else {
            (System.currentTimeMillis() - sleepBackupPromoShownTime) > (1000L * 60 * 60 * 24)
        }
    }

    /**
     * The getter returns false when no NotificationManager is available. It returns true when
     * SdkChecker.isSdk33() is false or when notifications are already enabled. Only otherwise does
     * it fall back to the saved flag, so the setter's value matters only in that last case.
     */
    var hasShownNotificationPermissionRequest: Boolean
        get() {
            val notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
            val enabled = notificationManager?.areNotificationsEnabled() ?: return false
            return !SdkChecker.isSdk33() || enabled ||
                    sharedPref.getBoolean(HAS_SHOWN_NOTIFICATION_PERMISSION_REQUEST, false)
        }
        set(value) = sharedPref.edit(commit = false) {
            putBoolean(
                HAS_SHOWN_NOTIFICATION_PERMISSION_REQUEST, value
            )
        }

    var hasShownAmeDefectDialog: Boolean
        get() = sharedPref.getBoolean(KEY_HAS_SHOWN_AME_DEFECT_DIALOG, false)
        set(value) {
            sharedPref.edit { putBoolean(KEY_HAS_SHOWN_AME_DEFECT_DIALOG, value) }
        }

    var hasShownAmeReindexDialog: Boolean
        get() = sharedPref.getBoolean(KEY_HAS_SHOWN_AME_REINDEX_DIALOG, false)
        set(value) {
            sharedPref.edit { putBoolean(KEY_HAS_SHOWN_AME_REINDEX_DIALOG, value) }
        }

    var hasShownAmeEnableConversionDialog: Boolean
        get() = sharedPref.getBoolean(KEY_HAS_SHOWN_AME_ENABLE_CONVERSION_DIALOG, false)
        set(value) {
            sharedPref.edit { putBoolean(KEY_HAS_SHOWN_AME_ENABLE_CONVERSION_DIALOG, value) }
        }

    var hasShownAmeEnableConversionSnackbar: Boolean
        get() = sharedPref.getBoolean(KEY_HAS_SHOWN_AME_ENABLE_CONVERSION_SNACKBAR, false)
        set(value) {
            sharedPref.edit { putBoolean(KEY_HAS_SHOWN_AME_ENABLE_CONVERSION_SNACKBAR, value) }
        }

    var lastModifyBackupConfigTime: Long
        get() = sharedPref.getLong(KEY_LAST_MODIFIED_BACKUP_CONFIG_TIME, 0)
        set(value) {
            sharedPref.edit { putLong(KEY_LAST_MODIFIED_BACKUP_CONFIG_TIME, value) }
        }

    /**
     * Saved by enum name, not udcName; a missing or unknown name decodes to ALL_ALBUMS.
     */
    var albumFilterBy: AlbumFilterType
        get() = AlbumFilterType.fromName(
            sharedPref.getString(KEY_ALBUM_FILTER_TYPE, null)
        )
        set(value) = sharedPref.edit {
            putString(KEY_ALBUM_FILTER_TYPE, value.name)
        }

    /**
     * Uses contains to tell an unset key apart from a saved false, which deleteLocalPhoto cannot
     * do because it returns false in both cases.
     */
    val hasDeleteLocalPhotoFlag: Boolean
        get() = sharedPref.contains(KEY_DELETE_LOCAL_PHOTO)

    var deleteLocalPhoto: Boolean
        get() = sharedPref.getBoolean(KEY_DELETE_LOCAL_PHOTO, false)
        set(value) {
            sharedPref.edit { putBoolean(KEY_DELETE_LOCAL_PHOTO, value) }
        }

    /**
     * Personal and team libraries keep separate flags, chosen by inTeamLib.
     */
    fun getIsTimelineGpsFetched(inTeamLib: Boolean): Boolean =
        sharedPref.getBoolean(if (inTeamLib) IS_TEAM_TIMELINE_GPS_FETCHED else IS_TIMELINE_GPS_FETCHED, false)

    fun setIsTimelineGpsFetched(inTeamLib: Boolean, value: Boolean) =
        sharedPref.edit { putBoolean(if (inTeamLib) IS_TEAM_TIMELINE_GPS_FETCHED else IS_TIMELINE_GPS_FETCHED, value) }

    /**
     * A missing profile or photo is saved as an empty string. postValue lets this run off the main
     * thread; observers get the photo on the main thread.
     */
    fun parseUserInfoData(data: UserInfoObjectVo) {
        val id = data.id
        val photo = data.profile?.photo.orEmpty()
        sharedPref.edit {
            putLong(KEY_USER_INFO_ID, id)
            putString(KEY_USER_INFO_PHOTO, photo)
        }
        userInfoPhotoLiveData.postValue(photo)
    }

    var hasShownEditLiveWarning: Boolean
        get() = sharedPref.getBoolean(KEY_HAS_SHOWN_EDIT_LIVE_WARNING, false)
        set(value) = sharedPref.edit { putBoolean(KEY_HAS_SHOWN_EDIT_LIVE_WARNING, value) }

    /**
     * All removals go into one edit and are applied together. Removed keys then read back as their
     * getter defaults, for example -1 for userInfoId and TIMELINE for homeListMode. The LiveData
     * and the smart album event are left untouched.
     */
    fun logoutClean() {
        sharedPref.edit {
            remove(KEY_USER_INFO_ID)
            remove(KEY_USER_INFO_PHOTO)
            remove(INT_HOME_LIST_MODE)
            remove(INT_TIMELINE_VIEW_MODE)
            remove(IS_HOME_IN_TEAM_LIB)
            remove(SHARED_TAB_POSITION)
            remove(KEY_HAS_SHOWN_SWITCH_TO_FOLDER_VIEW_DIALOG)
            remove(KEY_IS_NEED_TO_SHOW_SERVER_MIGRATION_FINISHED)
            remove(IS_TIMELINE_GPS_FETCHED)
            remove(IS_TEAM_TIMELINE_GPS_FETCHED)
            remove(KEY_SHARE_EXT_FOLDER_SHORTCUTS)
            remove(KEY_SHARE_EXT_LAST_SHORTCUTS)
            remove(KEY_ALBUM_FILTER_TYPE)
            remove(KEY_HAS_SHOWN_EDIT_LIVE_WARNING)
            remove(KEY_USER_DISMISSED_SHOW_BACKUP_ON_HOME)
            // Iterates every SmartAlbumType entry, so each per-type team-library flag is removed,
            // including types that were never set.
            AlbumRepository.SmartAlbumType.entries.forEach { type ->
                remove(IS_SMART_ALBUM_IN_TEAM_LIB_PREFIX + type.type)
            }
        }
    }

    /**
     * Stored by value; displayString is a fixed English label.
     */
    enum class DeviceConversionMode(val value: String, val displayString: String) {
        OFF("_off", "Off"),
        ON("_on","Photos and Videos");

        val isEnabled: Boolean
            get() = this == ON

        companion object {
            /**
             * Only the exact "_off" decodes to OFF. Any other string, including null or "",
             * decodes to ON.
             */
            fun fromValue(value: String?): DeviceConversionMode {
                return when (value) {
                    OFF.value -> OFF
                    else -> ON
                }
            }
        }
    }

    enum class DuplicateAction(val value: String) {
        IGNORE("ignore"),
        RENAME("rename");

        companion object {
            /**
             * Only "ignore" decodes to IGNORE; everything else, including null, decodes to RENAME.
             */
            fun fromValue(value: String?): DuplicateAction {
                return when (value) {
                    IGNORE.value -> IGNORE
                    else -> RENAME
                }
            }
        }
    }

    enum class CopyMoveAction(val value: String) {
        OVERWRITE("overwrite"),
        SKIP("skip");

        companion object {
            /**
             * Only "skip" decodes to SKIP; everything else, including null, decodes to OVERWRITE.
             */
            fun fromValue(value: String?): CopyMoveAction {
                return when (value) {
                    SKIP.value -> SKIP
                    else -> OVERWRITE
                }
            }
        }
    }

    /**
     * This class persists the filter by enum name; stringRes and udcName are not read here.
     */
    enum class AlbumFilterType(@StringRes val stringRes: Int, val udcName: String) {
        ALL_ALBUMS(R.string.str_all_albums, "all_album"),
        MY_ALBUMS(R.string.str_my_albums, "my_album");

        fun isAllAlbums(): Boolean = this == ALL_ALBUMS

        companion object {
            /**
             * Compares against the enum name, so only "MY_ALBUMS" decodes to MY_ALBUMS and null or
             * anything else gives ALL_ALBUMS.
             */
            fun fromName(type: String?): AlbumFilterType =
                if (type == MY_ALBUMS.name) MY_ALBUMS else ALL_ALBUMS
        }
    }

    /**
     * These strings are the keys of data already saved on the device, so renaming any of them
     * makes existing values unreachable. The non-private ones can be referenced from outside this
     * class.
     */
    companion object {
        private const val KEY_USER_INFO_ID = "user_info_id"
        private const val KEY_USER_INFO_PHOTO = "user_info_photo"

        private const val INT_HOME_LIST_MODE = "home_list_mode"
        private const val INT_TIMELINE_VIEW_MODE = "timeline_view_mode"

        private const val ENABLED_SMART_ALBUMS = "enable_smart_albums"

        const val PLAYER_USE_HTTP = "player_use_http"
        const val PLAYER_HTTP_PORT = "player_http_port"
        const val PLAY_QUALITY = "play_quality"

        private const val KEY_SLIDESHOW_SPEED = "slideshow_speed"
        private const val KEY_SLIDESHOW_IS_SHUFFLE = "slideshow_is_shuffle"
        private const val FOLDER_VIEW_ROOT_ID = "folder_view_root_id"
        private const val FOLDER_VIEW_TEAM_ROOT_ID = "folder_view_team_root_id"
        private const val DISPLAY_DATE_AND_LOCATION_INFO = "display_date_and_location_info"
        const val CACHE_LIMIT = "cache_limit"

        private const val IS_HOME_IN_TEAM_LIB = "is_home_in_team_lib"
        private const val IS_PLACE_IN_MAP_VIEW = "is_place_in_map_view"
        /**
         * Combined with each SmartAlbumType.type, both in the smart album accessors and in
         * logoutClean.
         */
        private const val IS_SMART_ALBUM_IN_TEAM_LIB_PREFIX = "is_smart_album_in_team_lib_"

        private const val SHARED_TAB_POSITION = "shared_tab_position"

        const val DEVICE_CONVERSION = "device_conversion"

        private const val KEY_NAS_RAM_SIZE = "nas_ram_size"
        const val KEY_DEV_MAX_UPLOAD_COUNT = "key_dev_max_upload_count"
        const val KEY_DEV_LOG_REQUEST_TIME = "key_dev_log_request_time"
        const val KEY_DEV_LOG_QUICK_CONNECT_FULL_TRANSACTION =
            "key_dev_log_quick_connect_full_transaction"
        const val KEY_DEV_LOG_CHROMECAST_RECEIVER_ERROR = "key_dev_log_chromecast_receiver_error"
        private const val KEY_DEV_ENABLE_MORE_CACHE_SIZE_LIMITS =
            "key_dev_enable_more_cache_size_limits"
        private const val KEY_USER_DISMISSED_SHOW_BACKUP_ON_HOME = "key_user_dismissed_show_backup_on_home"
        const val KEY_DEV_SHOW_BACKUP_ON_HOME = "key_dev_show_backup_on_home"

        private const val KEY_COPY_MOVE_DEFAULT_ACTION = "copy_move_default_action"

        private const val KEY_UPLOAD_DEFAULT_ACTION = "upload_default_action"
        private const val KEY_WIZARD_SHOW_PHOTO_BACKUP_PAGE = "wizard_show_photo_backup_page"
        private const val KEY_IGNORE_ILLEGAL_CERTIFICATE_WHEN_PLAY_VIDEO =
            "ignore_illegal_certificate_when play_video"
        private const val KEY_HAS_SHOWN_SWITCH_TO_FOLDER_VIEW_DIALOG =
            "has_shown_switch_to_folder_view_dialog"
        private const val KEY_IS_NEED_TO_SHOW_SERVER_MIGRATION_FINISHED =
            "is_need_to_show_server_migration_finished"
        private const val KEY_MAP_VIEW_TYPE = "map_view_type"
        private const val KEY_APPLY_PERMISSION_TO_SUBFOLDERS = "apply_permission_to_subfolders"
        private const val KEY_SHARE_EXT_LAST_SHORTCUTS = "key_share_ext_last_shortcuts"
        private const val KEY_SHARE_EXT_FOLDER_SHORTCUTS = "key_share_ext_folder_shortcuts"
        private const val KEY_RENAME_BEFORE_UPLOAD = "rename_before_upload"
        private const val KEY_HAS_SHOWN_FAVORITE_PROMOTION = "key_has_shown_favorite_promotion"
        private const val KEY_SHOW_APP_WIDGET_PROMOTION = "key_show_app_widget_promotion"
        private const val KEY_LAST_MODIFIED_BACKUP_CONFIG_TIME = "last_modified_backup_config_time"
        private const val HAS_SHOWN_NOTIFICATION_PERMISSION_REQUEST = "has_shown_notification_permission_request"
        private const val KEY_HAS_SHOWN_BATTERY_OPTIMIZATION_DIALOG = "has_shown_battery_optimization_dialog"
        private const val KEY_HAS_SHOWN_AME_DEFECT_DIALOG = "has_shown_ame_defect_dialog"
        private const val KEY_HAS_SHOWN_AME_REINDEX_DIALOG = "has_shown_ame_reindex_dialog"
        private const val KEY_HAS_SHOWN_AME_ENABLE_CONVERSION_DIALOG = "has_shown_ame_enable_conversion_dialog"
        private const val KEY_HAS_SHOWN_AME_ENABLE_CONVERSION_SNACKBAR = "has_shown_ame_enable_conversion_snackbar"
        private const val KEY_SHOW_SLEEP_BACKUP_PROMO = "show_sleep_backup_promotion"
        private const val KEY_SLEEP_BACKUP_PROMO_LAST_SHOWN_TIME = "sleep_backup_promotion_last_shown_time"
        private const val IS_TIMELINE_GPS_FETCHED = "is_timeline_gps_fetched"
        private const val IS_TEAM_TIMELINE_GPS_FETCHED = "is_team_timeline_gps_fetched"
        private const val KEY_ALBUM_FILTER_TYPE = "album_filter_type"
        /**
         * Public, unlike most keys, and also checked with contains by hasDeleteLocalPhotoFlag.
         */
        const val KEY_DELETE_LOCAL_PHOTO = "delete_local_photo"
        private const val KEY_HAS_SHOWN_EDIT_LIVE_WARNING = "key_has_shown_edit_live_warning"
    }
}
