/*
 * Builds parameter objects for the mobile compatibility API without sending anything. The list
 * pairs the get and system_info methods with this API's name and the version from
 * ConnectionManager.
 */
package com.zalvono.projectkailash.datasource.network.api

import com.google.gson.annotations.SerializedName
import com.zalvono.projectkailash.datasource.network.ConnectionManager

object ApiSettingMobileCompatibility : BaseApi() {

    override val API_ID: String = "Setting.MobileCompatibility"
    /**
     * Only the default of MobileCompatibilityApiParameters.version, since the builder passes the
     * available version.
     */
    override val API_VERSION: Int = 1

    private const val METHOD_GET = "get"
    private const val METHOD_SYSTEM_INFO = "system_info"

    /**
     * Gson serializes this with the keys method, api and version.
     */
    data class MobileCompatibilityApiParameters(
        @SerializedName("method") val method: String,
        @SerializedName("api") val api: String,
        @SerializedName("version") val version: Int = API_VERSION
    )

    /**
     * Returns get first, then system_info, both under this API's name and available version.
     */
    fun getMobileCompatibilityParameters(connectionManager: ConnectionManager): List<MobileCompatibilityApiParameters> {
        /**
         * Both entries call ApiName.getApiName with the same API_ID, so only the method differs.
         */
        return listOf(
            MobileCompatibilityApiParameters(
                METHOD_GET,
                ApiName.getApiName(API_ID),
                connectionManager.getApiAvailableVersion(this@ApiSettingMobileCompatibility)
            ),
            MobileCompatibilityApiParameters(
                METHOD_SYSTEM_INFO,
                ApiName.getApiName(ApiSettingMobileCompatibility.API_ID),
                connectionManager.getApiAvailableVersion(this@ApiSettingMobileCompatibility)
            )
        )
    }

}
