/*
 * Queries the server about background tasks by id. getGetInfoResponse asks for a task's status and
 * getErrorDetailResponse asks for its error details. Both build a Retrofit service from the
 * ConnectionManager and post form fields to this API's path. Both always use the personal-library
 * api name.
 */
package com.zalvono.projectkailash.datasource.network.api

import com.google.gson.Gson
import com.zalvono.projectkailash.datasource.network.ConnectionManager
import com.zalvono.projectkailash.datasource.network.vo.TaskErrorDetailListVo
import com.zalvono.projectkailash.datasource.network.vo.TaskInfoListVo
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * API "SYNO.Foto.BackgroundTask.Info"
 *
 * Ver.1
 *
 */
object ApiBackgroundTaskInfo : BaseApi() {
    override val API_ID: String = "BackgroundTask.Info"
    override val API_VERSION: Int = 1

    private const val METHOD_GET_STATUS = "get_status"
    private const val METHOD_GET_ERROR_DETAIL = "get_error_detail"

    private const val KEY_ID = "id"

    /**
     * The single id is wrapped in a list, so id 42 is sent as the JSON array "[42]".
     */
    suspend fun getGetInfoResponse(cm: ConnectionManager, id: Long): Response<TaskInfoListVo> {
        return cm.createApiService(BackgroundTaskInfoApiRequests::class.java)
            .getStatus(
                cm.getApiPathWithId(API_ID),
                ApiName.getApiName(API_ID, false),
                METHOD_GET_STATUS,
                cm.getApiAvailableVersion(this),
                Gson().toJson(listOf(id)),
            )
    }

    /**
     * Unlike the status query, the id is sent as a bare number, so 42 goes out as "42" with no
     * brackets.
     */
    suspend fun getErrorDetailResponse(cm: ConnectionManager, id: Long): Response<TaskErrorDetailListVo> {
        return cm.createApiService(BackgroundTaskInfoApiRequests::class.java)
            .getErrorDetail(
                cm.getApiPathWithId(API_ID),
                ApiName.getApiName(API_ID, false),
                METHOD_GET_ERROR_DETAIL,
                cm.getApiAvailableVersion(this),
                id,
            )
    }

    /**
     * Both calls post to the same path and share the id field name. They differ in the method
     * string and in whether that field holds a JSON array or a single number.
     */
    private interface BackgroundTaskInfoApiRequests {
        @POST("{path}")
        @FormUrlEncoded
        suspend fun getStatus(
            @Path("path") path: String,
            @Field("api") api: String,
            @Field("method") method: String,
            @Field("version") version: Int,
            @Field(KEY_ID) arrayOfTaskIds: String,
        ): Response<TaskInfoListVo>

        @POST("{path}")
        @FormUrlEncoded
        suspend fun getErrorDetail(
            @Path("path") path: String,
            @Field("api") api: String,
            @Field("method") method: String,
            @Field("version") version: Int,
            @Field(KEY_ID) taskId: Long,
        ): Response<TaskErrorDetailListVo>
    }
}
