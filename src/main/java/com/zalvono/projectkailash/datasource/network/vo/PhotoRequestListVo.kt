/*
 * A data payload holding an optional list of photo request objects, null when missing.
 */
package com.zalvono.projectkailash.datasource.network.vo

import com.zalvono.projectkailash.datasource.network.vo.objects.PhotoRequestObjectVo

class PhotoRequestListVo : BaseDataVo<PhotoRequestListVo.ListVo>() {
    data class ListVo(
            val list: List<PhotoRequestObjectVo>?
    )
}
