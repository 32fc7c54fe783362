/*
 * Builds the upload response for one queued upload entry. It passes the ConnectionManager, its
 * context and every caller argument unchanged to ApiUploadItem.createUploadResponse. The progress,
 * user name, concept, similar-photo and favorite options are all handled by that call.
 */
package com.zalvono.projectkailash.datasource.network

import com.zalvono.projectkailash.datasource.network.api.ApiUploadItem
import com.zalvono.projectkailash.datasource.network.vo.UploadVo
import com.zalvono.projectkailash.upload.UploadProgress
import com.zalvono.projectkailash.upload.datasource.entity.UploadQueueTable
import retrofit2.Response

suspend fun ConnectionManager.uploadAsyncDefer(
    table: UploadQueueTable,
    progress: UploadProgress,
    userName: String,
    isSupportConcept: Boolean,
    isSupportSimilarPhoto: Boolean,
    setToFavorite: Boolean
): Response<UploadVo> =
    ApiUploadItem.createUploadResponse(
        context,
        this,
        table,
        progress,
        userName,
        isSupportConcept,
        isSupportSimilarPhoto,
        setToFavorite
    )
