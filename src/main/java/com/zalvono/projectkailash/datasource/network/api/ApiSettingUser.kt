package com.zalvono.projectkailash.datasource.network.api

import com.google.gson.annotations.SerializedName
import com.zalvono.projectkailash.datasource.network.ConnectionManager

/**
 * API "SYNO.Foto.Setting.User"
 *
 * Ver.1
 *
 * Builds the compound requests that read and change the user's settings.
 */
object ApiSettingUser : BaseApi() {
    override val API_ID: String = "Setting.User"
    override val API_VERSION: Int = 1

    private const val API_ID_SETTING_ADMIN = "Setting.Admin"

    private const val METHOD_GET = "get"
    private const val METHOD_SET = "set"

    /**
     * Nullable settings are left out of the JSON when null, so only the given ones change.
     */
    data class SettingParameters(
        @SerializedName(KEY_API) val api: String,
        @SerializedName(KEY_METHOD) val method: String,
        @SerializedName(KEY_VERSION) val version: Int,
        @SerializedName("enable_person") val enablePerson: Boolean? = null,
        @SerializedName("enable_concept") val enableConcept: Boolean? = null,
        @SerializedName("enable_similar") val enableSimilar: Boolean? = null,
    )

    /**
     * In this order, which getFullUserSettingsData relies on: user settings, team space settings,
     * the user's own info, admin settings.
     */
    fun getFullUserInfoParameters(connectionManager: ConnectionManager): List<SettingParameters> {
        return listOf(
            SettingParameters(
                ApiName.getApiName(API_ID),
                METHOD_GET,
                connectionManager.getApiAvailableVersion(this),
            ),
            SettingParameters(
                ApiName.getApiName(ApiSettingTeamSpace.API_ID),
                METHOD_GET,
                connectionManager.getApiAvailableVersion(ApiSettingTeamSpace),
            ),
            SettingParameters(
                ApiName.getApiName(ApiUserInfo.API_ID),
                ApiUserInfo.METHOD_ME,
                connectionManager.getApiAvailableVersion(ApiUserInfo),
            ),
            SettingParameters(
                ApiName.getApiName(API_ID_SETTING_ADMIN),
                METHOD_GET,
                1,
            ),
        )
    }

    /**
     * One set request for the personal space (Setting.User) and one for the team space
     * (Setting.TeamSpace), each only when one of its values is given. All null gives an empty
     * list.
     */
    fun getWizardUserSettingsParameters(
        connectionManager: ConnectionManager,
        personalPeopleAlbumPermitted: Boolean?,
        teamPeopleAlbumPermitted: Boolean?,
        personalConceptAlbumPermitted: Boolean?,
        teamConceptAlbumPermitted: Boolean?,
        personalSimilarPermitted: Boolean?,
        teamSimilarPermitted: Boolean?,
    ): List<SettingParameters> {
        val params = mutableListOf<SettingParameters>()
        if (personalPeopleAlbumPermitted != null || personalConceptAlbumPermitted != null || personalSimilarPermitted != null) {
            params.add(
                SettingParameters(
                    ApiName.getApiName(API_ID),
                    METHOD_SET,
                    connectionManager.getApiAvailableVersion(this),
                    personalPeopleAlbumPermitted,
                    personalConceptAlbumPermitted,
                    personalSimilarPermitted,
                )
            )
        }
        if (teamPeopleAlbumPermitted != null || teamConceptAlbumPermitted != null || teamSimilarPermitted != null) {
            params.add(
                SettingParameters(
                    ApiName.getApiName(ApiSettingTeamSpace.API_ID),
                    METHOD_SET,
                    connectionManager.getApiAvailableVersion(ApiSettingTeamSpace),
                    teamPeopleAlbumPermitted,
                    teamConceptAlbumPermitted,
                    teamSimilarPermitted,
                )
            )
        }
        return params
    }
}
