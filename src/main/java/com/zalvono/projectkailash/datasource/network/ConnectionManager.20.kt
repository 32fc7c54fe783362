package com.zalvono.projectkailash.datasource.network

import com.google.gson.Gson
import com.zalvono.projectkailash.datasource.network.api.ApiBrowseSimilar
import com.zalvono.projectkailash.datasource.network.api.ApiSettingMobileCompatibility
import com.zalvono.projectkailash.datasource.network.api.ApiSettingUser
import com.zalvono.projectkailash.datasource.network.compound.ApiCompound
import com.zalvono.projectkailash.datasource.network.compound.CompoundVo
import com.zalvono.projectkailash.datasource.network.vo.FullMobileCompatibilityCompound
import com.zalvono.projectkailash.datasource.network.vo.FullUserSettingsCompound
import com.zalvono.projectkailash.datasource.network.vo.MobileCompatibilitySystemInfoVo
import com.zalvono.projectkailash.datasource.network.vo.MobileCompatibilityVo
import com.zalvono.projectkailash.datasource.network.vo.SettingAdminGetVo
import com.zalvono.projectkailash.datasource.network.vo.SettingUserVo
import com.zalvono.projectkailash.datasource.network.vo.TeamSpaceEnabledVo
import com.zalvono.projectkailash.datasource.network.vo.UserInfoMeVo
import retrofit2.Response
import javax.inject.Inject
import javax.inject.Singleton

// Suspend calls that fetch and update similar-group, user settings and mobile compatibility data.
@Singleton
class ConnectionManager @Inject constructor(
    private val gson: Gson
) {

    suspend fun similarSetTopPick(similarGroupId: Long, itemId: Long, inTeamLib: Boolean) {
        executeCall {
            ApiBrowseSimilar.setTopPick(
                this,
                similarGroupId,
                itemId,
                inTeamLib
            )
        }
    }

    suspend fun similarUngroup(similarGroupIds: List<Long>, inTeamLib: Boolean) {
        executeCall {
            ApiBrowseSimilar.ungroup(
                this,
                similarGroupIds,
                inTeamLib
            )
        }
    }

    suspend fun getFullUserSettingsData(): FullUserSettingsCompound? {
        // The parameter list is kept because its size is checked against the result count before
        // indexing.
        val settingParams = ApiSettingUser.getFullUserInfoParameters(this)
        val settingCompoundCall = executeCompoundCall {
            ApiCompound.getRequestResponse(this, settingParams)
        }
        // Null is returned only when the body is not a CompoundVo or carries no result list.
        val settingCompoundVo = (settingCompoundCall.body() as? CompoundVo)?.data?.result
            ?: return null
        val fullSettingCompound = FullUserSettingsCompound()
        // Results come back in the order of the requested parameters
        if (settingCompoundVo.size >= settingParams.size) {
            fullSettingCompound.userSetting =
                gson.fromJson(settingCompoundVo[0], SettingUserVo::class.java)
            fullSettingCompound.teamSpaceEnableData =
                gson.fromJson(settingCompoundVo[1], TeamSpaceEnabledVo::class.java)
            fullSettingCompound.userInfo =
                gson.fromJson(settingCompoundVo[2], UserInfoMeVo::class.java)
            fullSettingCompound.adminSettingGet =
                gson.fromJson(settingCompoundVo[3], SettingAdminGetVo::class.java)
        }
        return fullSettingCompound
    }

    suspend fun setWizardUserSettingsData(
        personalPeopleAlbumPermitted: Boolean? = null,
        teamPeopleAlbumPermitted: Boolean? = null,
        personalConceptAlbumPermitted: Boolean? = null,
        teamConceptAlbumPermitted: Boolean? = null,
        personalSimilarPermitted: Boolean? = null,
        teamSimilarPermitted: Boolean? = null
    ) {
        val settingParams = ApiSettingUser.getWizardUserSettingsParameters(
            this,
            personalPeopleAlbumPermitted,
            teamPeopleAlbumPermitted,
            personalConceptAlbumPermitted,
            teamConceptAlbumPermitted,
            personalSimilarPermitted,
            teamSimilarPermitted
        )
        // When every argument is null there is nothing to change, so no compound request is sent.
        if (settingParams.isEmpty()) return
        executeCompoundCall {
            ApiCompound.getRequestResponse(this, settingParams)
        }
    }

    suspend fun getMobileCompatibilityData(): FullMobileCompatibilityCompound {
        val mobileCompCompound = executeCompoundCall(true) {
            ApiCompound.getRequestResponse(
                this,
                ApiSettingMobileCompatibility.getMobileCompatibilityParameters(this)
            )
        }
        // The compound is always returned, never null; if the body has no result list, both fields
        // stay unset.
        val mobileCompatibilityCompound = FullMobileCompatibilityCompound()
        // Index 0 holds the mobile compatibility result, index 1 the system info
        (mobileCompCompound.body() as? CompoundVo)?.data?.result?.forEachIndexed { index, data ->
            when (index) {
                // Results past index 1 are ignored, and a missing index 1 leaves systemInfo unset.
                0 -> {
                    // The inner data is unwrapped here, so a parsed result without data still
                    // leaves this field null.
                    mobileCompatibilityCompound.mobileCompatibility =
                        gson.fromJson(data, MobileCompatibilityVo::class.java)?.data?.mobileCompatibility
                }

                1 -> {
                    mobileCompatibilityCompound.systemInfo =
                        gson.fromJson(data, MobileCompatibilitySystemInfoVo::class.java)?.data
                }
            }
        }
        return mobileCompatibilityCompound
    }
}
