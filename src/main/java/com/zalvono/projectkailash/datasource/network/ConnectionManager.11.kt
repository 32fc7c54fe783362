package com.zalvono.projectkailash.datasource.network

import com.zalvono.projectkailash.datasource.AlbumRepository
import com.zalvono.projectkailash.datasource.network.api.ApiBrowseCategory
import com.zalvono.projectkailash.datasource.network.api.ApiBrowseConcept
import com.zalvono.projectkailash.datasource.network.api.ApiBrowseGeneralTag
import com.zalvono.projectkailash.datasource.network.api.ApiBrowseGeocoding
import com.zalvono.projectkailash.datasource.network.api.ApiBrowsePerson
import com.zalvono.projectkailash.datasource.network.api.ApiSharingMisc
import com.zalvono.projectkailash.datasource.network.vo.AlbumCategoryVo
import com.zalvono.projectkailash.datasource.network.vo.AlbumListVo
import com.zalvono.projectkailash.datasource.network.vo.SmartCategoryListVo
import com.zalvono.projectkailash.datasource.network.vo.objects.NormalAlbumObjectVo
import com.zalvono.projectkailash.datasource.network.vo.objects.SmartCategoryObjectVo
import javax.inject.Singleton
import retrofit2.Response

@Singleton
class ConnectionManager {
    suspend fun listSharedWithMeAlbum(offset: Int): List<NormalAlbumObjectVo> {
        val response = executeCall {
            // Here `this` is the receiver that executeCall gives the block, not the manager.
            ApiSharingMisc.getListSharedWithMeResponse(this, offset)
        }
        // A missing body or data gives an empty list, so callers cannot tell a failed call from an
        // empty page.
        return response.body()?.data?.list ?: emptyList()
    }

    suspend fun listEnabledSmartAlbum(): List<String> {
        val response = executeCall {
            ApiBrowseCategory.getGetResponse(this)
        }
        val list = arrayListOf<String>()
        val result = response.body()?.data?.list ?: emptyList()
        for (item in result) {
            // Entries whose id is null are skipped, so the result can be shorter than the server's
            // list.
            item.id?.run { list.add(this) }
        }
        return list
    }

    suspend fun listCategoryCover(
        type: AlbumRepository.SmartAlbumType,
        inTeamLib: Boolean,
    ): List<SmartCategoryObjectVo> {
        val response = when (type) {
            AlbumRepository.SmartAlbumType.PERSON -> executeCall {
                ApiBrowsePerson.getListPersonCoverResponse(
                    this,
                    inTeamLib
                )
            }
            AlbumRepository.SmartAlbumType.PLACE -> executeCall {
                ApiBrowseGeocoding.getListGeoCoverResponse(this, inTeamLib)
            }
            AlbumRepository.SmartAlbumType.TAG -> executeCall {
                ApiBrowseGeneralTag.getListTagCoverResponse(this, inTeamLib)
            }
            AlbumRepository.SmartAlbumType.CONCEPT -> executeCall {
                ApiBrowseConcept.getListConceptCoverResponse(
                    this,
                    inTeamLib
                )
            }
            // Other smart album types have no cover list
            else -> null
        }
        // Unsupported types leave the response null, so they get an empty list, just as a missing
        // body, data or list does.
        return response?.body()?.data?.list ?: emptyList()
    }

}
