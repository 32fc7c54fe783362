/*
 * Keeps the local ObjectBox copy of similar-photo groups in step with the server and sends stack
 * edits to it. listAndMergeSimilarPhotos fetches groups page by page from ConnectionManager and
 * writes each page through updateDb. After each page it stores the paging offset in
 * DiffVersionManager, and it sets a finished flag at the end, so a fetch that stops partway
 * resumes where it left off. Each group row is stored together with the images linked to it.
 * Server-side edits and local removals call SimilarGroup.invalidate for each group id they touch.
 */
package com.zalvono.projectkailash.datasource

import com.zalvono.projectkailash.datasource.database.ObjectBoxHelper
import com.zalvono.projectkailash.datasource.database.entity.ImageTable
import com.zalvono.projectkailash.datasource.database.entity.SimilarTable
import com.zalvono.projectkailash.datasource.database.entity.SimilarTable_
import com.zalvono.projectkailash.datasource.item.SimilarGroup
import com.zalvono.projectkailash.datasource.network.ConnectionManager
import com.zalvono.projectkailash.datasource.network.vo.SimilarVo
import com.zalvono.projectkailash.util.SnackbarHelper
import io.objectbox.kotlin.and
import io.objectbox.kotlin.equal
import io.objectbox.query.Query
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.coroutines.cancellation.CancellationException

