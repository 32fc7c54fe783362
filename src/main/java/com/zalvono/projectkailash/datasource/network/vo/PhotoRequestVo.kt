/*
 * Reply whose data is a single PhotoRequestObjectVo.
 */
package com.zalvono.projectkailash.datasource.network.vo

import com.zalvono.projectkailash.datasource.network.vo.objects.PhotoRequestObjectVo

class PhotoRequestVo : BaseDataVo<PhotoRequestObjectVo>()
