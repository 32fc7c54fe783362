/*
 * Turns app-level choices and outcomes into named analytics events. Each public method maps its
 * arguments onto fixed string labels, packs them into an Android Bundle and passes the event name
 * and bundle to the injected FirebaseAnalyticsUtil's logEvent. Counts and clock times are reduced
 * to coarse range labels by ordered when-chains inside the methods. The companion's bucketDbRepair
 * functions let callers pre-bucket numbers before handing them to logDbRepair as strings. The
 * class keeps no state beyond the injected util, so its methods can be called in any order. Some
 * methods log nothing for certain inputs, and logVideoConvertError also reports the throwable to
 * CrashlyticsUtil.
 */
package com.zalvono.projectkailash.util.firebase

import android.os.Bundle

import androidx.core.os.bundleOf

import com.zalvono.projectkailash.datasource.AlbumRepository
import com.zalvono.projectkailash.datasource.PreferenceManager
import com.zalvono.projectkailash.datasource.network.api.ApiBrowseFolder
import com.zalvono.projectkailash.datasource.network.exception.ApiException
import com.zalvono.projectkailash.freeupspace.FreeUpPreference
import com.zalvono.projectkailash.ui.main.HomeFragment
import com.zalvono.projectkailash.ui.timeline.TimelineAdapter
import com.zalvono.projectkailash.upload.datasource.UploadType
import com.zalvono.projectkailash.util.CrashlyticsUtil

import java.time.DayOfWeek
import java.time.LocalDateTime
import java.time.LocalTime

import javax.inject.Inject

import org.apache.commons.lang3.exception.ExceptionUtils

/**
 * Built through constructor injection. Event names, parameter keys and value labels all live in
 * the companion object, and many of them are private, so callers reach those labels only through
 * the typed method parameters.
 */
