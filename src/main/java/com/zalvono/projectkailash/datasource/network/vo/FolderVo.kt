/*
 * Reply for a single folder, with the folder under data.folder.
 */
package com.zalvono.projectkailash.datasource.network.vo

import com.google.gson.annotations.SerializedName
import com.zalvono.projectkailash.datasource.network.vo.objects.FolderObjectVo

class FolderVo : BaseDataVo<FolderVo.FolderData>() {
    data class FolderData(
        @SerializedName("folder")
        val folder: FolderObjectVo? = null
    )
}
