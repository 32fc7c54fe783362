package com.zalvono.projectkailash.datasource

import android.content.Context
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.datasource.database.ObjectBoxHelper
import com.zalvono.projectkailash.datasource.database.entity.UploadFavTable
import com.zalvono.projectkailash.datasource.item.SimilarGroup
import com.zalvono.projectkailash.datasource.item.TimelineImage
import com.zalvono.projectkailash.datasource.network.AppScope
import com.zalvono.projectkailash.datasource.network.ConnectionManager
import com.zalvono.projectkailash.datasource.network.exception.ApiException
import com.zalvono.projectkailash.util.LoadingPanelHelper
import com.zalvono.projectkailash.util.SnackbarHelper
import java.lang.ref.WeakReference
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@Singleton
class ImageRepository @Inject constructor(
    private val context: Context,
    val connectionManager: ConnectionManager,
    private val userSettingsQueryHelper: UserSettingsQueryHelper,
    private val objectBoxHelper: ObjectBoxHelper
) {

    companion object {
        const val LIST_REQUEST_LIMIT = 1000
    }


    //
    // list folder
    //
    fun listFolderImage(
        folderId: Long,
        inTeamLib: Boolean,
        silentWhenFail: Boolean,
        loadingPanelHelper: LoadingPanelHelper? = null
    ) {
        AppScope.launch(Dispatchers.IO) {
            try {
                val imageList = mutableListOf<ImageObjectVo>()
                var offset = 0
                while (true) {
                    val imageBatch = connectionManager.listFolderImage(offset, folderId, inTeamLib)
                    imageList.addAll(imageBatch)

                    val size = imageBatch.size
                    // Advance by the count actually returned, not by the limit.
                    offset += size
                    // A batch shorter than the page size marks the last page. When the total is an
                    // exact multiple of 1000, one more request returns an empty batch and ends the
                    // loop.
                    if (size < LIST_REQUEST_LIMIT) {
                        break
                    }
                }

                // Database observation is switched off only when the server returned images. An
                // empty folder leaves it on.
                if (imageList.isNotEmpty()) {
                    loadingPanelHelper?.setDatabaseObserved(false)
                }

                updateDb(imageList, loadingPanelHelper)
                objectBoxHelper.replaceImagesInFolder(folderId, imageList)

                userSettingsQueryHelper.getUserSettingAsync()

                loadingPanelHelper?.postServerDone()

            } catch (e: Throwable) {
                // Permission errors skip postServerDone, so the panel is not marked done for them.
                if (!ApiException.determineFolderPermissionError(e)) {
                    loadingPanelHelper?.postServerDone()
                }
                // Folder-not-found errors never show a snackbar. No-space-permission errors show
                // one even when silentWhenFail is set.
                if (!ApiException.determineFolderNotFoundError(e)) {
                    if (ApiException.determineNoSpacePermissionError(e) || !silentWhenFail) {
                        SnackbarHelper.showError(e)
                    }
                }
            }
        }
    }

    //
    // set fav
    //
    @Synchronized
    fun setFavorite(items: List<TimelineImage>, setToFav: Boolean, showSnackbarOnSuccess: Boolean, setToCallback: ((itemIds: List<Long>, setTo: Boolean) -> Unit)? = null) {

        // The weak reference keeps the launched coroutines from holding the caller's callback
        // alive.
        val weakCallback = WeakReference(setToCallback)
        var totalSucceededItemCount = 0

        // Items where isType1() is true are updated only locally by mediaStoreId, with no server
        // call.
        items.filter { it.isType1() }.map { it.mediaStoreId }.let {
            if (it.isNotEmpty()) {
                AppScope.launch(Dispatchers.IO) {
                    editFavInDbByMediaStoreId(it, setToFav)
                    weakCallback.get()?.invoke(it, setToFav)

                    if (setToFav) {
                        objectBoxHelper.uploadFavTableBox.put(it.map { mediaStoreId -> UploadFavTable(mediaStoreId) })
                    } else {
                        objectBoxHelper.uploadFavTableBox.remove(it.map { mediaStoreId -> UploadFavTable(mediaStoreId) })
                    }
                }
                // This is counted at launch time, and it only reaches a snackbar through the
                // remote branch. For example, 3 local plus 2 remote items report 5.
                totalSucceededItemCount += it.size
            }
        }

         items.filter { it.hasRemote }.let { images ->
            val remoteImageItemIds = images.map { it.itemId }
            // Collect group IDs before the async work so only the affected groups get invalidated.
            val affectedGroupIds = images.mapNotNull { it.similarGroup?.groupId }
            if (remoteImageItemIds.isNotEmpty()) {
                AppScope.launch(Dispatchers.IO) {
                    editFavInDbByItemId(remoteImageItemIds, setToFav)
                    weakCallback.get()?.invoke(remoteImageItemIds, setToFav)
                    affectedGroupIds.forEach { SimilarGroup.invalidate(it) }

                    try {
                        // All remote items are sent with the first item's inTeamLib, so they must
                        // share one library.
                        connectionManager.setFavorite(images[0].inTeamLib, remoteImageItemIds, setToFav)

                        totalSucceededItemCount += remoteImageItemIds.size
                        if (showSnackbarOnSuccess) {
                            if (totalSucceededItemCount > 0) {
                                showSetFavSuccessSnackbar(totalSucceededItemCount, setToFav)
                            }
                        }
                    } catch (e: Throwable) {
                        SnackbarHelper.showError(e)
                        // roll back
                        editFavInDbByItemId(remoteImageItemIds, !setToFav)
                        weakCallback.get()?.invoke(remoteImageItemIds, !setToFav)
                        affectedGroupIds.forEach { SimilarGroup.invalidate(it) }
                    }
                }
            }
        }
    }

    private fun showSetFavSuccessSnackbar(successCount: Int, setTo: Boolean) {
        val text = context.getString(
            if (successCount == 1) {
                if (setTo) R.string.str_favorite_one_item_added else R.string.str_favorite_one_item_removed
            } else {
                if (setTo) R.string.str_favorite_n_items_added else R.string.str_favorite_n_items_removed
            },
            successCount
        )
        SnackbarHelper.show(text)
    }

}
