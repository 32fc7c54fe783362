package com.zalvono.projectkailash.datasource.network

import com.zalvono.projectkailash.datasource.AlbumRepository.SmartAlbumType
import com.zalvono.projectkailash.datasource.network.api.ApiBrowseConcept
import com.zalvono.projectkailash.datasource.network.api.ApiBrowseGeneralTag
import com.zalvono.projectkailash.datasource.network.api.ApiBrowseGeocoding
import com.zalvono.projectkailash.datasource.network.api.ApiBrowsePerson
import com.zalvono.projectkailash.datasource.network.vo.objects.SmartCategoryObjectVo
import javax.inject.Singleton

@Singleton
class ConnectionManager {
    /**
     * Picks the browse API for the requested album type and returns its items,
     * or an empty list when there is no response or no data.
     */
    suspend fun listSmartAlbum(
        type: SmartAlbumType,
        offset: Int,
        inTeamLib: Boolean
    ): List<SmartCategoryObjectVo> {
        // Only these four types reach the network; every other type gives null here and so an
        // empty list.
        val response = when (type) {
            SmartAlbumType.PERSON ->
                executeCall { ApiBrowsePerson.getListPersonResponse(this, offset, inTeamLib) }
            SmartAlbumType.CONCEPT ->
                executeCall { ApiBrowseConcept.getListConceptResponse(this, offset, inTeamLib) }
            SmartAlbumType.PLACE ->
                executeCall { ApiBrowseGeocoding.getListGeoResponse(this, offset, inTeamLib) }
            SmartAlbumType.TAG ->
                executeCall { ApiBrowseGeneralTag.getListTagResponse(this, offset, inTeamLib) }
            else -> null
        }

        // A missing response, body, data or list all end as an empty list, so callers see no
        // difference between a call that returned nothing and an album with no items.
        return response?.body()?.data?.list.orEmpty()
    }
}
