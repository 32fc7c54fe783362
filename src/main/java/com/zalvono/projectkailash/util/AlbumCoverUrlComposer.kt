/*
 * Builds thumbnail URLs for album covers by choosing which ConnectionManager compose call to make
 * and which fields of the album or cover item to pass to it. composeSmartAlbumThumbUrl branches on
 * the smart album type: PERSON goes to an item thumb URL that carries the type string, and every
 * other type goes to a unit thumb URL at the SM size. In every path a missing cache key is passed
 * on as an empty string.
 */
package com.zalvono.projectkailash.util

import com.zalvono.projectkailash.datasource.network.ConnectionManager
import com.zalvono.projectkailash.datasource.item.AlbumCoverItem
import com.zalvono.projectkailash.datasource.items.AlbumItem
import com.zalvono.projectkailash.datasource.items.SmartAlbumType
import com.zalvono.projectkailash.datasource.item.ThumbSize

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AlbumCoverUrlComposer @Inject constructor(val connectionManager: ConnectionManager) {

    fun composeSmartAlbumThumbUrl(type: SmartAlbumType, albumCoverItem: AlbumCoverItem): String {
        return when (type) {
            SmartAlbumType.PERSON -> getSmartCoverCollageUrl(type, albumCoverItem)
            else -> getCoverCollageUrl(albumCoverItem)
        }
    }

    private fun getSmartCoverCollageUrl(type: SmartAlbumType, albumCoverItem: AlbumCoverItem): String {
        return connectionManager.composeThumbUrl(
            albumCoverItem.itemId,
            type.type,
            albumCoverItem.cacheKey.orEmpty(),
            albumCoverItem.availableSmallSize,
            false,
            albumCoverItem.inTeamLib
        )
    }

    /**
     * The caller chooses the size here, while the shared-with-me flag and the passphrase come from
     * the album itself.
     */
    fun getThumbUrl(album: AlbumItem, size: ThumbSize): String {
        return connectionManager.composeAlbumThumbUrl(
            album.id,
            album.cacheKey.orEmpty(),
            size,
            false,
            album.isSharedWithMe,
            album.passphrase
        )
    }

    private fun getCoverCollageUrl(albumCoverItem: AlbumCoverItem): String {
        return connectionManager.composeUnitThumbUrl(
            albumCoverItem.unitId,
            albumCoverItem.cacheKey.orEmpty(),
            ThumbSize.SM,
            true,
            albumCoverItem.inTeamLib
        )
    }
}
