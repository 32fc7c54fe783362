package com.zalvono.projectkailash.datasource

import android.content.Context
import android.net.Uri
import com.zalvono.projectkailash.datasource.database.ObjectBoxHelper
import com.zalvono.projectkailash.datasource.database.entity.AddressTable
import com.zalvono.projectkailash.datasource.database.entity.ImageAddressTable_
import com.zalvono.projectkailash.datasource.database.entity.ImageTable
import com.zalvono.projectkailash.datasource.database.entity.ImageTable_
import com.zalvono.projectkailash.datasource.database.entity.PersonTable_
import com.zalvono.projectkailash.datasource.device.LocalMappingManager
import com.zalvono.projectkailash.datasource.item.ThumbSize
import com.zalvono.projectkailash.datasource.item.TimelineImage
import com.zalvono.projectkailash.datasource.network.ConnectionManager
import com.zalvono.projectkailash.datasource.network.api.ApiBrowseItem.GetParamBuilder
import com.zalvono.projectkailash.datasource.network.vo.UserEventVo
import com.zalvono.projectkailash.ui.editor.EditorViewModel
import com.zalvono.projectkailash.ui.lightbox.datasource.PhotoInfoModifyHelper
import com.zalvono.projectkailash.util.Utils
import com.zalvono.projectkailash.util.sharing.SharingProvider
import com.zalvono.sylibx.applog.core.SyLog
import io.objectbox.query.QueryBuilder
import io.objectbox.rx.RxQuery
import io.reactivex.Observable
import java.io.File
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ImageRepository @Inject constructor(
    private val context: Context,
    private val connectionManager: ConnectionManager,
    private val diffVersionManager: DiffVersionManager,
    private val objectBoxHelper: ObjectBoxHelper,
    private val photoInfoModifyHelper: PhotoInfoModifyHelper,
    private val localMappingManager: LocalMappingManager
) {

    companion object {
        private const val DIFF_REQUEST_MAX_ITERATION = 5
    }

    suspend fun fetchFavoritesDiff(doWhenFail: ((error: Throwable) -> Unit)?) {
        if (!connectionManager.apiCapabilities.isSupportFavorite) return

        if (!diffVersionManager.favoritesFetchFinished) {
            // Should avoid calling diff request without finishing initial snapshot listing request.
            SyLog.e("[Favorites] Calling diff without finishing initial fetch.")
            return
        }

        try {
            // At most five diff pages are requested per call. If the server still reports more
            // after that, the rest waits for the next call.
            repeat(DIFF_REQUEST_MAX_ITERATION) {
                val response = connectionManager.getFavoritesEventsDiff()
                val items: List<UserEventVo.UserEventItemVo>? = response.events
                // Events with a null key are not applied.
                items?.groupBy {
                    // Add events are keyed true; remove and delete events are keyed false; any
                    // other type is keyed null.
                    when (it.eventType) {
                        UserEventVo.EventType.EVENT_TYPE_ADD_TO_FAV -> true
                        UserEventVo.EventType.EVENT_TYPE_REMOVE_FROM_FAV,
                        UserEventVo.EventType.EVENT_TYPE_DELETE -> false
                        else -> null
                    }
                }?.forEach { (favAdd, eventList) ->
                    favAdd?.let {
                        val targets = mutableListOf<Long>()
                        // All target ids of one kind are merged into one list so the database is
                        // edited once per kind per page. Events without ids add nothing.
                        eventList.forEach { eventItem -> targets.addAll(eventItem.targetIds ?: listOf()) }
                        editFavInDbByItemId(targets, favAdd)
                    }
                }
                // The version is stored only after this page's edits succeed. A failure on a later
                // page keeps the progress of earlier pages.
                diffVersionManager.setFavoritesDiffVersion(response.diffVersion, response.versionTime)
                // This returns from the whole function, not just from this iteration.
                if (!response.hasNext) return
            }
        } catch (th: Throwable) {
            // Failures from the request, the edit or the version save are reported to the callback
            // and not rethrown.
            doWhenFail?.invoke(th)
        }
    }

    fun getImageUrl(image: TimelineImage, size: ThumbSize, getParamBuilder: GetParamBuilder? = null): String =
        if (size == ThumbSize.ORIGINAL) {
            connectionManager.composeDownloadUnitUrl(false, image.unitId, image.inTeamLib, getParamBuilder)
        } else {
            // SM is replaced by the size the image reports it has. Other sizes are requested as
            // given.
            val existingSmallSize = if (size == ThumbSize.SM) image.availableSmallSize else size
            // A thumbnail URL requires a non-null cacheKey; a null one throws here.
            connectionManager.composeUnitThumbUrl(
                image.unitId, image.cacheKey!!, existingSmallSize, false, image.inTeamLib, getParamBuilder
            )
        }

    /**
     * This emits again on every change to the matching rows. With no match it emits an empty
     * ImageTable instead of nothing.
     */
    fun observeImageFullInfo(id: Long): Observable<ImageTable> = RxQuery.observable(
        objectBoxHelper.getImageTableBox()
            .query(ImageTable_.itemId.equal(id))
            .build()
    ).map { imageList ->
        if (imageList.isEmpty()) ImageTable()
        else imageList[0].also {
            it.people = objectBoxHelper.getPersonTableBox()
                .query(
                    PersonTable_.id.oneOf(it.peopleRelation.map { person -> person.id }.toLongArray())
                )
                .build()
                .find()
        }
    }

    suspend fun updateImageFullInfo(
        itemId: Long,
        inTeamLib: Boolean,
        getParamBuilder: GetParamBuilder?,
    ): ImageTable =
        connectionManager.getImageFullInfo(itemId, inTeamLib, getParamBuilder).run {
            ImageTable.fromImageObjectVo(objectBoxHelper.getImageTableBox(), this, inTeamLib, isSharedWithMe = isSharedWithMe()).apply {
                // The server object is persisted, and then the local mapping is told about the
                // built entity.
                objectBoxHelper.insertImageTableFromRemote(listOf(this@run))
                localMappingManager.onRemoteItemInsert(listOf(this))
            }
        }

    suspend fun getRotationResult(
        itemId: Long,
        inTeamLib: Boolean,
        getParamBuilder: GetParamBuilder?,
    ): EditorViewModel.EditResult =
        connectionManager.getImageFullInfo(itemId, inTeamLib, getParamBuilder).run {
            ImageTable.fromImageObjectVo(
                objectBoxHelper.getImageTableBox(), this, inTeamLib, isSharedWithMe = isSharedWithMe()
            ).also { rotatedImage ->
                if (photoInfoModifyHelper.isSnapshotMode()) {
                    // In snapshot mode the result is kept as a modified record instead of being
                    // written to the box. Stored data fills the gaps when a row exists.
                    objectBoxHelper.getImageTableBox().query(ImageTable_.itemId.equal(itemId))
                        .build().findFirst()?.let { rotatedImage.fillSimilarData(it) }
                    photoInfoModifyHelper.putModifiedRecord(rotatedImage)
                }
            }.run {
                EditorViewModel.EditResult.done(cacheKey, orientation)
            }
        }

    fun queryAddressByItemId(itemId: Long): AddressTable? {
        val addressTables = objectBoxHelper.getImageAddressTableBox()
            .query(
                ImageAddressTable_.itemId.equal(itemId).and(
                    ImageAddressTable_.language.equal(
                        Utils.getCurrentAcceptLang(context), QueryBuilder.StringOrder.CASE_INSENSITIVE
                    )
                )
            )
            .build().find()
        // Only the first row for the current language is used. A targetId of -1 means it has no
        // address.
        return if (addressTables.isNotEmpty() && addressTables[0].fullAddress.targetId != -1L) {
            addressTables[0].fullAddress.target
        } else null
    }

    /**
     * Returns the share uri of the given photo.
     * It passes the file name of the share cache file along with the item.
     */
    fun getSharePhotoUri(
        item: TimelineImage, useLargePreview: Boolean = false, getParamBuilder: GetParamBuilder?
    ): Uri = getShareCacheFilePath(item, useLargePreview)?.substringAfterLast('/').run {
        SharingProvider.composeShareUri(item, useLargePreview, getParamBuilder, this)
    }

    fun getShareCacheFilePath(item: TimelineImage, useLargePreview: Boolean): String? =
        item.getShareCachePath(getShareThumbSize(item, useLargePreview)).let {
            // The size-specific cache file is used if it exists, or if the item has no local copy.
            // Otherwise the original-size path is used.
            if ((it != null && File(it).exists()) || !item.hasLocal) it
            else item.getShareCachePath(ThumbSize.ORIGINAL)
        }

}
