package com.zalvono.projectkailash.datasource.network

import com.zalvono.projectkailash.datasource.AlbumRepository
import com.zalvono.projectkailash.datasource.network.api.ApiBrowseItem
import com.zalvono.projectkailash.datasource.network.exception.ApiException
import com.zalvono.projectkailash.datasource.network.vo.ImageListVo
import com.zalvono.projectkailash.datasource.network.vo.objects.ImageObjectVo
import com.zalvono.sylibx.syhttp3.relay.RelayException
import java.util.concurrent.CancellationException
import javax.inject.Singleton
import org.json.JSONException
import retrofit2.Response

@Singleton
class ConnectionManager {

    // Loads the image list of a smart album, choosing the request by album type.
    @Throws(ApiException::class, JSONException::class, CancellationException::class, RelayException::class)
    suspend fun listSmartAlbumContent(
            id: Long,
            type: AlbumRepository.SmartAlbumType,
            offset: Int,
            inTeamLib: Boolean,
    ): List<ImageObjectVo> {
        // Stays null for any album type other than the four below, so no request is sent for that
        // type.
        val resp: Response<ImageListVo>? =
                when (type) {
                    // Each branch differs only in the request it builds; offset, id and inTeamLib
                    // pass through unchanged.
                    AlbumRepository.SmartAlbumType.CONCEPT ->
                            executeCall {
                                ApiBrowseItem.getListConceptAlbumResponse(this, offset, id, inTeamLib)
                            }
                    AlbumRepository.SmartAlbumType.PERSON ->
                            executeCall {
                                ApiBrowseItem.getListPersonAlbumResponse(this, offset, id, inTeamLib)
                            }
                    AlbumRepository.SmartAlbumType.PLACE ->
                            executeCall {
                                ApiBrowseItem.getListGeoAlbumResponse(this, offset, id, inTeamLib)
                            }
                    AlbumRepository.SmartAlbumType.TAG ->
                            executeCall {
                                ApiBrowseItem.getListGeneralTagAlbumResponse(this, offset, id, inTeamLib)
                            }
                    else -> null
                }
        // Returns an empty list instead of failing when no request was made, or when the body,
        // data or list is missing. Retrofit also leaves the body null on an error status.
        return resp?.body()?.data?.list ?: emptyList()
    }
}
