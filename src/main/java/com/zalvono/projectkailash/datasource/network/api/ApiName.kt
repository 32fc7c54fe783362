/*
 * Builds full api names by prefixing an id with the personal or team library namespace.
 */
package com.zalvono.projectkailash.datasource.network.api

object ApiName {
    private const val PREFIX_PERSONAL_LIB = "SYNO.Foto."
    private const val PREFIX_TEAM_LIB = "SYNO.FotoTeam."

    /**
     * "Favorite" becomes "SYNO.Foto.Favorite", or "SYNO.FotoTeam.Favorite" when inTeamLib is true.
     */
    fun getApiName(apiId: String, inTeamLib: Boolean = false): String {
        return if (inTeamLib) {
            PREFIX_TEAM_LIB + apiId
        } else {
            PREFIX_PERSONAL_LIB + apiId
        }
    }
}
