/*
 * Caches one account's server settings in a SharedPreferences file and turns them into flags that
 * are read fresh from the file on every access. parseCompound takes a combined server response and
 * writes each section that is present into a single editor batch, which is applied when the edit
 * block ends. Many getters combine a stored value with another flag or with live capabilities from
 * ConnectionManager, so a feature can read as off even when its own stored flag is true. Two
 * PublishSubjects let callers broadcast permission and similar-setting changes to subscribers, and
 * logoutClean empties the file.
 */
package com.zalvono.projectkailash.datasource

import android.content.SharedPreferences
import androidx.core.content.edit
import com.google.gson.Gson
import com.zalvono.projectkailash.datasource.network.ConnectionManager
import com.zalvono.projectkailash.datasource.network.vo.FullUserSettingsCompound
import com.zalvono.projectkailash.datasource.network.vo.SettingAdminGetVo
import com.zalvono.projectkailash.datasource.network.vo.SettingUserVo
import com.zalvono.projectkailash.datasource.network.vo.TeamSpaceEnabledVo
import com.zalvono.projectkailash.datasource.network.vo.objects.UserInfoObjectVo
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject
import javax.inject.Named
import javax.inject.Singleton

/**
 * Keeps no in-memory copy of the settings, so a value written by parseCompound is seen by the next
 * getter call once the edit has been applied.
 */
