package com.zalvono.projectkailash.datasource.network

import com.zalvono.projectkailash.datasource.network.api.ApiBrowseAlbum
import com.zalvono.projectkailash.datasource.network.api.ApiBrowseNormalAlbum
import com.zalvono.projectkailash.datasource.network.vo.AlbumListVo
import com.zalvono.projectkailash.datasource.network.vo.CreateAlbumVo
import com.zalvono.projectkailash.datasource.network.vo.objects.NormalAlbumObjectVo
import javax.inject.Singleton
import retrofit2.Response

/**
 * Every call hands this manager to an Api request builder, runs it through executeCall and casts
 * the result to the Response type it reads.
 */
@Singleton
class ConnectionManager {

    /**
     * A missing body, data or list all yield an empty list, so an empty result does not tell a
     * failed request from an album with no items.
     */
    suspend fun getNormalAlbumByPassphrase(passphrase: String): List<NormalAlbumObjectVo> {
        return (executeCall() {
            // The qualified this passes the manager itself, whatever receiver the block may have.
            ApiBrowseAlbum.getNormalAlbumByPassphraseResponse(this@ConnectionManager, passphrase)
        } as Response<AlbumListVo>).body()?.data?.list ?: emptyList()
    }

    /**
     * Creates a new NormalAlbum.
     *
     * @param albumName name of the album to create
     *
     * @return the created album, or null if the response has none
     */
    suspend fun createNormalAlbum(
        albumName: String,
        item: List<Long>? = null,
    ): NormalAlbumObjectVo? {

        // Retrofit's body() is null for a non-2xx response, which shows up here as a null album.
        return (executeCall() {
            ApiBrowseNormalAlbum.getCreateNormalAlbumResponse(
                this@ConnectionManager,
                albumName,
                item,
            )
        } as Response<CreateAlbumVo>).body()?.data?.album
    }

    /**
     * Creates a new temporary shared album.
     *
     * @param albumName name of the album to create
     *
     * @return the created album, or null if the response has none
     */
    suspend fun createTemporarySharedAlbum(
        albumName: String,
        item: List<Long>? = null,
    ): NormalAlbumObjectVo? {

        return (executeCall() {
            ApiBrowseNormalAlbum.getCreateTemporarySharedAlbumResponse(
                this@ConnectionManager,
                albumName,
                item,
            )
        } as Response<CreateAlbumVo>).body()?.data?.album
    }

    /**
     * As in the two methods below, the response is discarded, so a normal return does not show
     * that the server accepted the items.
     */
    suspend fun addItemToAlbum(albumId: Long, item: List<Long>) {

        executeCall() {
            ApiBrowseNormalAlbum.getAddItemResponse(
                this@ConnectionManager,
                albumId,
                item,
            )
        }
    }

    suspend fun addItemToSharedWithMe(passphrase: String, item: List<Long>) {

        executeCall() {
            ApiBrowseNormalAlbum.getAddItemToShareWithMeResponse(
                this@ConnectionManager,
                passphrase,
                item
            )
        }
    }

    suspend fun deleteItemFromAlbum(albumId: Long, item: List<Long>) {

        executeCall() {
            ApiBrowseNormalAlbum.getDeleteItemResponse(
                this@ConnectionManager,
                albumId,
                item,
            )
        }
    }

}
