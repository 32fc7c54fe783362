/*
 * Returns the album list typed as ISmartAlbumItem without copying it.
 */
package com.zalvono.projectkailash.datasource

import com.zalvono.projectkailash.datasource.item.ISmartAlbumBaseInfo
import com.zalvono.projectkailash.datasource.item.ISmartAlbumItem

internal object SmartAlbumInfoToItems : Function1<List<ISmartAlbumBaseInfo>, List<ISmartAlbumItem>> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(albumList: List<ISmartAlbumBaseInfo>): List<ISmartAlbumItem> {
        // Generic types are erased, so the elements are not checked here.
        return albumList as List<ISmartAlbumItem>
    }
}
