/*
 * Pairs a phone's compatibility data with its system info; either part may be null.
 */
package com.zalvono.projectkailash.datasource.network.vo

class FullMobileCompatibilityCompound {
    var mobileCompatibility: MobileCompatibilityVo.MobileCompatibilityData? = null
    var systemInfo: MobileCompatibilitySystemInfoVo.SystemInfoVo? = null
}
