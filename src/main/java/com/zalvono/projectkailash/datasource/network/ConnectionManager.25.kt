package com.zalvono.projectkailash.datasource.network

import com.zalvono.projectkailash.datasource.network.api.ApiBrowseItem
import com.zalvono.projectkailash.datasource.network.api.ApiBrowsePerson
import com.zalvono.projectkailash.datasource.network.api.ApiIndex
import com.zalvono.projectkailash.datasource.network.api.ApiUploadConvertedFile
import com.zalvono.projectkailash.datasource.network.vo.BaseVo
import com.zalvono.projectkailash.datasource.network.vo.ConvertNeededListVo
import com.zalvono.projectkailash.datasource.network.vo.PeopleMigrationStatusVo
import java.io.File
import javax.inject.Singleton
import kotlinx.coroutines.runBlocking
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

@Singleton
class ConnectionManager {

    suspend fun getPeopleMigrationStatus(
        inTeamLib: Boolean
    ): PeopleMigrationStatusVo.Data {
        val rsp = executeCall { ApiBrowsePerson.getGetMigrationStatusResponse(this, inTeamLib) }
        // A missing body or missing data throws IllegalArgumentException rather than returning a
        // default.
        return requireNotNull(rsp.body()?.data)
    }

    suspend fun reindex(): Boolean {
        val rsp = executeCall { ApiIndex.reindex(this) }
        // A missing body counts as failure, so callers see false.
        return rsp.body()?.success ?: false
    }

    suspend fun reindexAll(): Boolean {
        val rsp = executeCall { ApiIndex.reindexAll(this) }
        return rsp.body()?.success ?: false
    }

    suspend fun listConvertNeededPhotos(
        inTeamLib: Boolean
    ): List<ConvertNeededListVo.ConvertNeededVo> {
        val rsp = executeCall { ApiUploadConvertedFile.getListConvertNeededResponse(this, inTeamLib) }
        // A missing body, data or list gives an empty list, so callers cannot tell a failure from
        // having nothing to convert.
        return rsp.body()?.data?.list ?: emptyList()
    }

    fun setConvertBroken(id: Long, inTeamLib: Boolean) {
        // Both outcomes are ignored, so the caller never learns whether the broken mark was
        // stored.
        ApiUploadConvertedFile.getSetBrokenCall(this, id, inTeamLib).enqueue(object : Callback<BaseVo> {
            override fun onResponse(call: Call<BaseVo>, response: Response<BaseVo>) {
            }

            override fun onFailure(call: Call<BaseVo>, t: Throwable) {
            }
        })
    }

    fun uploadConvertedThumbnail(
        id: Long,
        inTeamLib: Boolean,
        srcFile: File
    ) {
        // runBlocking holds the calling thread until the upload call returns.
        runBlocking {
            executeCall(false) {
                // The label keeps the manager as the argument instead of the runBlocking scope
                // receiver.
                ApiUploadConvertedFile.uploadConvertedThumbnailCall(this@ConnectionManager, id, inTeamLib, srcFile)
            }
        }
    }

    suspend fun setFavorite(
        inTeamLib: Boolean,
        ids: List<Long>,
        isFavorite: Boolean
    ): Boolean {
        val rsp = executeCall { ApiBrowseItem.getSetFavoriteResponse(this, inTeamLib, ids, isFavorite) }
        return rsp.body()?.success ?: false
    }
}
