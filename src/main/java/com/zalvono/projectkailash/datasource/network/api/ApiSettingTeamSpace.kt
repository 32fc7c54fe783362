/*
 * Holds only an id and version, which ApiSettingUser uses in its requests.
 */
package com.zalvono.projectkailash.datasource.network.api

/**
 * API "SYNO.Foto.Setting.TeamSpace"
 *
 * Ver.1
 *
 */
object ApiSettingTeamSpace : BaseApi() {
    override val API_ID: String = "Setting.TeamSpace"
    override val API_VERSION: Int = 1
}
