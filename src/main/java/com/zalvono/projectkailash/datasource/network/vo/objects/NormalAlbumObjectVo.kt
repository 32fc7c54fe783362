/*
 * An album as the server lists it: identity, item count, time range, creation time, sharing state,
 * owner, freeze and migration details, plus optional extras under additional. Counts and times are
 * nullable and stay null when the reply leaves them out, so a missing item count is not the same
 * as 0. The boolean flags fall back to false when their keys are missing.
 */
package com.zalvono.projectkailash.datasource.network.vo.objects

import com.google.gson.annotations.SerializedName
import com.zalvono.projectkailash.datasource.item.AccessPermission
import com.zalvono.projectkailash.datasource.item.AlbumCondition
import com.zalvono.projectkailash.datasource.item.CantMigrateCondition
import com.zalvono.projectkailash.datasource.item.SharingInfo
import com.zalvono.projectkailash.datasource.item.ThumbnailStatus

/**
 * A normal or condition album. passphrase is set when the album is shared.
 */
data class NormalAlbumObjectVo(
    @SerializedName("id")
    var id: Long = 0,

    @SerializedName("type")
    var type: String? = null,

    @SerializedName("name")
    var name: String? = null,

    @SerializedName("item_count")
    var itemCount: Int? = null,

    @SerializedName("shared")
    var isShared: Boolean = false,

    @SerializedName("start_time")
    var startTime: Long? = null,

    @SerializedName("end_time")
    var endTime: Long? = null,

    @SerializedName("create_time")
    var createTime: Long? = null,

    @SerializedName("temporary_shared")
    var temporaryShared: Boolean = false,

    @SerializedName("passphrase")
    var passphrase: String? = null,

    @SerializedName("owner_user_id")
    var ownerUserId: Long = 0,

    @SerializedName("freeze_album")
    var freezeAlbum: Boolean = false,

    @SerializedName("cant_migrate_condition")
    var cantMigrateCondition: CantMigrateCondition? = null,

    @SerializedName("additional")
    var additional: Additional? = null
) {
    /**
     * Groups the optional parts of an album reply: one thumbnail status, sharing info, access
     * permission, the album condition and a provider count. Each part stays null when absent, so a
     * caller checks each one before use.
     */
    data class Additional(
        @SerializedName("thumbnail")
        var thumbnailStatus: ThumbnailStatus? = null,

        @SerializedName("sharing_info")
        var sharingInfo: SharingInfo? = null,

        @SerializedName("access_permission")
        var accessPermission: AccessPermission? = null,

        @SerializedName("condition")
        var condition: AlbumCondition? = null,

        @SerializedName("provider_count")
        var providerCount: Int? = null
    )
}
