package com.zalvono.projectkailash.datasource.network

import com.google.gson.Gson
import com.zalvono.projectkailash.datasource.database.entity.SearchHistoryTable
import com.zalvono.projectkailash.datasource.network.api.ApiPhotoRequest
import com.zalvono.projectkailash.datasource.network.api.ApiSearch
import com.zalvono.projectkailash.datasource.network.compound.ApiCompound
import com.zalvono.projectkailash.datasource.network.item.SuggestionResult
import com.zalvono.projectkailash.datasource.network.vo.SuggestionVo
import com.zalvono.projectkailash.datasource.network.vo.objects.ImageObjectVo
import com.zalvono.projectkailash.datasource.network.vo.objects.NormalAlbumObjectVo
import com.zalvono.projectkailash.datasource.network.vo.objects.PhotoRequestObjectVo
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ConnectionManager @Inject constructor(
    private val gson: Gson
) {
    companion object

    suspend fun getSearchSuggestion(keyword: String): SuggestionResult {
        val response = executeCompoundCall(true) {
            val parameter = ApiSearch.generateSuggestParameters(this@ConnectionManager, keyword)
            ApiCompound.getRequestResponse(this@ConnectionManager, parameter)
        }
        val compoundVo = response.body()
        // A missing body or result list yields the empty suggestion rather than an error.
        val dataList = compoundVo?.data?.result ?: return SuggestionResult.getEmptyItem()
        // The compound result is positional: entry 0 holds personal suggestions, entry 1 shared
        // ones. A missing entry becomes null and then an empty list. Only the index error is
        // caught, so a Gson parse failure still propagates.
        val listPersonalValue = try {
            gson.fromJson(dataList[0], SuggestionVo::class.java)
        } catch (ex: IndexOutOfBoundsException) {
            null

        }
        val listSharedValue = try {
            gson.fromJson(dataList[1], SuggestionVo::class.java)
        } catch (ex: IndexOutOfBoundsException) {
            null

        }
        val personalList = listPersonalValue?.data?.list?.map {
            // The false/true flag marks each history row as personal or shared, matching the entry
            // it came from.
            SearchHistoryTable.fromSearchHistory(it, false)
        } ?: emptyList()

        val sharedList = listSharedValue?.data?.list?.map {
            SearchHistoryTable.fromSearchHistory(it, true)
        } ?: emptyList()

        return SuggestionResult(
                keyword,
                personalList,
                sharedList
        )
    }

    suspend fun searchItem(keyword: String, offset: Int, inTeamLib: Boolean): List<ImageObjectVo> {
        // A missing body or list yields an empty page, so callers cannot tell "no matches" from an
        // empty response.
        val response = executeCall {
            ApiSearch.getListItemResponse(this@ConnectionManager, keyword, offset, inTeamLib)
        }
        val imageListVo = response.body()
        return imageListVo?.data?.list ?: emptyList()
    }

    suspend fun searchAlbum(keyword: String, offset: Int, inTeamLib: Boolean): List<NormalAlbumObjectVo> {
        val response = executeCall {
            ApiSearch.getListAlbumResponse(this@ConnectionManager, keyword, offset, inTeamLib)
        }
        val albumListVo = response.body()
        return albumListVo?.data?.list ?: emptyList()
    }

    /**
     * Returns null when the body or its data is absent.
     */
    suspend fun photoRequestCreate(param: ApiPhotoRequest.PhotoRequestParameter) : PhotoRequestObjectVo? =
        executeCall {
            ApiPhotoRequest.create(this@ConnectionManager, param)
        }.body()?.data
}
