/*
 * Uploads a converted file for the item with the given id, scoped by inTeamLib, by forwarding to
 * ApiUploadConvertedFile.
 */
package com.zalvono.projectkailash.datasource.network

import com.zalvono.projectkailash.datasource.network.api.ApiUploadConvertedFile
import com.zalvono.projectkailash.datasource.network.vo.BaseVo
import java.io.File
import retrofit2.Response

suspend fun ConnectionManager.uploadConvertedThumbnail(
    id: Long,
    inTeamLib: Boolean,
    srcFile: File
): Response<BaseVo> =
    ApiUploadConvertedFile.getUploadResponse(this, id, inTeamLib, srcFile)
