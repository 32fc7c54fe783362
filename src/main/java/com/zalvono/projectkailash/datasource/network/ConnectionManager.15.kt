package com.zalvono.projectkailash.datasource.network

import com.zalvono.projectkailash.datasource.AlbumRepository
import com.zalvono.projectkailash.datasource.network.api.ApiBrowseConcept
import com.zalvono.projectkailash.datasource.network.api.ApiBrowseGeneralTag
import com.zalvono.projectkailash.datasource.network.api.ApiBrowseGeocoding
import com.zalvono.projectkailash.datasource.network.api.ApiBrowseNormalAlbum
import com.zalvono.projectkailash.datasource.network.api.ApiBrowsePerson
import com.zalvono.projectkailash.datasource.network.vo.objects.NormalAlbumObjectVo
import com.zalvono.projectkailash.datasource.network.vo.objects.SmartCategoryObjectVo
import javax.inject.Singleton

@Singleton
class ConnectionManager {

    suspend fun getSmartAlbumById(
        type: AlbumRepository.SmartAlbumType,
        idList: List<Long>,
        inTeamLib: Boolean
    ): List<SmartCategoryObjectVo> {
        // Each supported type maps to its own browse API with the same arguments; any other type
        // gives a null response and so an empty list.
        val response = when (type) {
            AlbumRepository.SmartAlbumType.PERSON -> executeCall {
                ApiBrowsePerson.getGetResponse(this@ConnectionManager, idList, inTeamLib)
            }
            AlbumRepository.SmartAlbumType.CONCEPT -> executeCall {
                ApiBrowseConcept.getGetResponse(this@ConnectionManager, idList, inTeamLib)
            }
            AlbumRepository.SmartAlbumType.PLACE -> executeCall {
                ApiBrowseGeocoding.getGetResponse(this@ConnectionManager, idList, inTeamLib)
            }
            AlbumRepository.SmartAlbumType.TAG -> executeCall {
                ApiBrowseGeneralTag.getGetResponse(this@ConnectionManager, idList, inTeamLib)
            }
            else -> null
        }
        // A missing response, body, data or list all yield an empty list, so callers never receive
        // null.
        return response?.body()?.data?.list ?: listOf()
    }

    suspend fun listSmartExistingAlbum(id: Long, type: AlbumRepository.SmartAlbumType, offset: Int): List<NormalAlbumObjectVo> {
        // CONCEPT has no branch here, unlike getSmartAlbumById, so it falls to else and the method
        // returns an empty list for it.
        val response = when (type) {
            AlbumRepository.SmartAlbumType.PERSON -> executeCall {
                ApiBrowseNormalAlbum.getListPersonAlbumResponse(this@ConnectionManager, id, offset)
            }
            AlbumRepository.SmartAlbumType.PLACE -> executeCall {
                ApiBrowseNormalAlbum.getListGeocodingAlbumResponse(this@ConnectionManager, id, offset)
            }
            AlbumRepository.SmartAlbumType.TAG -> executeCall {
                ApiBrowseNormalAlbum.getListGeneralTagAlbumResponse(this@ConnectionManager, id, offset)
            }
            else -> null
        }
        // Same fallback as above: no response or no list means an empty result.
        return response?.body()?.data?.list ?: listOf()
    }
}