@Singleton
class UserSettingsManager @Inject constructor(
    @Named("setting_pref")
    private val prefs: SharedPreferences,
    private val connectionManager: ConnectionManager,
    private val preferenceManager: PreferenceManager
) {

    /**
     * A PublishSubject only reaches observers subscribed at the time of onNext and replays
     * nothing, so late subscribers miss earlier permission changes.
     */
    val permissionChangeSubject: PublishSubject<Boolean> = PublishSubject.create()
    /**
     * Fed only by notifySimilarEnablingChange, and like the subject above it does not replay
     * earlier values.
     */
    val similarEnablingChangeSubject: PublishSubject<Boolean> = PublishSubject.create()

    /**
     * A missing or unrecognised stored string maps to NONE through fromValue, so having no data
     * reads as having no team space permission.
     */
    val teamSpacePermission: TeamSpacePermission
        get() = TeamSpacePermission.fromValue(prefs.getString(KEY_TEAM_SPACE_PERMISSION, null))

    val teamSpaceAutoBackup: Boolean
        get() = prefs.getBoolean(KEY_TEAM_SPACE_AUTO_BACKUP, false)

    /**
     * True only for MANAGEMENT permission with the stored flag set; for example ENTRY with a
     * stored true still gives false.
     */
    val teamSpaceEnablePerson: Boolean
        get() = teamSpacePermission.isManagement && prefs.getBoolean(KEY_ENABLE_TEAM_SPACE_PERSON, false)

    /**
     * Gated on enableHomeService, so the stored person flag is ignored while home service is off.
     */
    val personalSpaceEnablePerson: Boolean
        get() = enableHomeService && prefs.getBoolean(KEY_ENABLE_PERSON, false)

    val allowUserTurnOnPerson: Boolean
        get() = prefs.getBoolean(KEY_ALLOW_USER_TURN_ON_PERSON, false)

    /**
     * Defaults to true when never written, unlike the other flags, and parseCompound never sets
     * it, so only this setter changes it until logoutClean clears the file.
     */
    var supportHomeService: Boolean
        get() = prefs.getBoolean(KEY_SUPPORT_HOME_SERVICE, true)
        set(isSupport) {
            prefs.edit {
                putBoolean(KEY_SUPPORT_HOME_SERVICE, isSupport)
            }
        }

    val enableHomeService: Boolean
        get() = prefs.getBoolean(KEY_ENABLE_HOME_SERVICE, false)

    val enableTeamSpace: Boolean
        get() = prefs.getBoolean(KEY_ENABLE_TEAM_SPACE, false)

    /**
     * Needs MANAGEMENT or ENTRY permission and home service together; NONE with home service on
     * gives false.
     */
    val isBothSpacesVisible: Boolean
        get() = teamSpacePermission.isDisplayed && enableHomeService

    /**
     * True only when personal home service and team space auto backup are both off.
     */
    val noBackupSpacePermission: Boolean
        get() = !enableHomeService && !teamSpaceAutoBackup

    /**
     * Returns -1 until user info has been parsed.
     */
    val userUid: Long
        get() = prefs.getLong(KEY_USER_INFO_UID, -1)

    val userIsAdmin: Boolean
        get() = prefs.getBoolean(KEY_USER_INFO_IS_ADMIN, false)

    /**
     * Falls back to connectionManager.loginAccount when no name is stored, and to an empty string
     * if that lookup also yields null.
     */
    val userName: String
        get() = prefs.getString(KEY_USER_INFO_NAME, connectionManager.loginAccount) ?: ""

    val userIsMigrationFinished: Boolean
        get() = prefs.getBoolean(KEY_USER_INFO_IS_MIGRATION_FINISHED, false)

    /**
     * Admins always get sharing; for other users it defaults to true until admin data stores a
     * value.
     */
    val enableSharing: Boolean
        get() = userIsAdmin || prefs.getBoolean(KEY_ENABLE_USER_SHARING, true)

    val isGeDsm71: Boolean
        get() = prefs.getBoolean(KEY_IS_GE_DSM71, false)

    val isGeDsm72: Boolean
        get() = prefs.getBoolean(KEY_IS_GE_DSM72, false)

    val isAmeInstalled: Boolean
        get() = prefs.getBoolean(KEY_IS_AME_INSTALLED, false)

    val isAmeV2: Boolean
        get() = prefs.getBoolean(KEY_IS_AME_V2, false)

    val isAmeV4: Boolean
        get() = prefs.getBoolean(KEY_IS_AME_V4, false)

    val hasAmeLicense: Boolean
        get() = prefs.getBoolean(KEY_HAS_AME_LICENSE, false)

    val hasHevcCodec: Boolean
        get() = prefs.getBoolean(KEY_HAS_HEVC_CODEC, false)

    val hasH264Codec: Boolean
        get() = prefs.getBoolean(KEY_HAS_H264_CODEC, false)

    val hasVc1Codec: Boolean
        get() = prefs.getBoolean(KEY_HAS_VC1_CODEC, false)

    /**
     * Read live from the connection's API capabilities instead of prefs, so it is not cached here
     * and logoutClean does not reset it.
     */
    val isSupportPhotoRequest: Boolean
        get() = connectionManager.apiCapabilities.isSupportPhotoRequest

    // Concept

    val isSupportConcept: Boolean
        get() = prefs.getBoolean(KEY_SUPPORT_CONCEPT, false)

    /**
     * Returns false while KEY_SUPPORT_CONCEPT is unset, and that key is written only by
     * parseAdminSettingData, so concept stays off until admin data has arrived.
     */
    val personalSpaceEnableConcept: Boolean
        get() {
            if (!isSupportConcept) {
                return false
            }
            return prefs.getBoolean(KEY_ENABLE_CONCEPT, false)
        }

    /**
     * Uses the same support gate as the personal concept flag, but reads the team space key
     * written by parseTeamSpaceEnabledData.
     */
    val teamSpaceEnableConcept: Boolean
        get() {
            if (!isSupportConcept) {
                return false
            }
            return prefs.getBoolean(KEY_ENABLE_TEAM_SPACE_CONCEPT, false)
        }

    val allowUserTurnOnConcept: Boolean
        get() = prefs.getBoolean(KEY_ALLOW_USER_TURN_ON_CONCEPT, false)

    // Similar

    val isSupportThumbVersion: Boolean
        get() = connectionManager.apiCapabilities.isSupportThumbVersion

    /**
     * Support comes from live API capabilities, so the similar flags below can change when the
     * capabilities change, without any new prefs write.
     */
    val isSupportSimilar: Boolean
        get() = connectionManager.apiCapabilities.isSupportSimilarStacking

    /**
     * Whatever value is stored is hidden while the server does not support similar stacking.
     */
    val personalSpaceEnableSimilar: Boolean
        get() {
            if (!isSupportSimilar) {
                return false
            }
            return prefs.getBoolean(KEY_ENABLE_SIMILAR, false)
        }

    val teamSpaceEnableSimilar: Boolean
        get() {
            if (!isSupportSimilar) {
                return false
            }
            return prefs.getBoolean(KEY_ENABLE_TEAM_SPACE_SIMILAR, false)
        }

    val allowUserTurnOnSimilar: Boolean
        get() = prefs.getBoolean(KEY_ALLOW_USER_TURN_ON_SIMILAR, false)

    /**
     * A null compound writes nothing. Sections that are absent leave their earlier values in
     * place, and all writes from the present sections share one editor that is applied when the
     * block ends.
     */
    fun parseCompound(data: FullUserSettingsCompound?) {
        if (data == null) {
            return
        }

        prefs.edit {
            // parseUserSettingsData and parseUserInfoData also write to preferenceManager
            // directly, and those writes are not part of this batch.
            data.userSetting?.data?.let { parseUserSettingsData(this, it) }
            data.teamSpaceEnableData?.data?.let { parseTeamSpaceEnabledData(this, it) }
            data.userInfo?.data?.let { parseUserInfoData(this, it) }
            data.adminSettingGet?.data?.let { parseAdminSettingData(this, it) }
        }
    }

    /**
     * Booleans always overwrite their keys; nullable strings are written only when non-null, so a
     * null keeps the previously stored value.
     */
    private fun parseUserSettingsData(editor: SharedPreferences.Editor, data: SettingUserVo.SettingUserData) {
        editor.putBoolean(KEY_ENABLE_PERSON, data.enablePerson)
        editor.putBoolean(KEY_DISPLAY_ITEM_INFO_IN_SLIDESHOW, data.displayItemInfoInSlideshow)
        data.timeFormat?.let { editor.putString(KEY_TIME_FORMAT, it) }
        data.dateFormat?.let { editor.putString(KEY_DATE_FORMAT, it) }
        data.folderViewSortBy?.let { editor.putString(KEY_FOLDER_VIEW_SORT_BY, it) }
        data.timelineGroupUnit?.let { editor.putString(KEY_TIMELINE_GROUP_UNIT, it) }
        // The exclude list is stored as a JSON string made by a new Gson instance.
        data.excludeFormat?.let { editor.putString(KEY_EXCLUDE_FORMAT, Gson().toJson(it)) }
        // These two defaults go to PreferenceManager instead of this file, so logoutClean here
        // does not clear them.
        data.uploadDefaultAction?.let { preferenceManager.uploadDefaultAction = PreferenceManager.DuplicateAction.fromValue(it) }
        data.copyMoveDefaultAction?.let { preferenceManager.copyMoveDefaultAction = PreferenceManager.CopyMoveAction.fromValue(it) }
        // Unlike the other nullable fields, a null permission removes the key so
        // teamSpacePermission reads NONE; the elvis branch runs only on null because putString
        // returns the editor.
        data.teamSpacePermission?.let { editor.putString(KEY_TEAM_SPACE_PERMISSION, it) } ?: editor.remove(KEY_TEAM_SPACE_PERMISSION)
        editor.putBoolean(KEY_TEAM_SPACE_AUTO_BACKUP, data.teamSpaceAutoBackup)
        editor.putBoolean(KEY_ENABLE_HOME_SERVICE, data.enableHomeService)
        editor.putBoolean(KEY_IS_GE_DSM71, data.isGeDsm71)
        editor.putBoolean(KEY_IS_GE_DSM72, data.isGeDsm72)
        // The seven transcoding and codec flags are written only when ameStatus is present;
        // otherwise all of them keep their prior values.
        data.ameStatus?.let {
            editor.putBoolean(KEY_IS_AME_INSTALLED, it.isAmeInstalled)
            editor.putBoolean(KEY_IS_AME_V2, it.isAmeV2)
            editor.putBoolean(KEY_IS_AME_V4, it.isAmeV4)
            editor.putBoolean(KEY_HAS_AME_LICENSE, it.hasAmeLicense)
            editor.putBoolean(KEY_HAS_HEVC_CODEC, it.hasHevcCodec)
            editor.putBoolean(KEY_HAS_H264_CODEC, it.hasH264Codec)
            editor.putBoolean(KEY_HAS_VC1_CODEC, it.hasVc1Codec)
        }
        editor.putBoolean(KEY_ENABLE_CONCEPT, data.enableConcept)
        editor.putBoolean(KEY_ENABLE_SIMILAR, data.enableSimilar)
    }

    /**
     * All four team space flags are overwritten together whenever this section is present.
     */
    private fun parseTeamSpaceEnabledData(editor: SharedPreferences.Editor, data: TeamSpaceEnabledVo.EnabledData) {
        editor.putBoolean(KEY_ENABLE_TEAM_SPACE, data.enabled)
        editor.putBoolean(KEY_ENABLE_TEAM_SPACE_PERSON, data.enablePerson)
        editor.putBoolean(KEY_ENABLE_TEAM_SPACE_CONCEPT, data.enableConcept)
        editor.putBoolean(KEY_ENABLE_TEAM_SPACE_SIMILAR, data.enableSimilar)
    }

    private fun parseUserInfoData(editor: SharedPreferences.Editor, data: UserInfoObjectVo) {
        // PreferenceManager receives the whole object and keeps its own copy, separate from the
        // four keys written below.
        preferenceManager.parseUserInfoData(data)
        editor.putLong(KEY_USER_INFO_UID, data.uid)
        editor.putBoolean(KEY_USER_INFO_IS_ADMIN, data.isAdmin)
        editor.putString(KEY_USER_INFO_NAME, data.name)
        editor.putBoolean(KEY_USER_INFO_IS_MIGRATION_FINISHED, data.isMigrationFinished)
    }

    private fun parseAdminSettingData(editor: SharedPreferences.Editor, data: SettingAdminGetVo.AdminData) {
        editor.putBoolean(KEY_ENABLE_USER_SHARING, data.enableUserSharing)
        // Support comes from whether enableConcept is present, not from its value: false still
        // marks concept as supported but not allowed, and null marks it unsupported.
        editor.putBoolean(KEY_SUPPORT_CONCEPT, data.enableConcept != null)
        // A null permission from the server is stored as not allowed.
        editor.putBoolean(KEY_ALLOW_USER_TURN_ON_PERSON, data.enablePerson ?: false)
        editor.putBoolean(KEY_ALLOW_USER_TURN_ON_CONCEPT, data.enableConcept ?: false)
        editor.putBoolean(KEY_ALLOW_USER_TURN_ON_SIMILAR, data.enableSimilar ?: false)
    }

    /**
     * Emits true if either argument is true; (false, false) still emits false to subscribers.
     */
    fun notifySpacePermissionChange(forceDetermineChange: Boolean, isPermissionChanged: Boolean) {
        permissionChangeSubject.onNext(forceDetermineChange || isPermissionChanged)
    }

    fun notifySimilarEnablingChange(isChanged: Boolean) {
        similarEnablingChangeSubject.onNext(isChanged)
    }

    /**
     * && binds tighter than ||, so a team library checks enableTeamSpace and a personal one checks
     * enableHomeService.
     */
    fun isSpaceAvailable(inTeamLib: Boolean): Boolean {
        return inTeamLib && enableTeamSpace || !inTeamLib && enableHomeService
    }

    /**
     * Both branches return false when the server lacks similar stacking support, whatever flag is
     * stored.
     */
    fun isEnableSimilar(inTeamLib: Boolean): Boolean {
        return if (inTeamLib) {
            teamSpaceEnableSimilar
        } else {
            personalSpaceEnableSimilar
        }
    }

    /**
     * clear empties every key in this file, so supportHomeService goes back to true and the other
     * flags to their defaults; the subjects and preferenceManager are not touched.
     */
    fun logoutClean() {
        prefs.edit {
            clear()
        }
    }

    /**
     * serverValue is the string stored under KEY_TEAM_SPACE_PERMISSION and matched by fromValue.
     */
    enum class TeamSpacePermission(val serverValue: String) {
        MANAGEMENT("management"),
        ENTRY("entry"),
        NONE("none");

        /**
         * NONE is the only value that is not displayed.
         */
        val isDisplayed: Boolean
            get() = this == MANAGEMENT || this == ENTRY

        val isManagement: Boolean
            get() = this == MANAGEMENT

        val noTeamSpacePermission: Boolean
            get() = this == NONE

        companion object {
            /**
             * Matching is exact and case-sensitive; null or any other string, such as
             * "Management", yields NONE.
             */
            fun fromValue(serverValue: String?): TeamSpacePermission {
                return when (serverValue) {
                    MANAGEMENT.serverValue -> MANAGEMENT
                    ENTRY.serverValue -> ENTRY
                    else -> NONE
                }
            }
        }
    }

    companion object {
        const val PREF_NAME = "setting_pref"

        /**
         * These strings are the stored key names; renaming one leaves the old entry unread, and
         * its getter returns the default until the next parseCompound writes it.
         */
        private const val KEY_ENABLE_PERSON = "enable_person"
        private const val KEY_DISPLAY_ITEM_INFO_IN_SLIDESHOW = "display_item_info_in_slideshow"
        private const val KEY_TIME_FORMAT = "time_format"
        private const val KEY_DATE_FORMAT = "date_format"
        private const val KEY_FOLDER_VIEW_SORT_BY = "folder_view_sort_by"
        private const val KEY_TIMELINE_GROUP_UNIT = "timeline_group_unit"
        private const val KEY_EXCLUDE_FORMAT = "exclude_format"
        private const val KEY_TEAM_SPACE_PERMISSION = "team_space_permission"
        private const val KEY_TEAM_SPACE_AUTO_BACKUP = "team_space_auto_backup"
        private const val KEY_ENABLE_HOME_SERVICE = "enable_home_service"
        private const val KEY_IS_GE_DSM71 = "is_ge_dsm71"
        private const val KEY_IS_GE_DSM72 = "is_ge_dsm72"
        private const val KEY_IS_AME_INSTALLED = "is_ame_install"
        private const val KEY_IS_AME_V2 = "is_ame_v2"
        private const val KEY_IS_AME_V4 = "is_ame_v4"
        private const val KEY_HAS_AME_LICENSE = "has_license"
        private const val KEY_HAS_HEVC_CODEC = "has_hevc"
        private const val KEY_HAS_H264_CODEC = "has_h264"
        private const val KEY_HAS_VC1_CODEC = "has_vc1"
        private const val KEY_ENABLE_CONCEPT = "enable_concept"
        private const val KEY_ENABLE_SIMILAR = "enable_similar"
        private const val KEY_ENABLE_TEAM_SPACE_PERSON = "enable_team_space_person"
        private const val KEY_ENABLE_TEAM_SPACE = "enable_team_space"
        private const val KEY_ENABLE_TEAM_SPACE_CONCEPT = "enable_team_space_concept"
        private const val KEY_ENABLE_TEAM_SPACE_SIMILAR = "enable_team_space_similar"
        private const val KEY_SUPPORT_HOME_SERVICE = "support_home_service"
        private const val KEY_ALLOW_USER_TURN_ON_PERSON = "allow_user_turn_on_person"
        private const val KEY_ALLOW_USER_TURN_ON_CONCEPT = "allow_user_turn_on_concept"
        private const val KEY_ALLOW_USER_TURN_ON_SIMILAR = "allow_user_turn_on_similar"
        private const val KEY_SUPPORT_CONCEPT = "support_concept"
        private const val KEY_ENABLE_USER_SHARING = "enable_user_sharing"
        private const val KEY_USER_INFO_UID = "user_info_uid"
        private const val KEY_USER_INFO_IS_ADMIN = "user_info_is_admin"
        private const val KEY_USER_INFO_NAME = "user_info_name"
        private const val KEY_USER_INFO_IS_MIGRATION_FINISHED = "user_info_is_migration_finished"
    }
}
