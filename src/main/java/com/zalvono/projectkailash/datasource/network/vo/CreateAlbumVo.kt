/*
 * Reply of album creation, with the new album under data.album.
 */
package com.zalvono.projectkailash.datasource.network.vo

import com.google.gson.annotations.SerializedName
import com.zalvono.projectkailash.datasource.network.vo.objects.NormalAlbumObjectVo

class CreateAlbumVo : BaseDataVo<CreateAlbumVo.AlbumData>() {
    data class AlbumData(
        @SerializedName("album")
        val album: NormalAlbumObjectVo? = null
    )
}
