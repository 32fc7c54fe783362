/*
 * Reply carrying one user record rather than a list, unlike UserInfoListVo.
 */
package com.zalvono.projectkailash.datasource.network.vo

import com.zalvono.projectkailash.datasource.network.vo.objects.UserInfoObjectVo

class UserInfoMeVo : BaseDataVo<UserInfoObjectVo>()
