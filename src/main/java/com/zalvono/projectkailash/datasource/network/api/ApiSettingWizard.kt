/*
 * Reads, and records on the server, which wizards and tips have been shown. The read call parses
 * its reply into WizardVo. The two set calls each add one form field, a list of wizard names or a
 * single tip name, JSON-encoded with a new Gson, and read the reply only as BaseVo. Every call
 * takes its Retrofit service, path and version from the ConnectionManager passed to it.
 */
package com.zalvono.projectkailash.datasource.network.api

import com.google.gson.Gson
import com.zalvono.projectkailash.datasource.item.WizardItem
import com.zalvono.projectkailash.datasource.network.ConnectionManager
import com.zalvono.projectkailash.datasource.network.vo.BaseVo
import com.zalvono.projectkailash.datasource.network.vo.WizardVo
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * API "SYNO.Foto.Setting.Wizard"
 *
 * Ver.1
 *
 * Which introduction wizards and tips the user has seen; names go as their enum names.
 */
object ApiSettingWizard : BaseApi() {
    override val API_ID: String = "Setting.Wizard"
    override val API_VERSION: Int = 1

    private const val METHOD_GET = "get"
    private const val METHOD_SET_WIZARD_SHOWN = "set_wizard_shown"
    private const val METHOD_SET_TIP_SHOWN = "set_tip_shown"

    private const val KEY_WIZARD = "wizard"
    private const val KEY_TIP = "tip"

    /**
     * Sends only the three common fields; the stored state comes back in the WizardVo body.
     */
    suspend fun getGetResponse(connectionManager: ConnectionManager): Response<WizardVo> {
        return connectionManager.createApiService(SettingWizardRequests::class.java)
            .get(
                connectionManager.getApiPathWithId(API_ID),
                ApiName.getApiName(API_ID),
                METHOD_GET,
                connectionManager.getApiAvailableVersion(this),
            )
    }

    /**
     * The names go as a JSON array, for example ["WELCOME","BACKUP"].
     */
    suspend fun getSetWizardShownResponse(
        connectionManager: ConnectionManager,
        shownWizards: List<WizardItem.WizardName>,
    ): Response<BaseVo> {
        // The whole list goes in one wizard field, and an empty list is sent as [].
        return connectionManager.createApiService(SettingWizardRequests::class.java)
            .set(
                connectionManager.getApiPathWithId(API_ID),
                ApiName.getApiName(API_ID),
                METHOD_SET_WIZARD_SHOWN,
                connectionManager.getApiAvailableVersion(this),
                mapOf(KEY_WIZARD to Gson().toJson(shownWizards)),
            )
    }

    /**
     * A single tip goes as one JSON value, not an array, so marking several tips takes one call
     * each.
     */
    suspend fun getSetTipShownResponse(
        connectionManager: ConnectionManager,
        tipName: WizardItem.TipName,
    ): Response<BaseVo> {
        return connectionManager.createApiService(SettingWizardRequests::class.java)
            .set(
                connectionManager.getApiPathWithId(API_ID),
                ApiName.getApiName(API_ID),
                METHOD_SET_TIP_SHOWN,
                connectionManager.getApiAvailableVersion(this),
                mapOf(KEY_TIP to Gson().toJson(tipName)),
            )
    }

    /**
     * Both set calls share one service method because only the extra field differs.
     */
    private interface SettingWizardRequests {
        @POST("{path}")
        @FormUrlEncoded
        suspend fun get(
            @Path("path") path: String,
            @Field(KEY_API) api: String,
            @Field(KEY_METHOD) method: String,
            @Field(KEY_VERSION) version: Int,
        ): Response<WizardVo>

        @POST("{path}")
        @FormUrlEncoded
        suspend fun set(
            @Path("path") path: String,
            @Field(KEY_API) api: String,
            @Field(KEY_METHOD) method: String,
            @Field(KEY_VERSION) version: Int,
            @FieldMap params: Map<String, String>,
        ): Response<BaseVo>
    }
}
