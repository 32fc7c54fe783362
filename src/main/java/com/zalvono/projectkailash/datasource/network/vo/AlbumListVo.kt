/*
 * Reply of a normal album list, with the albums under data.list.
 */
package com.zalvono.projectkailash.datasource.network.vo

import com.google.gson.annotations.SerializedName
import com.zalvono.projectkailash.datasource.network.vo.objects.NormalAlbumObjectVo

class AlbumListVo : BaseDataVo<AlbumListVo.AlbumList>() {
    data class AlbumList(
        @SerializedName("list")
        val list: List<NormalAlbumObjectVo>? = null
    )
}
