/*
 * Reply of the user settings query. It carries display, sort and timeline preferences, the default
 * upload and copy-or-move actions, team space options, server flags and an AmeStatus block of
 * install, license and codec flags. The fields map one-to-one to the snake_case keys named in
 * their SerializedName annotations.
 */
package com.zalvono.projectkailash.datasource.network.vo

import com.google.gson.annotations.SerializedName

/**
 * Every data class here gives all its parameters defaults, so Kotlin generates a no-argument
 * constructor. Gson uses that constructor and keeps its values for any key the reply lacks, so
 * each missing Boolean flag reads as false.
 */
class SettingUserVo : BaseDataVo<SettingUserVo.SettingUserData>() {
    /**
     * Optional values are null when the server leaves them out, so stored values are kept.
     */
    data class SettingUserData(
        @SerializedName("enable_person")
        val enablePerson: Boolean = false,

        @SerializedName("display_item_info_in_slideshow")
        val displayItemInfoInSlideshow: Boolean = false,

        @SerializedName("time_format")
        val timeFormat: String? = null,

        @SerializedName("date_format")
        val dateFormat: String? = null,

        @SerializedName("folder_view_sort_by")
        val folderViewSortBy: String? = null,

        @SerializedName("timeline_group_unit")
        val timelineGroupUnit: String? = null,

        @SerializedName("exclude_format")
        val excludeFormat: List<String>? = null,

        @SerializedName("upload_default_action")
        val uploadDefaultAction: String? = null,

        @SerializedName("copy_move_default_action")
        val copyMoveDefaultAction: String? = null,

        @SerializedName("team_space_permission")
        val teamSpacePermission: String? = null,

        @SerializedName("team_space_auto_backup")
        val teamSpaceAutoBackup: Boolean = false,

        @SerializedName("enable_home_service")
        val enableHomeService: Boolean = false,

        @SerializedName("is_ge_dsm71")
        val isGeDsm71: Boolean = false,

        @SerializedName("is_ge_dsm72")
        val isGeDsm72: Boolean = false,

        @SerializedName("ame_status")
        val ameStatus: AmeStatus? = null,

        @SerializedName("enable_concept")
        val enableConcept: Boolean = false,

        @SerializedName("enable_similar")
        val enableSimilar: Boolean = false
    )

    /**
     * Each flag falls back to false when its key is missing inside ame_status, which reads the
     * same as the server answering no. When ame_status itself is absent, ameStatus stays null
     * instead of holding this object.
     */
    data class AmeStatus(
        @SerializedName("is_ame_installed")
        val isAmeInstalled: Boolean = false,

        @SerializedName("is_ame_v2")
        val isAmeV2: Boolean = false,

        @SerializedName("is_ame_v4")
        val isAmeV4: Boolean = false,

        @SerializedName("has_ame_license")
        val hasAmeLicense: Boolean = false,

        @SerializedName("has_hevc_codec")
        val hasHevcCodec: Boolean = false,

        @SerializedName("has_h264_codec")
        val hasH264Codec: Boolean = false,

        @SerializedName("has_vc1_codec")
        val hasVc1Codec: Boolean = false
    )
}
