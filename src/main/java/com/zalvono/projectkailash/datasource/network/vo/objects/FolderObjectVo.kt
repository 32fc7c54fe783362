/*
 * A folder as a server reply lists it: its id, its parent's id, a shared flag and optional extras
 * grouped under additional. The JSON key name fills folderPath, and ids fall back to 0 when
 * missing.
 */
package com.zalvono.projectkailash.datasource.network.vo.objects

import com.google.gson.annotations.SerializedName
import com.zalvono.projectkailash.datasource.item.AccessPermission
import com.zalvono.projectkailash.datasource.item.SharingInfo
import com.zalvono.projectkailash.datasource.item.ThumbnailStatus

/**
 * A folder; folderPath is the full path ("/" for the root). isShared is null when the server
 * does not say.
 */
data class FolderObjectVo(
    @SerializedName("id")
    var folderId: Long = 0,

    @SerializedName("name")
    var folderPath: String? = null,

    @SerializedName("parent")
    var parentId: Long = 0,

    @SerializedName("shared")
    var isShared: Boolean? = null,

    @SerializedName("additional")
    var additional: Additional? = null
) {
    /**
     * Groups the optional extras of a folder, and each stays null when the reply omits it. The
     * thumbnail key holds a list of ThumbnailStatus here, whereas an album's Additional holds a
     * single one, so code reading both must not treat them alike.
     */
    data class Additional(
        @SerializedName("thumbnail")
        var thumbnailList: List<ThumbnailStatus>? = null,

        @SerializedName("sharing_info")
        var sharingInfo: SharingInfo? = null,

        @SerializedName("access_permission")
        var accessPermission: AccessPermission? = null
    )
}
