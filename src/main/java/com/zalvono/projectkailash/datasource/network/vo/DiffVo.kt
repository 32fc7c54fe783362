/*
 * Reply of a diff request, split into item changes, similar-item changes and album changes. Every
 * part is nullable, so an absent list means no changes of that kind.
 */
package com.zalvono.projectkailash.datasource.network.vo

import com.google.gson.annotations.SerializedName
import com.zalvono.projectkailash.datasource.network.vo.objects.ImageObjectVo
import com.zalvono.projectkailash.datasource.network.vo.objects.NormalAlbumObjectVo

/**
 * Changes since the stored diff version. hasNext asks for another page from the new version.
 */
class DiffVo : BaseDataVo<DiffVo.Data>() {
    /**
     * diffVersion is the version this page reaches, and versionTime goes with it. Both default to
     * 0 when absent.
     */
    data class Data(
        @SerializedName("diff_version")
        val diffVersion: Long = 0,

        @SerializedName("version_time")
        val versionTime: Long = 0,

        @SerializedName("has_next")
        val hasNext: Boolean = false,

        @SerializedName("item_diff")
        val itemDiff: ItemDiff? = null,

        @SerializedName("similar_diff")
        val similarDiff: List<SimilarVo>? = null,

        @SerializedName("album_diff")
        val albumDiff: AlbumDiff? = null
    )

    /**
     * Modified items come as full objects, while deleted, merged and moved items come as bare ids.
     */
    data class ItemDiff(
        @SerializedName("modified_list")
        val modifiedList: List<ImageObjectVo>? = null,

        @SerializedName("deleted_list")
        val deletedList: List<Long>? = null,

        @SerializedName("merged_list")
        val mergedList: List<Long>? = null,

        @SerializedName("moved_list")
        val movedList: List<Long>? = null
    )

    /**
     * Albums follow the same shape: full objects for modified albums and ids for deleted ones.
     */
    data class AlbumDiff(
        @SerializedName("modified_list")
        val modifiedList: List<NormalAlbumObjectVo>? = null,

        @SerializedName("deleted_list")
        val deletedList: List<Long>? = null
    )
}
