package com.zalvono.projectkailash.datasource.network.api

/**
 * Field names every web API request carries.
 */
const val KEY_API = "api"
const val KEY_METHOD = "method"
const val KEY_VERSION = "version"

/**
 * A web API of the photo service. API_ID is the name after the "SYNO.Foto." or "SYNO.FotoTeam."
 * prefix (see ApiName); API_VERSION is the highest version this client speaks.
 */
abstract class BaseApi {
    abstract val API_ID: String
    abstract val API_VERSION: Int
}