class FirebaseAnalyticsHelper @Inject constructor(
    private val firebaseAnalyticsUtil: FirebaseAnalyticsUtil
) {

    /**
     * Any mode other than TIMELINE is reported as folder_view, so a new HomeListMode value would
     * be logged as the folder view without any compile error.
     */
    fun logViewTypeChange(viewType: HomeFragment.HomeListMode) {
        val bundle = Bundle().apply {
            putString(KEY_VIEW_TYPE_CHANGE_TO, when (viewType) {
                HomeFragment.HomeListMode.TIMELINE -> VIEW_TYPE_CHANGE_TO_TIMELINE_VIEW
                else -> VIEW_TYPE_CHANGE_TO_FOLDER_VIEW
            })
        }
        firebaseAnalyticsUtil.logEvent(EVENT_VIEW_TYPE_CHANGE, bundle)
    }

    /**
     * Sends two parameters in one event: how the range was changed (gesture or the more option)
     * and the range it changed to.
     */
    fun logTimeRangeChangeWay(byGesture: Boolean, viewMode: TimelineAdapter.ViewMode) {
        val bundle = Bundle().apply {
            putString(KEY_TIME_RANGE_CHANGE_WAY, if (byGesture) TIME_RANGE_CHANGE_WAY_GESTURE else TIME_RANGE_CHANGE_WAY_MORE)
            // This when has no else branch, so adding a value to TimelineAdapter.ViewMode stops
            // this expression compiling until a label is added here.
            val timerange = when (viewMode) {
                TimelineAdapter.ViewMode.YEAR -> TIMERANGE_CHANGE_TO_YEAR
                TimelineAdapter.ViewMode.MONTH -> TIMERANGE_CHANGE_TO_MONTH
                TimelineAdapter.ViewMode.DAY -> TIMERANGE_CHANGE_TO_DAY
            }
            putString(KEY_TIMERANGE_CHANGE_TO, timerange)
        }
        firebaseAnalyticsUtil.logEvent(EVENT_TIME_RANGE_CHANGE_WAY, bundle)
    }

    /**
     * inTeamLib true is logged as shared, false as personal.
     */
    fun logSpaceChangeTo(inTeamLib: Boolean) {
        val bundle = Bundle().apply {
            putString(KEY_SPACE_TYPE_CHANGE_TO,
                if (inTeamLib) SPACE_TYPE_SHARE else SPACE_TYPE_PERSONAL)
        }
        firebaseAnalyticsUtil.logEvent(EVENT_SPACE_CHANGE_TO, bundle)
    }

    /**
     * Reduces the raw count to a range label, so only the bucket is sent, never the exact number.
     */
    fun logManualUploadItemCount(count: Int) {
        val bundle = Bundle().apply {
            // Branches are tried top to bottom against inclusive upper bounds: 7 fails <=5 and
            // matches <=10, giving 6_10; 2000 gives 1001_2000 and 2001 falls through to 2001up.
            // Zero and negative counts land in 0_5. The labels spell out these bounds, so changing
            // a threshold means renaming its label too.
            val itemCountKey = when {
                count <= 5 -> UPLOAD_ITEM_COUNT_0_5
                count <= 10 -> UPLOAD_ITEM_COUNT_6_10
                count <= 20 -> UPLOAD_ITEM_COUNT_11_20
                count <= 30 -> UPLOAD_ITEM_COUNT_21_30
                count <= 50 -> UPLOAD_ITEM_COUNT_31_50
                count <= 100 -> UPLOAD_ITEM_COUNT_51_100
                count <= 300 -> UPLOAD_ITEM_COUNT_101_300
                count <= 500 -> UPLOAD_ITEM_COUNT_301_500
                count <= 1000 -> UPLOAD_ITEM_COUNT_501_1000
                count <= 2000 -> UPLOAD_ITEM_COUNT_1001_2000
                else -> UPLOAD_ITEM_COUNT_2001up
            }
            putString(KEY_UPLOAD_ITEM_COUNT, itemCountKey)
        }
        firebaseAnalyticsUtil.logEvent(EVENT_MANUAL_UPLOAD_ITEM_COUNT, bundle)
    }

    /**
     * Only COPY is logged as copy_to; every other FolderAction value is reported as move_to.
     */
    fun logCopyMoveActionType(action: ApiBrowseFolder.FolderAction) {
        val bundle = Bundle().apply {
            val actionValue = when (action) {
                ApiBrowseFolder.FolderAction.COPY -> ACTION_TYPE_COPY_TO
                else -> ACTION_TYPE_MOVE_TO
            }
            putString(KEY_ACTION_TYPE, actionValue)
        }
        firebaseAnalyticsUtil.logEvent(EVENT_FILE_MANAGEMENT_ACTION, bundle)
    }

    /**
     * Logged with no parameters through the single-argument logEvent form.
     */
    fun logExcludedFormatEvent() {
        firebaseAnalyticsUtil.logEvent(EVENT_EXCLUDED_FORMAT)
    }

    /**
     * Only two login failures are tracked; any other ApiException returns before anything is
     * logged.
     */
    fun logLoginError(apiException: ApiException) {
        val errorValue = when {
            // The package check runs first, so an exception matching both checks is reported as
            // package_not_installed.
            apiException.isPackageNotFoundError() -> LOGIN_ERROR_PACKAGE_NOT_INSTALLED
            apiException.isNoSpaceEnabledError() -> LOGIN_ERROR_NO_SPACE
            else -> null
        }
        // Both labels are non-empty constants, so this returns only for the null produced by the
        // else branch.
        if (errorValue.isNullOrEmpty()) return

        val bundle = Bundle().apply {
            putString(KEY_ERROR_LOGIN_FAILED, errorValue)
        }
        firebaseAnalyticsUtil.logEvent(EVENT_LOGIN_ERROR, bundle)
    }

    /**
     * The container is always sent, but the folder destination is sent only for folder uploads, so
     * isToDefaultFolder is ignored when isToAlbum is true.
     */
    fun logShareExtensionUpload(isToAlbum: Boolean, isToDefaultFolder: Boolean = true) {
        val bundle = Bundle().apply {
            putString(KEY_UPLOAD_TO_CONTAINER,
                if (isToAlbum) UPLOAD_TO_CONTAINER_ALBUM else UPLOAD_TO_CONTAINER_FOLDER)
            if (!isToAlbum) {
                putString(KEY_FOLDER_DESTINATION,
                    if (isToDefaultFolder) FOLDER_DESTINATION_DEFAULT else FOLDER_DESTINATION_DESIGNATED)
            }
        }
        firebaseAnalyticsUtil.logEvent(EVENT_SHARE_EXTENSION_UPLOAD, bundle)
    }

    /**
     * The Boolean is sent as the text true or false rather than as a Bundle boolean.
     */
    fun logCreatePhotoRequest(isLinkedToAlbum: Boolean) {
        val bundle = Bundle().apply {
            putString(KEY_LINKED_TO_ALBUM, isLinkedToAlbum.toString())
        }
        firebaseAnalyticsUtil.logEvent(EVENT_CREATE_PHOTO_REQUEST, bundle)
    }

    fun logEditPhotoRotation() {
        firebaseAnalyticsUtil.logEvent(EVENT_EDIT_ROTATE_PHOTO)
    }

    /**
     * Sends the filter type's udcName as it is, without mapping it through any constant here.
     */
    fun logAlbumListFilterChange(albumFilterType: PreferenceManager.AlbumFilterType) {
        val bundle = Bundle().apply {
            putString(KEY_FILTER_CHANGE_TO, albumFilterType.udcName)
        }
        firebaseAnalyticsUtil.logEvent(EVENT_ALBUM_LIST_FILTER_CHANGE, bundle)
    }

    // Phase and store are always sent; the optional parameters only when given.
    fun logDbRepair(
        phase: String,
        store: String,
        kind: String? = null,
        exception: String? = null,
        stage: String? = null,
        durationBucket: String? = null,
        rowsBucket: String? = null,
        skipsBucket: String? = null,
        entity: String? = null,
        lossBucket: String? = null,
        criticalRowsBucket: String? = null,
    ) {
        // Each optional argument is added only when it is non-null. An empty string is therefore
        // still sent, while a null one leaves its key out of the bundle. The duration, rows,
        // skips, loss and critical-rows arguments are strings that can come from the companion's
        // bucket functions; for example, bucketDbRepairRows(2500) gives 1k_10k.
        val bundle = Bundle().apply {
            putString(KEY_DB_REPAIR_PHASE, phase)
            putString(KEY_DB_REPAIR_STORE, store)
            kind?.let { putString(KEY_DB_REPAIR_KIND, it) }
            exception?.let { putString(KEY_DB_REPAIR_EXCEPTION, it) }
            stage?.let { putString(KEY_DB_REPAIR_STAGE, it) }
            durationBucket?.let { putString(KEY_DB_REPAIR_DURATION, it) }
            rowsBucket?.let { putString(KEY_DB_REPAIR_ROWS, it) }
            skipsBucket?.let { putString(KEY_DB_REPAIR_SKIPS, it) }
            entity?.let { putString(KEY_DB_REPAIR_ENTITY, it) }
            lossBucket?.let { putString(KEY_DB_REPAIR_LOSS, it) }
            criticalRowsBucket?.let { putString(KEY_DB_REPAIR_CRITICAL_ROWS, it) }
        }
        firebaseAnalyticsUtil.logEvent(EVENT_DB_REPAIR, bundle)
    }

    /**
     * Reports the throwable to CrashlyticsUtil first, then logs an analytics event carrying its
     * message and whether it happened during a backup or an upload.
     */
    fun logVideoConvertError(uploadType: UploadType, throwable: Throwable) {
        CrashlyticsUtil.logException(
            "VideoConverter",
            "Failed to convert.",
            throwable
        )
        // An upload type with isBackup true is labeled backup; every other upload type is labeled
        // upload.
        val situation = if (uploadType.isBackup) VAL_BACKUP else VAL_UPLOAD
        val bundle = Bundle().apply {
            // ExceptionUtils.getMessage yields the short class name followed by the message, so
            // the event carries the exception type as well as its text.
            putString(KEY_ANDROID_ERROR, ExceptionUtils.getMessage(throwable))
            putString(KEY_SITUATION, situation)
        }
        firebaseAnalyticsUtil.logEvent(EVENT_VIDEO_CONVERT_ERROR, bundle)
    }

    fun logPlaySlideshow() {
        firebaseAnalyticsUtil.logEvent(EVENT_PLAY_SLIDESHOW)
    }

    /**
     * Only the listed smart album types are tracked; any type that reaches the else branch maps to
     * null and no event is sent.
     */
    fun logSmartAlbumVisit(albumType: AlbumRepository.SmartAlbumType) {
        val value = when (albumType) {
            AlbumRepository.SmartAlbumType.RECENTLY_ADDED -> VAL_RECENTLY_ADDED
            AlbumRepository.SmartAlbumType.SIMILAR -> VAL_SIMILAR
            AlbumRepository.SmartAlbumType.VIDEO -> VAL_VIDEO
            AlbumRepository.SmartAlbumType.PERSON -> VAL_PEOPLE
            AlbumRepository.SmartAlbumType.CONCEPT -> VAL_SUBJECT
            AlbumRepository.SmartAlbumType.TAG -> VAL_TAG
            AlbumRepository.SmartAlbumType.PLACE -> VAL_PLACE
            AlbumRepository.SmartAlbumType.FAVORITE -> VAL_FAVORITE
            else -> null
        }
        // The bundle is built and logged only inside let, so a null value skips logging
        // altogether.
        value?.let {
            val bundle = Bundle().apply { putString(KEY_ALBUM_SELECT, it) }
            firebaseAnalyticsUtil.logEvent(EVENT_SMART_ALBUM_VISIT, bundle)
        }
    }

    /**
     * Non-positive counts return early, so unlike the manual-upload buckets there is no zero
     * bucket here.
     */
    fun logSetupTempShare(itemCount: Int) {
        if (itemCount <= 0) return
        val bundle = Bundle().apply {
            // Inclusive upper bounds are tried in order: 5 gives 1_5, 50 gives 21_50 and 51 gives
            // 50up.
            val itemCountKey = when {
                itemCount <= 5 -> SHARED_ITEM_COUNT_1_5
                itemCount <= 10 -> SHARED_ITEM_COUNT_6_10
                itemCount <= 20 -> SHARED_ITEM_COUNT_11_20
                itemCount <= 50 -> SHARED_ITEM_COUNT_21_50
                else -> SHARED_ITEM_COUNT_50UP
            }
            putString(KEY_SHARED_ITEM_COUNT, itemCountKey)
        }
        firebaseAnalyticsUtil.logEvent(EVENT_TEMP_SHARE_SETUP, bundle)
    }

    /**
     * The time slot and weekday come from the moment this method runs, not from any argument, so
     * they describe the backup start only if the call is made when the backup starts.
     */
    fun logStartSleepBackup(itemCount: Int) {
        // LocalDateTime.now() reads the system clock in the device's default time zone, so the
        // slot follows the device's local time.
        val currentDateTime = LocalDateTime.now()
        val time = currentDateTime.toLocalTime()
        val day = currentDateTime.dayOfWeek
        val bundle = Bundle().apply {
            // Uses the same inclusive scheme as the manual-upload buckets but with a 0_20 floor:
            // 20 gives 0_20, 5000 gives 2001_5000 and 5001 gives 5000up.
            val itemCountKey = when {
                itemCount <= 20 -> BACKUP_ITEM_COUNT_0_20
                itemCount <= 50 -> BACKUP_ITEM_COUNT_21_50
                itemCount <= 100 -> BACKUP_ITEM_COUNT_51_100
                itemCount <= 300 -> BACKUP_ITEM_COUNT_101_300
                itemCount <= 500 -> BACKUP_ITEM_COUNT_301_500
                itemCount <= 1000 -> BACKUP_ITEM_COUNT_501_1000
                itemCount <= 2000 -> BACKUP_ITEM_COUNT_1001_2000
                itemCount <= 5000 -> BACKUP_ITEM_COUNT_2001_5000
                else -> BACKUP_ITEM_COUNT_5000up
            }
            putString(KEY_PHOTOS_TO_BACKUP, itemCountKey)

            // isBefore is strict, so each slot includes its start and excludes its end: 01:59
            // gives 00_02, exactly 02:00 gives 02_04, and anything from 22:00 on falls to 22_24.
            val startTimeKey = when {
                time.isBefore(LocalTime.of(2, 0)) -> BACKUP_START_TIME_00_02
                time.isBefore(LocalTime.of(4, 0)) -> BACKUP_START_TIME_02_04
                time.isBefore(LocalTime.of(6, 0)) -> BACKUP_START_TIME_04_06
                time.isBefore(LocalTime.of(8, 0)) -> BACKUP_START_TIME_06_08
                time.isBefore(LocalTime.of(10, 0)) -> BACKUP_START_TIME_08_10
                time.isBefore(LocalTime.of(12, 0)) -> BACKUP_START_TIME_10_12
                time.isBefore(LocalTime.of(14, 0)) -> BACKUP_START_TIME_12_14
                time.isBefore(LocalTime.of(16, 0)) -> BACKUP_START_TIME_14_16
                time.isBefore(LocalTime.of(18, 0)) -> BACKUP_START_TIME_16_18
                time.isBefore(LocalTime.of(20, 0)) -> BACKUP_START_TIME_18_20
                time.isBefore(LocalTime.of(22, 0)) -> BACKUP_START_TIME_20_22
                else -> BACKUP_START_TIME_22_24
            }
            putString(KEY_START_TIME, startTimeKey)

            // MONDAY through SATURDAY are matched explicitly; the else branch can only be SUNDAY,
            // the one DayOfWeek value left.
            val startDayKey = when (day) {
                DayOfWeek.MONDAY -> BACKUP_START_DAY_MON
                DayOfWeek.TUESDAY -> BACKUP_START_DAY_TUE
                DayOfWeek.WEDNESDAY -> BACKUP_START_DAY_WED
                DayOfWeek.THURSDAY -> BACKUP_START_DAY_THU
                DayOfWeek.FRIDAY -> BACKUP_START_DAY_FRI
                DayOfWeek.SATURDAY -> BACKUP_START_DAY_SAT
                else -> BACKUP_START_DAY_SUN
            }
            putString(KEY_START_DAY, startDayKey)
        }
        firebaseAnalyticsUtil.logEvent(EVENT_SLEEP_TIME_BACKUP_START, bundle)
    }

    /**
     * Any FreeUpMode other than ALL is reported as customized, and the preview flag is sent as the
     * text true or false.
     */
    fun logFreeUpSpace(freeUpMode: FreeUpPreference.FreeUpMode, previewBeforeDelete: Boolean) {
        val bundle = Bundle().apply {
            putString(KEY_FREE_UP_RULE, when (freeUpMode) {
                FreeUpPreference.FreeUpMode.ALL -> FREE_UP_RULE_ALL
                else -> FREE_UP_RULE_CUSTOMIZED
            })
            putString(KEY_FREE_UP_WITH_PREVIEW, previewBeforeDelete.toString())
        }
        firebaseAnalyticsUtil.logEvent(EVENT_FREE_UP_SPACE, bundle)
    }

    /**
     * The four stack methods differ only in event name; each sends the trigger point's valStr
     * under trigger_from.
     */
    fun logRemoveFromStack(triggerPoint: StackOpTriggerPoint) {
        val bundle = Bundle().apply {
            putString(KEY_TRIGGER_FROM, triggerPoint.valStr)
        }
        firebaseAnalyticsUtil.logEvent(EVENT_STACK_REMOVE, bundle)
    }

    fun logUnstack(triggerPoint: StackOpTriggerPoint) {
        val bundle = Bundle().apply {
            putString(KEY_TRIGGER_FROM, triggerPoint.valStr)
        }
        firebaseAnalyticsUtil.logEvent(EVENT_STACK_UNSTACK, bundle)
    }

    fun logSetStackCover(triggerPoint: StackOpTriggerPoint) {
        val bundle = Bundle().apply {
            putString(KEY_TRIGGER_FROM, triggerPoint.valStr)
        }
        firebaseAnalyticsUtil.logEvent(EVENT_STACK_COVER, bundle)
    }

    fun logKeepThisDelRest(triggerPoint: StackOpTriggerPoint) {
        val bundle = Bundle().apply {
            putString(KEY_TRIGGER_FROM, triggerPoint.valStr)
        }
        firebaseAnalyticsUtil.logEvent(EVENT_STACK_KEEP_THIS, bundle)
    }

    /**
     * Passes an explicit null bundle, so the event carries no parameters.
     */
    fun logEnterStackGrid() {
        firebaseAnalyticsUtil.logEvent(EVENT_STACK_GRID_VIEW, null)
    }

    /**
     * Combines the two flags into one of four labels: edited picks manual over default, and
     * deleteLocalPhoto picks nas_and_phone over nas_only. For example, edited=false with
     * deleteLocalPhoto=true gives default_nas_and_phone.
     */
    fun logDeleteSetting(deleteLocalPhoto: Boolean, edited: Boolean) {
        // bundleOf builds the same single-string bundle that the other methods build with
        // Bundle().apply.
        val bundle = bundleOf(
            KEY_DELETE_SETTING_EDITING to when {
                edited && deleteLocalPhoto -> DELETE_SETTING_MANUAL_NAS_PHONE
                edited && !deleteLocalPhoto -> DELETE_SETTING_MANUAL_NAS_ONLY
                !edited && deleteLocalPhoto -> DELETE_SETTING_DEFAULT_NAS_PHONE
                else -> DELETE_SETTING_DEFAULT_NAS_ONLY
            }
        )
        firebaseAnalyticsUtil.logEvent(EVENT_SYNO_DELETE_SETTING_EDITING, bundle)
    }

    /**
     * Ties each screen a stack action can start from to the text sent as trigger_from, so callers
     * cannot pass an arbitrary string.
     */
    enum class StackOpTriggerPoint(val valStr: String) {
        LIGHTBOX(TRIGGER_FROM_LIGHTBOX),
        GRID(TRIGGER_FROM_GRID),
        LIST(TRIGGER_FROM_LIST),
    }

    /**
     * Holds the bucket helpers and the event names, keys and value labels. Public members are
     * visible to other code, while private ones are reachable only through this class's methods.
     */
    companion object {
        // Coarse bucket codes for the db-repair counts and durations.
        fun bucketDbRepairDuration(durationMs: Long): String = when {
            // Bounds are exclusive: 999 ms gives lt_1s, 1000 ms gives 1s_5s, and 120000 ms or more
            // gives gt_120s. Negative durations land in lt_1s.
            durationMs < 1_000L -> "lt_1s"
            durationMs < 5_000L -> "1s_5s"
            durationMs < 30_000L -> "5s_30s"
            durationMs < 120_000L -> "30s_120s"
            else -> "gt_120s"
        }

        fun bucketDbRepairRows(rows: Long): String = when {
            // Zero and negative counts share the 0 label. Above that, the upper bounds are
            // exclusive, so 999 gives lt_1k and exactly 1000 gives 1k_10k.
            rows <= 0L -> "0"
            rows < 1_000L -> "lt_1k"
            rows < 10_000L -> "1k_10k"
            rows < 100_000L -> "10k_100k"
            rows < 1_000_000L -> "100k_1m"
            else -> "gte_1m"
        }

        fun bucketDbRepairSkips(skippedRanges: Int): String = when {
            // 9 gives lt_10, while 10 through 99 give lt_100, so the lt_100 label covers only
            // counts of at least 10.
            skippedRanges <= 0 -> "0"
            skippedRanges < 10 -> "lt_10"
            skippedRanges < 100 -> "lt_100"
            else -> "gte_100"
        }

        // Loss is given in permille.
        fun bucketDbRepairLoss(lossPermille: Int): String = when {
            // Ten permille is one percent, so 5 gives lt_1p, 10 gives 1p_10p, 499 gives 10p_50p
            // and 500 or more gives gte_50p.
            lossPermille <= 0 -> "0"
            lossPermille < 10 -> "lt_1p"
            lossPermille < 100 -> "1p_10p"
            lossPermille < 500 -> "10p_50p"
            else -> "gte_50p"
        }

        fun bucketDbRepairCriticalRows(rows: Long): String = when {
            // 1 to 9 give lt_10, 10 to 99 give 10_100, and 100 or more give gte_100.
            rows <= 0L -> "0"
            rows < 10L -> "lt_10"
            rows < 100L -> "10_100"
            else -> "gte_100"
        }

        /**
         * Public phase labels; logDbRepair takes phase as a plain String and does not check it
         * against these.
         */
        const val DB_REPAIR_PHASE_DETECTED = "detected"
        const val DB_REPAIR_PHASE_SHADOW_OK = "shadow_ok"
        const val DB_REPAIR_PHASE_SHADOW_RETRY = "shadow_retry"
        const val DB_REPAIR_PHASE_SHADOW_EXHAUSTED = "shadow_exhausted"
        const val DB_REPAIR_PHASE_SHADOW_FAILED = "shadow_failed"
        const val DB_REPAIR_PHASE_RECURRED = "recurred"
        const val DB_REPAIR_PHASE_RECURRENCE_DISABLED = "recurrence_disabled"
        const val DB_REPAIR_PHASE_PROBE_HEALTHY = "probe_healthy"
        const val DB_REPAIR_PHASE_PROBE_RETRY = "probe_retry"
        const val DB_REPAIR_PHASE_PROBE_STRUCTURAL = "probe_structural"

        /**
         * Bundle keys for logDbRepair; each optional key appears in an event only when its
         * argument is non-null.
         */
        private const val KEY_DB_REPAIR_PHASE = "db_repair_phase"
        private const val KEY_DB_REPAIR_STORE = "db_repair_store"
        private const val KEY_DB_REPAIR_KIND = "db_repair_kind"
        private const val KEY_DB_REPAIR_EXCEPTION = "db_repair_exception"
        private const val KEY_DB_REPAIR_STAGE = "db_repair_stage"
        private const val KEY_DB_REPAIR_DURATION = "db_repair_duration"
        private const val KEY_DB_REPAIR_ROWS = "db_repair_rows"
        private const val KEY_DB_REPAIR_SKIPS = "db_repair_skips"
        private const val KEY_DB_REPAIR_ENTITY = "db_repair_entity"
        private const val KEY_DB_REPAIR_LOSS = "db_repair_loss"
        private const val KEY_DB_REPAIR_CRITICAL_ROWS = "db_repair_critical_rows"

        const val ALBUM_LIST_FILTER_ALL_ALBUM = "all_album"
        const val ALBUM_LIST_FILTER_MY_ALBUM = "my_album"

        /**
         * Event names share the syno_ prefix; the public ones are visible to other code.
         */
        const val EVENT_VIEW_TYPE_SETUP = "syno_view_type_setup"
        const val EVENT_VIEW_TYPE_CHANGE = "syno_view_type_change"

        private const val VIEW_TYPE_CHANGE_TO_TIMELINE_VIEW = "timeline_view"
        private const val VIEW_TYPE_CHANGE_TO_FOLDER_VIEW = "folder_view"

        const val EVENT_SPACE_TYPE_SETUP = "syno_space_type_setup"
        const val EVENT_SPACE_CHANGE_TO = "syno_space_change_to"

        private const val SPACE_TYPE_PERSONAL = "personal"
        private const val SPACE_TYPE_SHARE = "shared"

        const val EVENT_TIME_RANGE_CHANGE_WAY = "syno_time_range_change_way"

        const val EVENT_TIME_RANGE_SETUP = "syno_time_range_setup"

        private const val TIME_RANGE_CHANGE_WAY_GESTURE = "gesture"
        private const val TIME_RANGE_CHANGE_WAY_MORE = "more"
        private const val TIMERANGE_CHANGE_TO_YEAR = "year"
        private const val TIMERANGE_CHANGE_TO_MONTH = "month"
        private const val TIMERANGE_CHANGE_TO_DAY = "day"

        const val EVENT_MANUAL_UPLOAD_ITEM_COUNT = "syno_manual_upload_item_count"
        const val EVENT_MANUAL_UPLOAD_ACTION_COUNT = "syno_manual_upload_action_count"

        /**
         * Labels whose bounds mirror the branches in logManualUploadItemCount, so a threshold and
         * its label must change together.
         */
        private const val UPLOAD_ITEM_COUNT_0_5 = "0_5"
        private const val UPLOAD_ITEM_COUNT_6_10 = "6_10"
        private const val UPLOAD_ITEM_COUNT_11_20 = "11_20"
        private const val UPLOAD_ITEM_COUNT_21_30 = "21_30"
        private const val UPLOAD_ITEM_COUNT_31_50 = "31_50"
        private const val UPLOAD_ITEM_COUNT_51_100 = "51_100"
        private const val UPLOAD_ITEM_COUNT_101_300 = "101_300"
        private const val UPLOAD_ITEM_COUNT_301_500 = "301_500"
        private const val UPLOAD_ITEM_COUNT_501_1000 = "501_1000"
        private const val UPLOAD_ITEM_COUNT_1001_2000 = "1001_2000"
        private const val UPLOAD_ITEM_COUNT_2001up = "2001up"

        const val EVENT_FILE_MANAGEMENT_ACTION = "syno_file_management_action"

        private const val ACTION_TYPE_COPY_TO = "copy_to"
        private const val ACTION_TYPE_MOVE_TO = "move_to"

        const val EVENT_EXCLUDED_FORMAT = "syno_excluded_format"

        const val EVENT_LOGIN_ERROR = "syno_login_error"

        private const val LOGIN_ERROR_PACKAGE_NOT_INSTALLED = "package_not_installed"
        private const val LOGIN_ERROR_NO_SPACE = "no_space"

        const val EVENT_SHARE_EXTENSION_UPLOAD = "syno_share_extension_upload"

        private const val UPLOAD_TO_CONTAINER_ALBUM = "album"
        private const val UPLOAD_TO_CONTAINER_FOLDER = "folder"

        private const val FOLDER_DESTINATION_DEFAULT = "default"
        private const val FOLDER_DESTINATION_DESIGNATED = "designated"

        private const val EVENT_CREATE_PHOTO_REQUEST = "syno_photo_request"
        private const val EVENT_EDIT_ROTATE_PHOTO = "syno_rotate_photo"
        private const val EVENT_ALBUM_LIST_FILTER_CHANGE = "syno_album_list_filter_change"

        const val EVENT_ALBUM_LIST_FILTER_SETUP = "syno_album_list_filter_setup"

        const val EVENT_CONVERTING_RULE = "syno_converting_rule"

        const val EVENT_DB_REPAIR = "syno_db_repair"

        private const val EVENT_VIDEO_CONVERT_ERROR = "syno_video_convert_error"
        const val EVENT_SETTINGS = "syno_settings"
        const val EVENT_BACKUP_STATUS = "syno_backup_status"
        private const val EVENT_PLAY_SLIDESHOW = "syno_play_slideshow"
        private const val EVENT_SMART_ALBUM_VISIT = "syno_smart_album_visit"
        private const val EVENT_STACK_REMOVE = "syno_stack_remove"
        private const val EVENT_STACK_UNSTACK = "syno_stack_unstack"
        private const val EVENT_STACK_COVER = "syno_stack_cover"
        private const val EVENT_STACK_GRID_VIEW = "syno_stack_grid_view"
        private const val EVENT_STACK_KEEP_THIS = "syno_stack_keep_this"
        private const val EVENT_SYNO_DELETE_SETTING_EDITING = "syno_delete_setting_editing"

        private const val DELETE_SETTING_MANUAL_NAS_PHONE = "manual_nas_and_phone"
        private const val DELETE_SETTING_MANUAL_NAS_ONLY = "manual_nas_only"
        private const val DELETE_SETTING_DEFAULT_NAS_PHONE = "default_nas_and_phone"
        private const val DELETE_SETTING_DEFAULT_NAS_ONLY = "default_nas_only"

        /**
         * Labels for logSetupTempShare, which has no zero bucket because it returns early on
         * counts below one.
         */
        private const val SHARED_ITEM_COUNT_1_5 = "1_5"
        private const val SHARED_ITEM_COUNT_6_10 = "6_10"
        private const val SHARED_ITEM_COUNT_11_20 = "11_20"
        private const val SHARED_ITEM_COUNT_21_50 = "21_50"
        private const val SHARED_ITEM_COUNT_50UP = "50up"

        /**
         * Labels for the size buckets in logStartSleepBackup, whose bounds match its when-chain.
         */
        private const val BACKUP_ITEM_COUNT_0_20 = "0_20"
        private const val BACKUP_ITEM_COUNT_21_50 = "21_50"
        private const val BACKUP_ITEM_COUNT_51_100 = "51_100"
        private const val BACKUP_ITEM_COUNT_101_300 = "101_300"
        private const val BACKUP_ITEM_COUNT_301_500 = "301_500"
        private const val BACKUP_ITEM_COUNT_501_1000 = "501_1000"
        private const val BACKUP_ITEM_COUNT_1001_2000 = "1001_2000"
        private const val BACKUP_ITEM_COUNT_2001_5000 = "2001_5000"
        private const val BACKUP_ITEM_COUNT_5000up = "5000up"

        /**
         * Two-hour slot labels in 24-hour local time, chosen by the isBefore chain in
         * logStartSleepBackup.
         */
        private const val BACKUP_START_TIME_00_02 = "00_02"
        private const val BACKUP_START_TIME_02_04 = "02_04"
        private const val BACKUP_START_TIME_04_06 = "04_06"
        private const val BACKUP_START_TIME_06_08 = "06_08"
        private const val BACKUP_START_TIME_08_10 = "08_10"
        private const val BACKUP_START_TIME_10_12 = "10_12"
        private const val BACKUP_START_TIME_12_14 = "12_14"
        private const val BACKUP_START_TIME_14_16 = "14_16"
        private const val BACKUP_START_TIME_16_18 = "16_18"
        private const val BACKUP_START_TIME_18_20 = "18_20"
        private const val BACKUP_START_TIME_20_22 = "20_22"
        private const val BACKUP_START_TIME_22_24 = "22_24"

        private const val BACKUP_START_DAY_MON = "mon"
        private const val BACKUP_START_DAY_TUE = "tue"
        private const val BACKUP_START_DAY_WED = "wed"
        private const val BACKUP_START_DAY_THU = "thu"
        private const val BACKUP_START_DAY_FRI = "fri"
        private const val BACKUP_START_DAY_SAT = "sat"
        private const val BACKUP_START_DAY_SUN = "sun"

        private const val EVENT_FREE_UP_SPACE = "syno_free_up_space"
        private const val FREE_UP_RULE_ALL = "all"
        private const val FREE_UP_RULE_CUSTOMIZED = "customized"

        /**
         * Texts behind StackOpTriggerPoint.valStr.
         */
        private const val TRIGGER_FROM_LIGHTBOX = "lightbox"
        private const val TRIGGER_FROM_GRID = "grid"
        private const val TRIGGER_FROM_LIST = "list"

        private const val EVENT_SLEEP_TIME_BACKUP_START = "syno_sleep_time_backup_start"
        private const val EVENT_TEMP_SHARE_SETUP = "syno_temp_share_setup"

        /**
         * Smart album labels, plus backup and upload for the situation field of the video
         * conversion error.
         */
        private const val VAL_RECENTLY_ADDED = "recently_added"
        private const val VAL_TAG = "tag"
        private const val VAL_PLACE = "place"
        private const val VAL_VIDEO = "video"
        private const val VAL_PEOPLE = "people"
        private const val VAL_SUBJECT = "subject"
        private const val VAL_SIMILAR = "similar"
        private const val VAL_FAVORITE = "favorite"
        private const val VAL_BACKUP = "backup"
        private const val VAL_UPLOAD = "upload"

        /**
         * Parameter keys placed in the bundles; trigger_from, further down, is shared by the four
         * stack events.
         */
        private const val KEY_UPLOAD_ITEM_COUNT = "upload_item_count"
        private const val KEY_ACTION_TYPE = "action_type"
        private const val KEY_ERROR_LOGIN_FAILED = "error_login_failed"
        private const val KEY_UPLOAD_TO_CONTAINER = "upload_to_container"
        private const val KEY_FOLDER_DESTINATION = "folder_destination"

        private const val KEY_LINKED_TO_ALBUM = "linked_to_album"

        private const val KEY_ANDROID_ERROR = "android_error"
        private const val KEY_SITUATION = "situation"

        private const val KEY_ALBUM_SELECT = "album_select"

        private const val KEY_VIEW_TYPE_CHANGE_TO = "view_type_change_to"
        private const val KEY_SPACE_TYPE_CHANGE_TO = "space_type_change_to"
        private const val KEY_TIME_RANGE_CHANGE_WAY = "time_range_change_way"
        private const val KEY_TIMERANGE_CHANGE_TO = "timerange_change_to"

        private const val KEY_FILTER_CHANGE_TO = "filter_change_to"
        const val KEY_FILTER_STATUS = "filter_status"

        private const val KEY_SHARED_ITEM_COUNT = "shared_item_count"

        private const val KEY_PHOTOS_TO_BACKUP = "photos_to_backup"
        private const val KEY_START_TIME = "start_time"
        private const val KEY_START_DAY = "start_day"

        private const val KEY_FREE_UP_RULE = "free_up_rule"
        private const val KEY_FREE_UP_WITH_PREVIEW = "free_up_with_preview"

        private const val KEY_TRIGGER_FROM = "trigger_from"
        private const val KEY_DELETE_SETTING_EDITING = "delete_setting_editing"
    }
}