@Singleton
class SimilarRepository @Inject constructor(
    private val userSettingsManager: UserSettingsManager,
    private val objectBoxHelper: ObjectBoxHelper,
    private val connectionManager: ConnectionManager,
    private val diffVersionManager: DiffVersionManager,
) {

    /**
     * Returns an unexecuted Query so callers can run or observe it; both conditions must hold, so
     * the same groupId in the other library is not matched.
     */
    fun queryGroupById(
        groupId: Long,
        inTeamLib: Boolean
    ): Query<SimilarTable> =
        objectBoxHelper.similarTableBox.query(SimilarTable_.groupId equal groupId and (SimilarTable_.inTeamLib equal inTeamLib))
            .orderDesc(SimilarTable_.groupId)
            .build()

    suspend fun listAndMergeSimilarPhotos(
        inTeamLib: Boolean,
        doWhenFail: (Throwable) -> Unit = { SnackbarHelper.showError(it) }
    ) {
        // Stops without fetching when the feature is off, the timeline fetch for this library has
        // not finished, or the similar fetch is already complete.
        if (!userSettingsManager.isSupportSimilar) return
        if (!diffVersionManager.getTimelineFetchFinished(inTeamLib)) return
        if (diffVersionManager.getSimilarFetchFinished(inTeamLib)) return

        // Starts from the saved offset, which is the id of the last group of the previous page.
        var offset = diffVersionManager.getSimilarFetchOffset(inTeamLib)
        try {
            // Keep paging while the server returns full pages of 1000 groups
            do {
                val list = connectionManager.listSimilar(inTeamLib, offset)
                updateDb(inTeamLib, list)

                // The next request starts after the last group's id, so a page ending at id 5120
                // makes 5120 the next offset; an empty page keeps the old offset.
                offset = list.lastOrNull()?.id ?: offset
                diffVersionManager.setSimilarFetchOffset(inTeamLib, offset)
            } while (list.size >= 1000)

            // Reached only when a page holds fewer than 1000 groups; a failure leaves the flag
            // false so the next call retries from the saved offset.
            diffVersionManager.setSimilarFetchFinished(inTeamLib, true)
        } catch (cancellation: CancellationException) {
            throw cancellation
        } catch (throwable: Throwable) {
            doWhenFail(throwable)
        }
    }

    /**
     * Builds every row first, then writes both boxes in one transaction, so a page's groups and
     * their image links are stored together or not at all.
     */
    private fun updateDb(inTeamLib: Boolean, groupList: List<SimilarVo>) {
        val similarTables = mutableListOf<SimilarTable>()
        val imageTables = mutableListOf<ImageTable>()

        groupList.forEach { similarVo ->
            SimilarGroup.invalidate(groupId = similarVo.id)

            similarTables.add(SimilarTable.fromVo(inTeamLib, similarVo))
            imageTables.addAll(injectSimilarInfoToImages(similarVo))
        }

        objectBoxHelper.runInTx {
            objectBoxHelper.similarTableBox.put(similarTables)
            objectBoxHelper.imageTableBox.put(imageTables)
        }
    }

    /**
     * Writes the image links and the group row as two separate puts, outside a transaction.
     */
    fun addSimilarGroup(inTeamLib: Boolean, similarVo: SimilarVo) {
        val imageTables = injectSimilarInfoToImages(similarVo)
        objectBoxHelper.imageTableBox.put(imageTables)

        similarVo
            .let { SimilarTable.fromVo(inTeamLib, it) }
            .let { objectBoxHelper.similarTableBox.put(it) }
    }

    /**
     * Loads only the stored images whose ids are in itemId, so ids with no local image are
     * skipped; each loaded image is pointed at the group id.
     */
    private fun injectSimilarInfoToImages(similarVo: SimilarVo): List<ImageTable> {
        return objectBoxHelper.listImageTablesByIdsIn(similarVo.itemId).apply {
            forEach { imageTable ->
                imageTable.similarGroup.targetId = similarVo.id
                // Only the image whose itemId equals topPick stays marked; every other image in
                // the group is unmarked.
                imageTable.isTopPick = imageTable.itemId == similarVo.topPick
            }
        }
    }

    /**
     * Does nothing when no row matches. Otherwise the unlinked images are saved before the group
     * row is removed.
     */
    fun removeSimilarGroup(inTeamLib: Boolean, groupId: Long) {
        getSimilarGroup(inTeamLib, groupId)?.let { similarGroup ->
            val imageTables = similarGroup.images.also {
                wipeOutSimilarInfoFromImages(it)
            }

            objectBoxHelper.imageTableBox.put(imageTables)
            objectBoxHelper.similarTableBox.remove(similarGroup)

            SimilarGroup.invalidate(groupId = groupId)
        }
    }

    /**
     * Each image becomes its own top pick and belongs to no group.
     */
    private fun wipeOutSimilarInfoFromImages(images: List<ImageTable>) {
        images.forEach { image ->
            image.isTopPick = true
            image.similarGroup.target = null
        }
    }

    /**
     * Returns the first row for this library and groupId, or null.
     */
    private fun getSimilarGroup(inTeamLib: Boolean, groupId: Long): SimilarTable? {
        return objectBoxHelper.similarTableBox.query(SimilarTable_.inTeamLib equal inTeamLib and (SimilarTable_.groupId equal groupId)).build().findFirst()
    }

    suspend fun addItemToStack(
        similarGroupId: Long,
        itemIds: List<Long>,
        topPick: Long,
        inTeamLib: Boolean
    ) {
        // The server call comes first; if it throws, invalidate is skipped and the exception
        // reaches the caller.
        connectionManager.similarAddToStack(
            similarGroupId = similarGroupId,
            itemIds = itemIds,
            topPickId = topPick,
            inTeamLib = inTeamLib
        )

        SimilarGroup.invalidate(groupId = similarGroupId)
    }

    suspend fun removeFromStack(similarGroupId: Long, itemIds: List<Long>, inTeamLib: Boolean) {
        connectionManager.similarRemoveFromStack(
            similarGroupId = similarGroupId,
            itemIds = itemIds,
            inTeamLib = inTeamLib
        )

        SimilarGroup.invalidate(groupId = similarGroupId)
    }

    suspend fun setTopPick(similarGroupId: Long, itemId: Long, inTeamLib: Boolean) {
        connectionManager.similarSetTopPick(
            similarGroupId = similarGroupId,
            itemId = itemId,
            inTeamLib = inTeamLib
        )

        SimilarGroup.invalidate(groupId = similarGroupId)
    }

    /**
     * Sends one server call for all ids, then invalidates each group.
     */
    suspend fun ungroup(similarGroupIds: List<Long>, inTeamLib: Boolean) {
        connectionManager.similarUngroup(similarGroupIds = similarGroupIds, inTeamLib = inTeamLib)

        similarGroupIds.forEach { similarGroupId ->
            SimilarGroup.invalidate(groupId = similarGroupId)
        }
    }
}
