/*
 * Collects app settings and usage counters and reports them as analytics events at most once per
 * 28-day window. The state that must persist lives in a dedicated SharedPreferences: the last
 * report time, a manual-upload counter, and flags for sleep-time backup and the two widgets, which
 * other code sets through the public members. logEventEvery28Days decides whether a window has
 * elapsed, stamps the new time first, then runs every log method in a fixed order on an IO
 * coroutine in AppScope. Each log method reads preferences or backup config, maps the values to
 * fixed label strings in a Bundle, and hands it to FirebaseAnalyticsUtil.logEvent.
 */
package com.zalvono.projectkailash.util.firebase

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import androidx.core.content.edit
import androidx.core.os.bundleOf
import com.zalvono.projectkailash.appwidget.albums.datasource.AlbumsPreferenceManager
import com.zalvono.projectkailash.datasource.PreferenceManager
import com.zalvono.projectkailash.datasource.network.AppScope
import com.zalvono.projectkailash.datasource.network.ConnectionManager
import com.zalvono.projectkailash.datasource.network.item.ApiCapabilities
import com.zalvono.projectkailash.photobackup.PhotoBackupConfig
import com.zalvono.projectkailash.photobackup.ui.BatteryOptimizationInfoDialog
import com.zalvono.projectkailash.photobackup.ui.PBChooseSourceManager
import com.zalvono.projectkailash.ui.main.HomeFragment
import com.zalvono.projectkailash.ui.timeline.TimelineAdapter
import com.zalvono.symediawatcher.core.WatcherSettings
import java.util.Date
import javax.inject.Inject
import javax.inject.Named
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@Singleton
class PeriodUserDataHelper @Inject constructor(
    private val context: Context,
    @Named("firebase_analytics")
    private val sharedPreferences: SharedPreferences,
    private val firebaseAnalyticsUtil: FirebaseAnalyticsUtil,
    private val preferenceManager: PreferenceManager,
    private val backupConfig: PhotoBackupConfig,
    private val albumsWidgetPreferenceManager: AlbumsPreferenceManager,
    private val connectionManager: ConnectionManager) {

    /**
     * Backed by SharedPreferences rather than memory, so the window survives restarts; an absent
     * key reads as 0, giving Date(0), which logEventEvery28Days treats as never saved.
     */
    private var lastLogDate: Date
        set(logDate) {
            sharedPreferences.edit {
                putLong(KEY_LAST_LOG_TIME, logDate.time)
            }
        }
        get() = Date(sharedPreferences.getLong(KEY_LAST_LOG_TIME, 0))

    /**
     * Counts manual uploads in the current window; reduced by the reported amount after each
     * report and cleared when the clock moves backwards.
     */
    private var manualUploadActionCount: Int
        set(count) {
            // Each get or set is a separate preferences access, so += and -= on this property are
            // a read followed by a write; callers wrap them in synchronized(this) so concurrent
            // increments are not lost.
            sharedPreferences.edit {
                putInt(KEY_MANUAL_UPLOAD_ACTION_COUNT, count)
            }
        }
        get() = sharedPreferences.getInt(KEY_MANUAL_UPLOAD_ACTION_COUNT, 0)

    /**
     * Set by sleepTimeBackupEnabled and cleared only inside logBackupStatus when backup is
     * activated, so it stays true across reports made while backup is off.
     */
    private var enableSleepTimeBackupOnce: Boolean
        set(isBackup) {
            sharedPreferences.edit {
                putBoolean(KEY_ENABLE_SLEEP_TIME_BACKUP_ONCE, isBackup)
            }
        }
        get() = sharedPreferences.getBoolean(KEY_ENABLE_SLEEP_TIME_BACKUP_ONCE, false)

    /**
     * Public flag written by other code and read by logWidgetSet; it reads as false until
     * something writes it.
     */
    var enableThrowbackWidget: Boolean
        set(isEnable) {
            sharedPreferences.edit {
                putBoolean(KEY_ENABLE_THROWBACK_WIDGET, isEnable)
            }
        }
        get() = sharedPreferences.getBoolean(KEY_ENABLE_THROWBACK_WIDGET, false)

    /**
     * Same storage pattern as enableThrowbackWidget; when true, logWidgetSet also reports which
     * album-widget kinds have settings.
     */
    var enableAlbumWidget: Boolean
        set(isEnable) {
            sharedPreferences.edit {
                putBoolean(KEY_ENABLE_ALBUM_WIDGET, isEnable)
            }
        }
        get() = sharedPreferences.getBoolean(KEY_ENABLE_ALBUM_WIDGET, false)

    /**
     * Locks on this helper, the same monitor logManualUploadActionCount uses for its snapshot and
     * subtraction, so increments made during a report are kept.
     */
    fun increaseManualUploadActionCount() {
        synchronized(this) {
            manualUploadActionCount += 1
        }
    }

    /**
     * The flag is one-shot per report, since logBackupStatus resets it after sending it.
     */
    fun sleepTimeBackupEnabled() {
        enableSleepTimeBackupOnce = true
    }

    /**
     * Compare now time to lastLogDate to log events every 28 days.
     * Set lastLogDate to now if 28 days have passed, if now time < lastLogDate time or we don't save any lastLogDate
     */
    fun logEventEvery28Days(apiCapabilities: ApiCapabilities) {
        // Wall-clock time, so a change to the device clock can place now before the saved date.
        val now = Date()

        // No lastLogDate saved yet
        if (lastLogDate.time == 0L) {
            // On the first call this stamps now, so the 28-day check below fails and the first
            // report comes only 28 days later.
            lastLogDate = now
        }

        // Reset user data when now time < lastLogDate time
        if (now.time < lastLogDate.time) {
            lastLogDate = now
            // Counts gathered before the clock moved back are dropped together with the old date.
            manualUploadActionCount = 0
        }

        // The 28L makes the product Long: 86400000 * 28 = 2,419,200,000, above the Int maximum of
        // 2,147,483,647. Example: with a date saved on day 0, a call on day 27 skips and a call on
        // day 28 or later reports.
        if (now.time >= lastLogDate.time + MILLISECONDS_PER_DAY * 28L) {
            // Stamped before launching, so calls arriving while the coroutine runs see the new
            // date and do not start a second report.
            lastLogDate = now
            // Reporting runs off the caller's thread; the calls run one after another in this
            // order, and logBackupStatus and logManualUploadActionCount change stored state as
            // they go.
            AppScope.launch(Dispatchers.IO) {
                logCurrentViewType()
                logCurrentTimeRange()
                logSpaceTypeSetup()
                logBackupStatus(apiCapabilities)
                logManualUploadActionCount()
                logUserSettings()
                logAlbumListFilterSetup()
                logWidgetSet()
                logDeleteSetting()
            }
        }
    }

    /**
     * Any mode other than TIMELINE reports as folder view.
     */
    private fun logCurrentViewType() {
        val bundle = Bundle()
        val viewType = when (preferenceManager.homeListMode) {
            HomeFragment.HomeListMode.TIMELINE -> VIEW_TYPE_STATUS_TIMELINE
            else -> VIEW_TYPE_STATUS_FOLDER
        }
        bundle.putString(KEY_VIEW_TYPE_STATUS, viewType)
        firebaseAnalyticsUtil.logEvent(EVENT_VIEW_TYPE_SETUP, bundle)
    }

    private fun logCurrentTimeRange() {
        val bundle = Bundle()
        // MONTH and YEAR map directly; every other view mode falls through to day.
        val timeRange = when (preferenceManager.timelineViewMode) {
            TimelineAdapter.ViewMode.MONTH -> TIME_RANGE_STATUS_MONTH
            TimelineAdapter.ViewMode.YEAR -> TIME_RANGE_STATUS_YEAR
            else -> TIME_RANGE_STATUS_DAY
        }
        bundle.putString(KEY_TIME_RANGE_STATUS, timeRange)
        firebaseAnalyticsUtil.logEvent(EVENT_TIME_RANGE_SETUP, bundle)
    }

    private fun logSpaceTypeSetup() {
        val bundle = Bundle()
        // Reports shared when the home view is in the team library, personal otherwise.
        val spaceType = if (preferenceManager.isHomeInTeamLib) {
            SPACE_TYPE_SHARE
        } else {
            SPACE_TYPE_PERSONAL
        }
        bundle.putString(KEY_SPACE_TYPE, spaceType)
        firebaseAnalyticsUtil.logEvent(EVENT_SPACE_TYPE_SETUP, bundle)
    }

    /**
     * The activated flag is always sent; the detailed keys are added only when backup is
     * activated, so a disabled backup yields a one-key event.
     */
    private fun logBackupStatus(apiCapabilities: ApiCapabilities) {
        val bundle = Bundle()
        // backup activated or not
        val isBackupActivated = backupConfig.isBackupActivated
        bundle.putString(KEY_BACKUP_SETTINGS, if (isBackupActivated) ENABLE else DISABLE)

        if (isBackupActivated) {
            // backup space
            val space = if (backupConfig.backupDestinationSpace.isTeamSpace) {
                BACKUP_SPACE_SHARED
            } else {
                BACKUP_SPACE_PERSONAL
            }
            bundle.putString(KEY_BACKUP_SPACE, space)

            // backup location
            val isCustomFolder = if (backupConfig.createDateFolders) ENABLE else DISABLE
            // An empty destination path means the default location; which year-month key is used
            // depends on default versus customized destination, and it is sent only when the
            // server supports custom upload date folders.
            if (backupConfig.backupDestinationPath.isEmpty()) {
                bundle.putString(KEY_BACKUP_DESTINATION, BACKUP_PATH_DEFAULT)
                if (apiCapabilities.isSupportCustomUploadDateFolder) {
                    bundle.putString(KEY_CREATE_YEAR_MONTH_DEFAULT, isCustomFolder)
                }
            } else {
                bundle.putString(KEY_BACKUP_DESTINATION, BACKUP_PATH_CUSTOMIZED)
                if (apiCapabilities.isSupportCustomUploadDateFolder) {
                    bundle.putString(KEY_CREATE_YEAR_MONTH_CUSTOMIZE, isCustomFolder)
                }
            }

            // backup rule
            val lastBackupSource = when (backupConfig.lastBackupRule) {
                PBChooseSourceManager.BackupRule.NOW -> BACKUP_RULE_NEW_ONLY
                PBChooseSourceManager.BackupRule.ALL -> BACKUP_RULE_ALL
                PBChooseSourceManager.BackupRule.RESUME -> BACKUP_RULE_RESTORE
                else -> ""
            }
            // Rules outside the three known ones map to an empty string, and the key is left out
            // rather than sent empty.
            if (lastBackupSource.isNotEmpty()) {
                bundle.putString(KEY_BACKUP_RULE, lastBackupSource)
            }

            // conditions
            bundle.putString(KEY_WIFI_ONLY, if (backupConfig.uploadWifiOnly) ENABLE else DISABLE)
            bundle.putString(KEY_PHOTOS_ONLY, if (backupConfig.uploadPhotoOnly) ENABLE else DISABLE)
            bundle.putString(KEY_ANDROID_CHARGE_ONLY, if (backupConfig.uploadChargeOnly) ENABLE else DISABLE)
            // Queries the system at report time rather than reading a stored setting.
            bundle.putString(KEY_ANDROID_IGNORE_BATTERY_OPTIMIZATION, if (BatteryOptimizationInfoDialog.isIgnoringBatteryOptimization(context)) ENABLE else DISABLE)
            // Compared against the DCIM mode id; any other source mode reports as others.
            val androidBackupSource = when (backupConfig.backupSourceMode) {
                WatcherSettings.BackupSourceMode.DCIM.id -> BACKUP_SOURCE_DEFAULT
                else -> BACKUP_SOURCE_OTHERS
            }
            bundle.putString(KEY_ANDROID_BACKUP_SOURCE, androidBackupSource)

            // enable sleep time background upload at least once
            bundle.putString(KEY_ENABLE_SLEEP_TIME_BACKUP_ONCE, enableSleepTimeBackupOnce.toString())
            // Cleared after reading, so the next report states only whether a sleep-time backup
            // ran in the new window; the same key string names both the stored flag and the bundle
            // field.
            enableSleepTimeBackupOnce = false
        }
        firebaseAnalyticsUtil.logEvent(EVENT_BACKUP_STATUS, bundle)
    }

    private fun logManualUploadActionCount() {
        val bundle = Bundle()
        // Snapshot taken under the lock so that the bucket and the later subtraction use the same
        // number.
        val actionCount = synchronized(this) { manualUploadActionCount }
        // Buckets use inclusive upper bounds: 0 to 10, 11 to 20, 21 to 30, then 31 and above; a
        // count of 20 lands in 11_20.
        val count = when {
            actionCount <= 10 -> UPLOAD_ACTION_COUNT_0_10
            actionCount <= 20 -> UPLOAD_ACTION_COUNT_11_20
            actionCount <= 30 -> UPLOAD_ACTION_COUNT_21_30
            else -> UPLOAD_ACTION_COUNT_31up
        }
        bundle.putString(KEY_UPLOAD_ACTION_COUNT, count)
        firebaseAnalyticsUtil.logEvent(EVENT_MANUAL_UPLOAD_ACTION_COUNT, bundle)

        // remove the reported actions from user data
        synchronized(this) {
            // Subtracts the snapshot instead of zeroing: if 12 were reported and 3 uploads arrived
            // meanwhile, the stored 15 becomes 3 and carries into the next window.
            manualUploadActionCount -= actionCount
        }
    }

    private fun logUserSettings() {
        // log user settings
        val bundle = Bundle()
        // Only the rename-before-upload preference is reported in this event.
        bundle.putString(KEY_RENAME_BY_TIME_TAKEN, if (preferenceManager.renameBeforeUpload) ENABLE else DISABLE)
        firebaseAnalyticsUtil.logEvent(EVENT_SETTING, bundle)
    }

    private fun logAlbumListFilterSetup() {
        val bundle = Bundle()

        // Sends the filter's udcName directly rather than mapping it to a label constant.
        val filterState = preferenceManager.albumFilterBy.udcName
        bundle.putString(FILTER_STATUS, filterState)
        firebaseAnalyticsUtil.logEvent(EVENT_ALBUM_LIST_FILTER_SETUP, bundle)
    }

    private fun logWidgetSet() {
        // Order matters: both flags are tested first, since either single-flag branch would
        // otherwise match that case.
        val status = when {
            enableThrowbackWidget && enableAlbumWidget -> WIDGET_USAGE_ALL
            enableThrowbackWidget -> WIDGET_USAGE_THROWBACK
            enableAlbumWidget -> WIDGET_USAGE_ALBUM
            else -> WIDGET_USAGE_NONE
        }

        val bundle = Bundle()
        bundle.putString(KEY_WIDGET_USAGE, status)

        if (enableAlbumWidget) {
            // All three lookups run whenever the album widget is on, though the favorite result is
            // sent only when favorites are supported.
            val hasPeopleWidgetSettings = albumsWidgetPreferenceManager.hasPeopleSetting(context).toString()
            val hasNormalWidgetSettings = albumsWidgetPreferenceManager.hasNormalSetting(context).toString()
            val hasFavoriteWidgetSettings = albumsWidgetPreferenceManager.hasFavoriteSetting(context).toString()
            bundle.putString(KEY_WIDGET_PEOPLE_ALBUM, hasPeopleWidgetSettings)
            bundle.putString(KEY_WIDGET_NORMAL_ALBUM, hasNormalWidgetSettings)
            // Uses the capabilities held by connectionManager, not the ApiCapabilities passed into
            // logEventEvery28Days.
            if (connectionManager.apiCapabilities.isSupportFavorite) {
                bundle.putString(KEY_WIDGET_FAVORITE_ALBUM, hasFavoriteWidgetSettings)
            }
        }
        firebaseAnalyticsUtil.logEvent(EVENT_SYNO_WIDGET_USAGE, bundle)
    }

    private fun logDeleteSetting() {
        // A true deleteLocalPhoto reports deletion on both NAS and phone; false reports NAS only.
        val deleteSettingType = if (preferenceManager.deleteLocalPhoto) {
            NAS_AND_PHONE
        } else {
            NAS_ONLY
        }
        firebaseAnalyticsUtil.logEvent(
            EVENT_SYNO_DELETE_SETTING,
            bundleOf(KEY_DELETE_SETTING_TYPE to deleteSettingType)
        )
    }

    /**
     * KEY_LAST_LOG_TIME, KEY_MANUAL_UPLOAD_ACTION_COUNT and the sleep-time and widget flag keys
     * name stored preferences, while the rest name Bundle fields or values;
     * KEY_ENABLE_SLEEP_TIME_BACKUP_ONCE serves both roles.
     */
    companion object {
        const val PREF_NAME = "firebase_analytics"
        private const val KEY_LAST_LOG_TIME = "last_log_time" // store last log time in firebase_analytics sharedPreference
        private const val KEY_MANUAL_UPLOAD_ACTION_COUNT = "manual_upload_action_count"
        private const val KEY_VIEW_TYPE_STATUS = "view_type_status"
        private const val KEY_TIME_RANGE_STATUS = "time_range_status"
        private const val KEY_SPACE_TYPE = "space_type"
        private const val KEY_BACKUP_SETTINGS = "backup_settings"
        private const val KEY_BACKUP_SPACE = "backup_space"
        private const val KEY_BACKUP_DESTINATION = "backup_destination"
        private const val KEY_CREATE_YEAR_MONTH_DEFAULT = "create_year_month_default"
        private const val KEY_CREATE_YEAR_MONTH_CUSTOMIZE = "create_year_month_customize"
        private const val KEY_BACKUP_RULE = "backup_rule"
        private const val KEY_WIFI_ONLY = "wifi_only"
        private const val KEY_PHOTOS_ONLY = "photos_only"
        private const val KEY_ANDROID_CHARGE_ONLY = "android_charge_only"
        private const val KEY_ANDROID_IGNORE_BATTERY_OPTIMIZATION = "android_ignore_battery_optimization"
        private const val KEY_ANDROID_BACKUP_SOURCE = "android_backup_source"
        private const val KEY_ENABLE_SLEEP_TIME_BACKUP_ONCE = "enable_sleep_time_backup_once"
        private const val KEY_UPLOAD_ACTION_COUNT = "upload_action_count"
        private const val KEY_RENAME_BY_TIME_TAKEN = "rename_by_time_taken"
        private const val KEY_DELETE_SETTING_TYPE = "delete_setting_type"
        private const val KEY_ENABLE_THROWBACK_WIDGET = "enable_throwback_widget"
        private const val KEY_ENABLE_ALBUM_WIDGET = "enable_album_widget"
        private const val KEY_WIDGET_USAGE = "widget_usage"
        private const val KEY_WIDGET_PEOPLE_ALBUM = "widget_people_album"
        private const val KEY_WIDGET_NORMAL_ALBUM = "widget_normal_album"
        private const val KEY_WIDGET_FAVORITE_ALBUM = "widget_favorite_album"
        private const val FILTER_STATUS = "filter_status"

        /**
         * Shared on/off labels for the boolean settings, except the sleep-time and album-widget
         * values, which are sent as Boolean toString results.
         */
        private const val ENABLE = "enable"
        private const val DISABLE = "disable"
        private const val WIDGET_USAGE_ALL = "all"
        private const val WIDGET_USAGE_THROWBACK = "throwback"
        private const val WIDGET_USAGE_ALBUM = "album"
        private const val WIDGET_USAGE_NONE = "none"

        private const val MILLISECONDS_PER_DAY = 86400000 // 1000 * 60 * 60 * 24

        // value
        private const val SPACE_TYPE_PERSONAL = "personal"
        private const val SPACE_TYPE_SHARE = "shared"
        private const val VIEW_TYPE_STATUS_TIMELINE = "timeline_view"
        private const val VIEW_TYPE_STATUS_FOLDER = "folder_view"
        private const val TIME_RANGE_STATUS_DAY = "day"
        private const val TIME_RANGE_STATUS_MONTH = "month"
        private const val TIME_RANGE_STATUS_YEAR = "year"
        private const val BACKUP_SPACE_PERSONAL = "personal"
        private const val BACKUP_SPACE_SHARED = "shared"
        private const val BACKUP_PATH_DEFAULT = "default"
        private const val BACKUP_PATH_CUSTOMIZED = "customized"
        private const val BACKUP_RULE_NEW_ONLY = "new_only"
        private const val BACKUP_RULE_ALL = "all"
        private const val BACKUP_RULE_RESTORE = "restore"
        private const val BACKUP_SOURCE_DEFAULT = "default"
        private const val BACKUP_SOURCE_OTHERS = "others"
        /**
         * Labels for the inclusive buckets chosen in logManualUploadActionCount.
         */
        private const val UPLOAD_ACTION_COUNT_0_10 = "0_10"
        private const val UPLOAD_ACTION_COUNT_11_20 = "11_20"
        private const val UPLOAD_ACTION_COUNT_21_30 = "21_30"
        private const val UPLOAD_ACTION_COUNT_31up = "31up"
        private const val NAS_ONLY = "nas_only"
        private const val NAS_AND_PHONE = "nas_and_phone"

        private const val EVENT_SPACE_TYPE_SETUP = "syno_space_type_setup"
        private const val EVENT_VIEW_TYPE_SETUP = "syno_view_type_setup"
        private const val EVENT_TIME_RANGE_SETUP = "syno_time_range_setup"
        private const val EVENT_BACKUP_STATUS = "syno_backup_status"
        private const val EVENT_MANUAL_UPLOAD_ACTION_COUNT = "syno_manual_upload_action_count"
        private const val EVENT_SETTING = "syno_settings"
        private const val EVENT_ALBUM_LIST_FILTER_SETUP = "syno_album_list_filter_setup"
        private const val EVENT_SYNO_WIDGET_USAGE = "syno_widget_usage"
        private const val EVENT_SYNO_DELETE_SETTING = "syno_delete_setting"
    }
}
