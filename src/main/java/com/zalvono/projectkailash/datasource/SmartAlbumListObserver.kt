/*
 * Passes each smart album list through unchanged, first reporting it to the loading panel and
 * saving it in the repository.
 */
package com.zalvono.projectkailash.datasource

import com.zalvono.projectkailash.datasource.item.ISmartAlbumBaseInfo
import com.zalvono.projectkailash.util.LoadingPanelHelper

internal class SmartAlbumListObserver(
        private val loadingPanelHelper: LoadingPanelHelper?,
        private val repository: AlbumRepository
) : Function1<List<ISmartAlbumBaseInfo>, List<ISmartAlbumBaseInfo>> {
    override fun invoke(albums: List<ISmartAlbumBaseInfo>): List<ISmartAlbumBaseInfo> {
        // The helper may be null; the list is still cached and returned.
        loadingPanelHelper?.databaseObserved(albums)
        repository.smartAlbumList = albums
        return albums
    }
}
