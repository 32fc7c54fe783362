package com.zalvono.projectkailash.datasource

import com.zalvono.projectkailash.datasource.database.ObjectBoxHelper
import com.zalvono.projectkailash.datasource.database.entity.ImageTable
import com.zalvono.projectkailash.datasource.database.entity.ImageTable_
import com.zalvono.projectkailash.datasource.item.SimilarGroup
import com.zalvono.projectkailash.datasource.network.vo.objects.ImageObjectVo
import com.zalvono.projectkailash.ui.lightbox.datasource.PhotoInfoModifyHelper
import com.zalvono.projectkailash.upload.MediaStoreItem
import java.util.LinkedList
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// This file shows one part of the ImageRepository class: the similar-group updates,
// the favorite and item-id persistence helpers, and a few small checks.
// Members used here but declared in other parts of the class:
//   private fun isBackupToTeamSpace(): Boolean
//   private fun getOwnerId(): Long?
//   suspend fun updateImageDB(inTeamLib: Boolean)
@Singleton
class ImageRepository @Inject constructor(
    private val preferenceManager: PreferenceManager,
    private val objectBoxHelper: ObjectBoxHelper,
    private val photoInfoModifyHelper: PhotoInfoModifyHelper,
    private val similarRepository: SimilarRepository,
) {

    suspend fun similarRemoveItemFromStack(similarGroup: SimilarGroup, itemIds: List<Long>, inTeamLib: Boolean) {
        similarRepository.removeFromStack(similarGroup.groupId, itemIds, inTeamLib)
        // The database is refreshed before the lookup below, so the modified records hold rows as
        // they stand after the server change.
        updateImageDB(inTeamLib)
        putModifiedGroupIfNeeded(*listOf(similarGroup).toTypedArray())
    }

    suspend fun similarUngroup(similarGroups: List<SimilarGroup>, inTeamLib: Boolean) {
        similarRepository.ungroup(similarGroups.map { it.groupId }, inTeamLib)
        updateImageDB(inTeamLib)
        // Item ids come from the caller's groups, which were captured before ungrouping, so every
        // former member is recorded.
        putModifiedGroupIfNeeded(*similarGroups.toTypedArray())
    }

    private suspend fun putModifiedGroupIfNeeded(vararg likeList: SimilarGroup) {
        val modifiedItemIdList = likeList.flatMap { it.images }.map { it.itemId }
        putModifiedItemIfNeeded(*modifiedItemIdList.toLongArray())
    }

    suspend fun putModifiedItemIfNeeded(vararg itemIds: Long) = withContext(Dispatchers.IO) {
        val modifiedImageList = objectBoxHelper.imageTableBox.query(ImageTable_.itemId.oneOf(itemIds)).build().find()
        photoInfoModifyHelper.putModifiedRecord(*modifiedImageList.toTypedArray())
    }

    /**
     * Ids with no stored row are skipped silently; only matching rows are rewritten.
     */
    suspend fun editFavInDbByItemId(itemIds: List<Long>, setTo: Boolean) = withContext(Dispatchers.IO) {
        val fullList = objectBoxHelper.imageTableBox.query(ImageTable_.itemId.oneOf(itemIds.toLongArray())).build().find()
        for (it in fullList) {
            it.isFavorite = setTo
        }
        objectBoxHelper.imageTableBox.put(fullList)
    }

    /**
     * Same rule as above, keyed by media store id.
     */
    suspend fun editFavInDbByMediaStoreId(mediaStoreIds: List<Long>, setTo: Boolean) = withContext(Dispatchers.IO) {
        val fullList = objectBoxHelper.imageTableBox.query(ImageTable_.mediaStoreId.oneOf(mediaStoreIds.toLongArray())).build().find()
        for (it in fullList) {
            it.isFavorite = setTo
        }
        objectBoxHelper.imageTableBox.put(fullList)
    }

    private fun List<MediaStoreItem>.toImageTableForInsert(): List<ImageTable> {
        val imageTables = LinkedList<ImageTable>().also {
            // Items that fromMediaStoreItem maps to null are dropped; the team-space flag and
            // owner id are read again for each item.
            it.addAll(this.mapNotNull { msItem ->
                ImageTable.fromMediaStoreItem(msItem, isBackupToTeamSpace(), getOwnerId(), true)
            })
        }

        return imageTables
    }

    /**
     * True for null and for any value below zero; zero counts as valid.
     */
    private fun Long?.nullOrNegative() = this == null || this < 0

    /**
     * Owner id 0 counts as not shared; otherwise any owner other than the signed-in user counts as
     * shared.
     */
    private fun ImageObjectVo.isSharedWithMe() = ownerUserId != 0L && ownerUserId != this@ImageRepository.preferenceManager.userInfoId
}
