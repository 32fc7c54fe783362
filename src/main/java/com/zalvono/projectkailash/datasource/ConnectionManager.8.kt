package com.zalvono.projectkailash.datasource

import com.zalvono.projectkailash.datasource.api.ApiBrowseCategory
import com.zalvono.projectkailash.datasource.api.ApiBrowseGeneralTag
import com.zalvono.projectkailash.datasource.api.ApiBrowseGeocoding
import com.zalvono.projectkailash.datasource.api.ApiBrowsePerson
import com.zalvono.projectkailash.datasource.api.ApiSharingMisc
import com.zalvono.projectkailash.datasource.api.SynoCoreSharingLogin
import com.zalvono.projectkailash.datasource.items.SmartAlbumType
import com.zalvono.projectkailash.datasource.vo.AlbumCategoryVo
import com.zalvono.projectkailash.datasource.vo.AlbumListVo
import com.zalvono.projectkailash.datasource.vo.SmartCategoryListVo
import com.zalvono.projectkailash.datasource.vo.objects.NormalAlbumObjectVo
import com.zalvono.projectkailash.datasource.vo.objects.SmartCategoryObjectVo
import retrofit2.Response
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ConnectionManager @Inject constructor(
    private val sortingManager: SortingManager
) {

    suspend fun tryPassword(passphrase: String, password: String) {
        executeCall {
            SynoCoreSharingLogin.getLoginResponse(this, passphrase, password)
        }
    }

    suspend fun listSharedWithMeAlbum(offset: Int): List<NormalAlbumObjectVo> {
        return executeCall {
            // Sort field and direction are read on every call, so each page request follows the
            // page's current sort setting.
            ApiSharingMisc.getListSharedWithMeResponse(
                this,
                offset,
                sortingManager.getAlbumListSortBy(SortingManager.Page.SHARED_WITH_ME_LIST),
                sortingManager.getSortDirection(SortingManager.Page.SHARED_WITH_ME_LIST)
            )
        }?.run {
            val result = this as Response<AlbumListVo>
            // A missing response, body, data or list all collapse to an empty list, so callers
            // never get null.
            result.body()?.data?.list
        } ?: emptyList()
    }

    suspend fun listEnabledSmartAlbum(): List<String> {
        val list = mutableListOf<String>()
        val response = executeCall {
            ApiBrowseCategory.getGetResponse(this)
        } as Response<AlbumCategoryVo>
        // Entries without an id are skipped, so the result can be shorter than the server's list.
        response.body()?.data?.list?.forEach { vo -> vo.id?.let { list.add(it) } }
        return list
    }

    /**
     * Lists category cover.
     *
     * @param type      Use [SmartAlbumType.PERSON] for person cover,
     *                          [SmartAlbumType.PLACE] for place cover,
     *                          [SmartAlbumType.TAG] for tag cover.
     */
    suspend fun listCategoryCover(
            type: SmartAlbumType,
            inTeamLib: Boolean
    ): List<SmartCategoryObjectVo> {
        // Person, place and tag covers all come back as SmartCategoryListVo, so one result path
        // below handles all three.
        val response = when (type) {
            SmartAlbumType.PERSON -> {
                executeCall {
                    ApiBrowsePerson.getListPersonCoverResponse(this, inTeamLib)
                } as Response<SmartCategoryListVo>?
            }
            SmartAlbumType.PLACE -> {
                executeCall {
                    ApiBrowseGeocoding.getListGeoCoverResponse(this, inTeamLib)
                } as Response<SmartCategoryListVo>?
            }
            SmartAlbumType.TAG -> {
                executeCall {
                    ApiBrowseGeneralTag.getListTagCoverResponse(this, inTeamLib)
                } as Response<SmartCategoryListVo>?
            }
            else -> null
        }

        // Any other type, or a missing response, body, data or list, gives an empty list rather
        // than null.
        var objects = response?.body()?.data?.list ?: emptyList()
        // Filter unknown person cover
        if (type.isPerson()) {
            // Person covers with a null or empty name are dropped; place and tag covers are
            // returned unfiltered.
            objects = objects.filter { !it.categoryName.isNullOrEmpty() }
        }
        return objects
    }

}
