/*
 * Reply of a folder list, with FolderObjectVo entries under data.list.
 */
package com.zalvono.projectkailash.datasource.network.vo

import com.google.gson.annotations.SerializedName
import com.zalvono.projectkailash.datasource.network.vo.objects.FolderObjectVo

class FolderListVo : BaseDataVo<FolderListVo.FolderList>() {
    data class FolderList(
        @SerializedName("list")
        val list: List<FolderObjectVo>? = null
    )
}
