package com.zalvono.projectkailash.datasource

import com.zalvono.projectkailash.datasource.database.entity.ImageTable
import com.zalvono.projectkailash.datasource.database.entity.TagTable
import com.zalvono.projectkailash.datasource.device.LocalMappingManager
import com.zalvono.projectkailash.datasource.item.SimilarGroup
import com.zalvono.projectkailash.datasource.item.TimelineImage
import com.zalvono.projectkailash.datasource.network.ConnectionManager
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ImageRepository @Inject constructor(
    private val connectionManager: ConnectionManager,
    private val localMappingManager: LocalMappingManager,
    val similarRepository: SimilarRepository,
) {

    suspend fun updateTags(
        itemIdList: List<Long>,
        toBeCreatedTags: List<TagTable>,
        toBeAddedTags: List<TagTable>,
        toBeRemovedTags: List<TagTable>,
        inTeamLib: Boolean,
    ) {
        // Each created tag's id is overwritten with the server's id, and a null result leaves it
        // unchanged. This runs before addTag so that any of these objects also passed in
        // toBeAddedTags carry the server id.
        toBeCreatedTags.forEach {
            connectionManager.createTag(it.name, inTeamLib)
                ?.let { tag ->
                    it.id = tag.id
                }
        }
        // add tag info
        connectionManager.addTag(itemIdList, toBeAddedTags.map { it.id }, inTeamLib)
        // remove tag info
        connectionManager.removeTag(itemIdList, toBeRemovedTags.map { it.id }, inTeamLib)

        // One refresh covers creation, adding and removal, so it runs only after all three calls.
        fetchDiff(inTeamLib, true, null)
    }

    suspend fun editPhotoInfo(
        id: Long,
        description: String,
        rating: Int,
        inTeamLib: Boolean
    ) {
        connectionManager.editPhotoInfo(
            itemIds = listOf(id),
            description = description,
            rating = rating,
            inTeamLib = inTeamLib,
        )

        fetchDiff(inTeamLib, true, null)
    }

    suspend fun editPhotosRating(
        imageList: List<TimelineImage>,
        rating: Int,
    ) {
        // seperate personal and shared space
        val personalItemIdList = imageList.filter { !it.inTeamLib }.map { it.itemId }
        // Each rating call takes a single inTeamLib flag, so personal and shared items go out in
        // separate requests.
        val sharedSpaceItemIdList = imageList.filter { it.inTeamLib }.map { it.itemId }

        // An empty group skips both its API call and its refresh.
        if (personalItemIdList.isNotEmpty()) {
            // call api
            connectionManager.editPhotoRating(
                itemIds = personalItemIdList,
                rating = rating,
                inTeamLib = false,
            )
            // update database
            fetchDiff(false, true, null)
        }

        if (sharedSpaceItemIdList.isNotEmpty()) {
            // call api
            connectionManager.editPhotoRating(
                itemIds = sharedSpaceItemIdList,
                rating = rating,
                inTeamLib = true,
            )
            // update database
            fetchDiff(true, true, null)
        }
    }

    suspend fun rotatePhoto(
        itemId: Long,
        rotateIndex: Int,
        inTeamLib: Boolean
    ) {
        connectionManager.rotatePhoto(
            itemIds = listOf(itemId),
            rotateIndex = rotateIndex,
            inTeamLib = inTeamLib
        )
    }

    suspend fun editPhotoTime(
        id: Long,
        time: Long,
        inTeamLib: Boolean
    ) {
        connectionManager.editPhotoTime(
            itemIds = listOf(id),
            time = time,
            inTeamLib = inTeamLib
        )
    }

    fun findRelatedDuplicatedItem(
        deletedItems: List<TimelineImage>
    ): List<ImageTable> = localMappingManager.findRelatedDuplicatedItem(deletedItems.map { it.itemId })

    suspend fun similarSetTopPick(
        similarGroup: SimilarGroup,
        itemId: Long,
        inTeamLib: Boolean,
    ) {
        similarRepository.setTopPick(
            groupId = similarGroup.groupId,
            itemId = itemId,
            inTeamLib = inTeamLib
        )
        // Local images are refreshed before the affected items are marked as modified.
        updateImageDB(inTeamLib = inTeamLib)
        // Marks both the group's current top pick and the new one, since both items change.
        putModifiedItemIfNeeded(longArrayOf(similarGroup.topPick, itemId))
    }

    suspend fun similarAddItemToStack(
        similarGroup: SimilarGroup,
        itemIds: List<Long>,
        topPick: Long,
        inTeamLib: Boolean,
    ) {
        similarRepository.addItemToStack(
            groupId = similarGroup.groupId,
            itemIds = itemIds,
            topPick = topPick,
            inTeamLib = inTeamLib
        )
        updateImageDB(inTeamLib)
        // The whole group is marked as modified, not single items, because the stack's membership
        // changed.
        putModifiedGroupIfNeeded(arrayOf(similarGroup))
    }
}
