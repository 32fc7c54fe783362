package com.zalvono.projectkailash.datasource.network.vo

/**
 * Holds the four results of the user settings compound request; any of them may be null.
 */
class FullUserSettingsCompound {
    var userSetting: SettingUserVo? = null
    var teamSpaceEnableData: TeamSpaceEnabledVo? = null
    var userInfo: UserInfoMeVo? = null
    var adminSettingGet: SettingAdminGetVo? = null
}
