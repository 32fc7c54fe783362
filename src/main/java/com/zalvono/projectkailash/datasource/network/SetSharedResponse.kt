/*
 * Turns sharing on or off for an album or a folder, choosing the ApiSharingPassphrase call by
 * isAlbum. The folder call takes an Int id, so itemId is converted with toInt().
 */
package com.zalvono.projectkailash.datasource.network

import com.zalvono.projectkailash.datasource.network.api.ApiSharingPassphrase
import com.zalvono.projectkailash.datasource.network.vo.SetSharedVo
import retrofit2.Response

suspend fun ConnectionManager.setSharedResponse(
    isAlbum: Boolean,
    itemId: Long,
    enabled: Boolean
): Response<SetSharedVo> = if (isAlbum)
    ApiSharingPassphrase.getSetAlbumSharedResponse(
        this,
        itemId,
        enabled
    )
else
    ApiSharingPassphrase.getSetFolderSharedResponse(
        this,
        itemId.toInt(),
        enabled
    )
