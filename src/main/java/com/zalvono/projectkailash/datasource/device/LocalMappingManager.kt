/*
 * Keeps an ObjectBox table of ImageTable rows in step with media on the device and items on the
 * server, sorting rows into the type1, type2 and type3 groups defined by the query conditions at
 * the bottom of the file. Local scan results enter through onLocalItemListedAll or
 * onLocalItemInsert, which look up stored rows by mediaStoreId, send each pair to a per-type
 * handler that decides notSyncReason and space, and write the result through a LocalInsertBuffer.
 * Remote changes enter through onRemoteItemInsert, onRemoteItemDeleted and onRemoteItemMoved,
 * which relink, split or reclassify rows by itemId. Other public methods set single mappings after
 * upload events, or clear type1 state when the backup configuration or watched paths change. The
 * top-level functions build the shared conditions that select rows by type and by notSyncReason.
 */
package com.zalvono.projectkailash.datasource.device

import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.datasource.PreferenceManager
import com.zalvono.projectkailash.datasource.UserSettingsManager
import com.zalvono.projectkailash.datasource.database.ObjectBoxHelper
import com.zalvono.projectkailash.datasource.database.entity.ImageTable
import com.zalvono.projectkailash.datasource.database.entity.ImageTable.NotSyncReason
import com.zalvono.projectkailash.datasource.database.entity.ImageTable_
import com.zalvono.projectkailash.datasource.item.TimelineImage
import com.zalvono.projectkailash.mediawatcher.WatchingSrcHelper
import com.zalvono.projectkailash.photobackup.service.BackupCheckJobService
import com.zalvono.projectkailash.ui.more.outofsyncchanges.OutOfSyncChangesActivity
import com.zalvono.projectkailash.upload.datasource.MediaDatabaseHelper
import com.zalvono.projectkailash.upload.datasource.UploadObjectBoxHelper
import com.zalvono.projectkailash.upload.datasource.entity.UploadQueueTable
import com.zalvono.projectkailash.util.CrashlyticsUtil
import com.zalvono.projectkailash.util.SnackbarHelper
import com.zalvono.projectkailash.util.findByItemIds
import com.zalvono.projectkailash.util.findByMediaStoreIds
import com.zalvono.projectkailash.util.setToBackupFailed
import com.zalvono.projectkailash.util.setToPendingLink
import com.zalvono.projectkailash.util.setToRotateNotAppliedToLocal
import com.zalvono.projectkailash.util.setToUserIgnored
import com.zalvono.projectkailash.util.toggleDuplicated
import com.zalvono.sylibx.applog.core.SyLog
import com.zalvono.sylibx.syserviceutil.common.SdkChecker
import com.zalvono.symediawatcher.SyMediaWatcher
import io.objectbox.Property
import io.objectbox.query.PropertyQueryCondition
import io.objectbox.query.QueryBuilder
import io.objectbox.query.QueryBuilder.StringOrder
import io.objectbox.query.QueryCondition
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.random.Random
import kotlin.random.nextInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.yield

/**
 * LocalMappingManager keep info about mapping local backup item and server remote item.
 * The info to form a mapping table are basically same, therefore using [ImageTable] to
 * restore the mapping table.
 */
@Singleton
class LocalMappingManager @Inject constructor(
    private val context: Context,
    private val objectBoxHelper: ObjectBoxHelper,
    private val uploadObjectBoxHelper: UploadObjectBoxHelper,
    private val mediaDatabaseHelper: MediaDatabaseHelper,
    private val watchingSrcHelper: WatchingSrcHelper,
    private val editRecordHelper: EditRecordHelper,
    private val downloadRecordHelper: DownloadRecordHelper,
    private val preferenceManager: PreferenceManager,
    private val userSettingsManager: UserSettingsManager,
) {
    /**
     * Read from objectBoxHelper on every access, so this class never holds its own reference to
     * the box.
     */
    private val imageTableBox
        get() = objectBoxHelper.imageTableBox

    /**
     * Result of checkBackupSpace: isSpaceEqual is true when both rows have the same inTeamLib, and
     * backupWhenChanged is also true when the local item had no primary match.
     */
    private class SpaceComparisonResult(val isSpaceEqual: Boolean, val backupWhenChanged: Boolean)

    /**
     * One instance is created per onLocalItemInsert call, so batchStartingTime marks when that
     * pass began and rows are written in batches rather than one put per item.
     */
    inner class LocalInsertBuffer {
        private val addToDbBuffer = mutableListOf<ImageTable>()
        private val batchStartingTime = System.currentTimeMillis()
        /**
         * Drawn again on every read, so each addToDb compares the size against a fresh value from
         * 1000 to 1200 inclusive; with 1100 buffered rows a flush happens only if the draw is 1100
         * or less.
         */
        private val flushBufferSize
            get() = Random.nextInt(1000..1200)

        /**
         * The add runs under the buffer lock, and reaching the threshold flushes, which empties
         * the buffer.
         */
        fun addToDb(image: ImageTable) {
            synchronized(addToDbBuffer) {
                addToDbBuffer.add(image)
            }
            if (addToDbBuffer.size >= flushBufferSize) {
                flushToDb()
            }
        }

        fun flushToDb() {
            // If the backup configuration changed after this pass began, the buffered rows were
            // judged under the old settings, so instead of writing them every type1 row with
            // reason NONE or BACKUP_CHECK_NEEDED is removed and waiting backup tasks are cleared;
            // nothing from the buffer is written.
            if (batchStartingTime < preferenceManager.lastModifyBackupConfigTime) {
                clearAllType1()
                return
            }
            // Snapshot and clear happen together under the lock, so a row added meanwhile lands in
            // the next batch instead of being lost or written twice.
            val addToDbBatch = synchronized(addToDbBuffer) {
                addToDbBuffer.toList().also {
                    addToDbBuffer.clear()
                }
            }
            imageTableBox.put(addToDbBatch)

            // A backup check job is scheduled only when the watcher is on and this batch holds at
            // least one row waiting for a check.
            if (SyMediaWatcher.settings.isWatcherEnabled &&
                addToDbBatch.any { it.notSyncReason == NotSyncReason.BACKUP_CHECK_NEEDED }
            ) {
                BackupCheckJobService.scheduleIfNotRunning(context = context)
            }
        }
    }

    /**
     * Reconciles the table with a full device scan: stored rows whose mediaStoreId is no longer on
     * the device are pruned, then every scanned item is merged. An empty scan returns at once, so
     * it never clears the table.
     */
    fun onLocalItemListedAll(
        allLocalItems: List<ImageTable>,
        skippedPathWithTimestamp: List<Pair<String, Long>>,
    ) {
        if (allLocalItems.isEmpty()) return
        // These ids drive both notOneOf queries below, so a row counts as missing only when its
        // mediaStoreId appears nowhere in the scan.
        val allMediaStoreIds = allLocalItems.map { it.mediaStoreId }

        // Remove type1 records in db which is missing in device
        imageTableBox.query(
            type1Condition
                .and(ImageTable_.mediaStoreId.notOneOf(allMediaStoreIds.toLongArray()))
        ).build().find().let { removeItems ->
            BackupCheckJobService.removeTasks(removeItems.map { it.itemId })
            // Pending backup checks and upload records for the vanished type1 rows are dropped
            // before the rows themselves; rows with no localUri are skipped by mapNotNull.
            uploadObjectBoxHelper.deleteRecordByUri(removeItems.mapNotNull { it.localUri })
            imageTableBox.remove(removeItems)
        }

        // Update type2 records in db which is missing in device
        imageTableBox.query(
            ImageTable_.mediaStoreId.notOneOf(allMediaStoreIds.toLongArray())
                .and(type2Condition)
        ).build().find()
            .onEach { type2ImageMissWithDevice -> type2ImageMissWithDevice.clearLocalData() }
            .let { imageTableBox.put(it) }

        // Runs after pruning, so the merge only sees rows whose media still exists.
        onLocalItemInsert(allLocalItems, skippedPathWithTimestamp)
    }

    /**
     * Merges each local item with every stored row sharing its mediaStoreId; an item with no
     * stored row goes down the new-item path, and the whole pass shares one buffer.
     */
    fun onLocalItemInsert(
        localItems: List<ImageTable>,
        skippedPathWithTimestamp: List<Pair<String, Long>> = emptyList(),
    ) {
        LocalInsertBuffer().apply {
            localItems.forEach { localItem ->
                val dbItems = getDbItemByLocalInfo(localItem.mediaStoreId)

                if (dbItems.isEmpty()) {
                    onLocalItemInsertNewItem(localItem, skippedPathWithTimestamp, this)
                } else {
                    // Picks the first stored row matching the local item's owner: equal owners
                    // match; a null db owner matches any local owner but 0; otherwise a db owner
                    // of 0 or a non-null local owner rejects. Examples: db 5 with local 5 matches,
                    // db 3 with local 4 is rejected, db 3 with local null matches.
                    val itemTypeToBeInsertWithPrimary = dbItems.firstOrNull { dbItem ->
                        if (dbItem.ownerUserId == localItem.ownerUserId) return@firstOrNull true
                        if (dbItem.ownerUserId == null && localItem.ownerUserId != 0L) return@firstOrNull true
                        if (dbItem.ownerUserId == 0L || localItem.ownerUserId != null) return@firstOrNull false
                        return@firstOrNull true
                    }

                    // Every stored row is handled, not just the primary one; the primary (null
                    // when none matched) only feeds backupWhenChanged in the type1 and type2
                    // handlers.
                    dbItems.forEach { dbItem ->
                        when {
                            dbItem.isType1() -> onLocalItemInsertType1(
                                localItem,
                                dbItem,
                                itemTypeToBeInsertWithPrimary,
                                this
                            )

                            dbItem.isType2() -> onLocalItemInsertType2(
                                localItem,
                                dbItem,
                                itemTypeToBeInsertWithPrimary,
                                this
                            )

                            else -> onLocalItemInsertOthers(localItem, dbItem, this)
                        }
                    }
                }
            }
            // Writes whatever stayed under the flush threshold; without this call the last partial
            // batch would never be stored.
            flushToDb()
        }
    }

    /**
     * Handles a local item with no stored row for its mediaStoreId, either linking it to a
     * downloaded remote row or storing it as device-only when its folder is watched.
     */
    private fun onLocalItemInsertNewItem(
        localItem: ImageTable,
        skippedPathWithTimestamp: List<Pair<String, Long>>,
        localInsertBuffer: LocalInsertBuffer
    ) {
        // Paths only, so indexOf below can find the matching pair by exact path.
        val skippedPaths = skippedPathWithTimestamp.map { it.first }

        // When a download record names a remote item, the method returns after this block whatever
        // happens inside it, so a downloaded file never takes the watched-path route; if no stored
        // row has that itemId, nothing is stored.
        downloadRecordHelper.findDownloadRecord(localItem)?.also { remoteItemId ->
            getDbItemByRemoteInfo(remoteItemId)?.also { dbType2Item ->
                if (dbType2Item.allowToLinkDownloadItem()) {
                    // Linking puts the local file data onto the existing remote row and clears its
                    // sync reason.
                    dbType2Item.fillOriginalLocalData(localItem)
                    dbType2Item.notSyncReason = NotSyncReason.NONE
                    localInsertBuffer.addToDb(dbType2Item)
                } else {
                    // When linking is refused, the local file is stored as its own row, ignored if
                    // the remote row already has a local copy and marked rotation-not-applied
                    // otherwise.
                    localItem.notSyncReason = if (dbType2Item.hasLocal) {
                        NotSyncReason.USER_IGNORED
                    } else {
                        NotSyncReason.ROTATE_NOT_APPLY_TO_LOCAL
                    }
                    localInsertBuffer.addToDb(localItem)
                }
            }
            return
        }

        // Only files in watched folders are kept; for others any row stored under this item's
        // itemId is removed.
        if (watchingSrcHelper.checkIsWatchingPath(localItem.localPath)) {
            localItem.parentFolderSynced = true
            val skippedPathIndex = skippedPaths.indexOf(localItem.localPath)
            if (skippedPathIndex >= 0) {
                val skippedTimestamp = skippedPathWithTimestamp[skippedPathIndex].second

                // A file skipped at or after its last modification stays skipped; a null mTime
                // counts as 0. Example: skipped at 500 with mTime 400 gives USER_SKIP_BACKUP, with
                // mTime 600 gives BACKUP_CHECK_NEEDED.
                localItem.notSyncReason = if (skippedTimestamp >= (localItem.mTime ?: 0L)) {
                    NotSyncReason.USER_SKIP_BACKUP
                } else {
                    // Modified after it was skipped
                    NotSyncReason.BACKUP_CHECK_NEEDED
                }
            } else {
                localItem.notSyncReason = NotSyncReason.BACKUP_CHECK_NEEDED
            }
            localInsertBuffer.addToDb(localItem)
        } else {
            imageTableBox.remove(localItem.itemId)
        }
    }

    /**
     * Updates a device-only row from a fresh scan, keeping its earlier state unless the file
     * changed or a pending check must be requeued.
     */
    private fun onLocalItemInsertType1(
        localItem: ImageTable,
        dbType1Item: ImageTable,
        itemTypeToBeInsertWithPrimary: ImageTable?,
        localInsertBuffer: LocalInsertBuffer
    ) {
        // Computed from the stored row before any of its fields are copied onto the local item.
        val spaceResult = checkBackupSpace(localItem, dbType1Item, itemTypeToBeInsertWithPrimary)

        // Copy previous state
        localItem.notSyncReason = dbType1Item.notSyncReason
        // Reason, duplicate link and favorite carry over from the stored row, so a rescan does not
        // reset them.
        localItem.duplicateId = dbType1Item.duplicateId
        localItem.parentFolderSynced = watchingSrcHelper.checkIsWatchingPath(localItem.localPath)
        localItem.isFavorite = dbType1Item.isFavorite

        // A row that left the watched folders but could still show on the timeline is dropped with
        // its pending check; the early return keeps it out of the buffer.
        if (!watchingSrcHelper.checkIsWatchingPath(localItem.localPath) && dbType1Item.canDisplayTimeline) {
            // DB item which is not in watched folder have to be removed
            BackupCheckJobService.removeTasks(listOf(localItem.itemId))
            imageTableBox.remove(localItem.itemId)
            return
        }

        // Migrated rows with an unchanged mTime skip this block and keep the copied state as is.
        if (!dbType1Item.isMigrated() || localItem.mTime != dbType1Item.mTime) {
            // A changed file (mTime or size differ) is queued for a check when the stored row
            // allows backup after modification and the space rule allows it.
            if (!validateLocalFile(localItem, dbType1Item)
                && dbType1Item.canBackupAfterModified && spaceResult.backupWhenChanged
            ) {
                localItem.notSyncReason = NotSyncReason.BACKUP_CHECK_NEEDED
            } else if (dbType1Item.backupCheckNeeded && !BackupCheckJobService.isQueuing(
                    dbType1Item
                ) && spaceResult.isSpaceEqual
            ) {
                // A row already waiting for a check but no longer in the queue is marked again so
                // it gets queued, but only in the same space.
                localItem.notSyncReason = NotSyncReason.BACKUP_CHECK_NEEDED
            } else {
                // Otherwise the file is treated as known and takes the stored metadata.
                localItem.fillMetadata(dbType1Item)
            }
        }

        // When spaces differ, the local item takes the stored row's space info, so the stored
        // row's space wins.
        if (!spaceResult.isSpaceEqual) {
            localItem.copySpaceInfo(dbType1Item)
        }
        // Written even when no branch above changed anything, so the row is refreshed with the
        // scanned data.
        localInsertBuffer.addToDb(localItem)
    }

    /**
     * Reconciles a device file with a row that is already linked to a remote item, keeping the
     * link or splitting it into a remote-only row plus a local row.
     */
    private fun onLocalItemInsertType2(
        localItem: ImageTable,
        dbType2Item: ImageTable,
        itemTypeToBeInsertWithPrimary: ImageTable?,
        localInsertBuffer: LocalInsertBuffer
    ) {
        val spaceResult = checkBackupSpace(localItem, dbType2Item, itemTypeToBeInsertWithPrimary)

        // The link holds when this app made the edit, the row is migrated, or mTime and size are
        // unchanged.
        if (editRecordHelper.isModifiedByMe(localItem) ||
            dbType2Item.isMigrated() ||
            validateLocalFile(localItem, dbType2Item)
        ) {
            localItem.fillOriginalRemoteData(dbType2Item)
            localItem.copySpaceInfo(dbType2Item)
            localItem.notSyncReason = NotSyncReason.NONE
            localInsertBuffer.addToDb(localItem)
        } else {
            // Built only to borrow its space info and reason for the local item below; the built
            // row itself is never stored.
            val newDbType1Item = ImageTable.createType1Item(
                dbType2Item,
                NotSyncReason.USER_SKIP_BACKUP
            )
            // The remote row keeps its itemId but loses its local data, so it stays as a
            // server-only record.
            dbType2Item.clearLocalData()
            localInsertBuffer.addToDb(dbType2Item)

            // A changed file is queued for a check when the space rule allows; otherwise it takes
            // the skipped state of the built row, and if that row is null its reason is left
            // unchanged.
            if (spaceResult.backupWhenChanged) {
                localItem.notSyncReason = NotSyncReason.BACKUP_CHECK_NEEDED
            } else {
                newDbType1Item?.let {
                    localItem.copySpaceInfo(it)
                    localItem.notSyncReason = it.notSyncReason
                }
            }
            localInsertBuffer.addToDb(localItem)
        }
    }

    /**
     * Handles stored rows that are neither type1 nor type2; rows matching isType3 are left alone
     * and nothing is added for them.
     */
    private fun onLocalItemInsertOthers(
        localItem: ImageTable,
        dbItem: ImageTable,
        localInsertBuffer: LocalInsertBuffer
    ) {
        if (dbItem.isType3()) return
        if (dbItem.isMigrated()) {
            // Migrated rows mark the file as backed up by the older scheme, taking the stored
            // space only when spaces differ.
            localItem.notSyncReason = NotSyncReason.BACKED_UP_BEFORE_VERSION_2_0
            if (localItem.inTeamLib != dbItem.inTeamLib) {
                localItem.copySpaceInfo(dbItem)
            }
            localInsertBuffer.addToDb(localItem)
        } else {
            if (localItem.inTeamLib != dbItem.inTeamLib) {
                // Not migrated but in another space: the stored reason and space are kept; in the
                // same space the file is queued for a check.
                localItem.notSyncReason = dbItem.notSyncReason
                localItem.copySpaceInfo(dbItem)

                localInsertBuffer.addToDb(localItem)
            } else {
                localItem.notSyncReason = NotSyncReason.BACKUP_CHECK_NEEDED
                localInsertBuffer.addToDb(localItem)
            }
        }
    }

    /**
     * Type1 rows for deleted media are removed, while type2 rows stay as remote records with their
     * local data cleared.
     */
    fun onLocalItemDeleted(deletedIds: List<Long>) {
        imageTableBox.findByMediaStoreIds(deletedIds) { type1Condition }
            .let { imageTableBox.remove(it) }
        imageTableBox.findByMediaStoreIds(deletedIds) { type2Condition }
            .let { type2NeedDelete ->
                type2NeedDelete.onEach { it.clearLocalData() }
                    .let { imageTableBox.put(it) }
            }
    }

    /**
     * ContentUris.parseId reads the numeric last path segment and throws when that segment is not
     * a number.
     */
    fun onLocalItemDeleted(uri: Uri) {
        onLocalItemDeleted(listOf(ContentUris.parseId(uri)))
    }

    /**
     * Remote rows whose itemId already has a PENDING_LINK row are relinked; the rest keep
     * similar-group data and are reconciled with stored type2 rows; relinked rows are put before
     * the others.
     */
    suspend fun onRemoteItemInsert(
        remoteImages: List<ImageTable>,
    ) {
        val (existingItemType2, nonExistingItemType2) = splitByPendingItems(remoteImages)

        val relinkedItems = handleRelinkingPendingItems(existingItemType2)

        applySimilarGroupData(nonExistingItemType2).also {
            handleExistingType2Items(it).also { typeToPut ->
                imageTableBox.put(relinkedItems)
                imageTableBox.put(typeToPut)
            }
        }
    }

    /**
     * Queries in chunks of 100 ids and splits the incoming list by whether a PENDING_LINK row
     * exists for each itemId.
     */
    private fun splitByPendingItems(remoteImages: List<ImageTable>): Pair<List<ImageTable>, List<ImageTable>> {
        val pendingIds = remoteImages.map { it.itemId }.chunked(100).flatMap { chunk ->
            val idCondition = ImageTable_.itemId.oneOf(chunk.toLongArray())
            val combinedCondition = withNotSyncReason(NotSyncReason.PENDING_LINK)?.and(idCondition)
                ?: idCondition
            imageTableBox.query(combinedCondition)
                .build().findIds().toList()
        }
        val existingItemType2 = remoteImages.filter { pendingIds.contains(it.itemId) }
        val nonExistingItemType2 = remoteImages.filterNot { pendingIds.contains(it.itemId) }
        return existingItemType2 to nonExistingItemType2
    }

    /**
     * Loads the pending rows and fills each from the incoming item with the same itemId and space;
     * a row with no match is still returned and written unchanged, and yield lets cancellation
     * interrupt long lists.
     */
    private suspend fun handleRelinkingPendingItems(remoteImages: List<ImageTable>) =
        remoteImages.map { it.itemId }.chunked(100).flatMap { chunk ->
            val idCondition = ImageTable_.itemId.oneOf(chunk.toLongArray())
            val combinedCondition = withNotSyncReason(NotSyncReason.PENDING_LINK)?.and(idCondition)
                ?: idCondition
            imageTableBox.query(combinedCondition)
                .build().find()
        }
            .onEach { typePendingLink ->
                // Relink with the remote item of the same itemId and space
                remoteImages.firstOrNull {
                    it.itemId == typePendingLink.itemId &&
                            it.inTeamLib == typePendingLink.inTeamLib
                }?.let { typeToUpdate ->
                    typePendingLink.fillOriginalRemoteData(typeToUpdate)
                    typePendingLink.notSyncReason = NotSyncReason.NONE
                }
                yield()
            }

    /**
     * Copies similarGroup and isTopPick from any stored row with the same itemId onto the incoming
     * item, so a refresh keeps the stored values; the list is changed in place and returned.
     */
    private fun applySimilarGroupData(remoteImages: List<ImageTable>): List<ImageTable> {
        val ids = remoteImages.map { it.itemId }
        val existingItems = imageTableBox.findByItemIds(ids)
        existingItems.forEach { existing ->
            remoteImages.firstOrNull { it.itemId == existing.itemId }?.also { newItem ->
                newItem.similarGroup = existing.similarGroup
                newItem.isTopPick = existing.isTopPick
            }
        }
        return remoteImages
    }

    /**
     * For each stored type2 row matching an incoming item, keeps the local link when the thumbnail
     * is unchanged, otherwise adds a separate type1 row marked rotation-not-applied.
     */
    private suspend fun handleExistingType2Items(remoteImages: List<ImageTable>): List<ImageTable> {
        val existingType2Items = imageTableBox.findByItemIds(remoteImages.map { it.itemId }) {
            type2Condition
        }
        val remoteImageToPut = mutableListOf<ImageTable>()
        existingType2Items.forEach { existingType2Item ->
            remoteImages.firstOrNull { it.itemId == existingType2Item.itemId }?.also { newItem ->
                val isSameMetadata = if (userSettingsManager.isSupportThumbVersion) {
                    // With thumb versions, a newer incoming version means changed: stored 3
                    // against incoming 2 or 3 is the same, incoming 4 is not.
                    newItem.thumbVersion <= existingType2Item.thumbVersion
                } else {
                    // Without versions, a stored thumbMtime of Long.MIN_VALUE always counts as the
                    // same; otherwise both thumbMtime values must be equal.
                    existingType2Item.thumbMtime == Long.MIN_VALUE || (newItem.thumbMtime == existingType2Item.thumbMtime)
                }

                if (isSameMetadata) {
                    newItem.fillOriginalLocalData(existingType2Item)
                } else {
                    val type1Item = ImageTable.createType1Item(
                        existingType2Item,
                        NotSyncReason.ROTATE_NOT_APPLY_TO_LOCAL
                    )
                    type1Item?.let { remoteImageToPut.add(it) }
                }
            }
            yield()
        }
        // The incoming items plus any type1 rows made from changed links; an incoming item whose
        // link was not kept carries no local data.
        return remoteImages + remoteImageToPut
    }

    suspend fun onRemoteItemDeleted(
        deletedId: List<Long>,
    ) {
        // The warning mode needs the delete-local-photo preference and SDK support for media URI
        // operations; it also picks the reason for the new local rows.
        val showWarningMessage = preferenceManager.deleteLocalPhoto &&
                SdkChecker.isSupportMediaUriOp()

        val notSyncReason = if (showWarningMessage) {
            NotSyncReason.REMOTE_DELETED
        } else {
            NotSyncReason.USER_IGNORED
        }

        // Found before the removal below, because these rows supply the local data for the type1
        // rows built from them.
        val type2NeedDelete = imageTableBox.findByItemIds(deletedId) {
            type2Condition
        }
        val remoteDeletedItemToPut = mutableListOf<ImageTable>()
        type2NeedDelete.forEach { type2Item ->
            val type1Item = ImageTable.createType1Item(
                type2Item,
                notSyncReason
            )
            type1Item?.let { remoteDeletedItemToPut.add(it) }
            yield()
        }

        // The remove runs before the put, so the rows built above are written after all old rows
        // with these itemIds are gone.
        val removeList = imageTableBox.findByItemIds(deletedId)
        imageTableBox.remove(removeList)
        imageTableBox.put(remoteDeletedItemToPut)

        // The sticky prompt shows only in warning mode and only when at least one linked local
        // file was affected.
        if (type2NeedDelete.isNotEmpty() && showWarningMessage) {
            val message = context.getString(R.string.str_review_out_of_sync_changes_toast)

            val action = context.getString(R.string.str_view)
            SnackbarHelper.showSticky(
                message = message,
                actionMessage = action,
                actionCallback = object : SnackbarHelper.ActionCallback { override fun onClickAction() {
                    // FLAG_ACTIVITY_NEW_TASK lets the activity start from a context that is not an
                    // Activity.
                    context.startActivity(OutOfSyncChangesActivity.getIntent(context).apply {
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    })
                } }
            )
        }
    }

    /**
     * Rows still in the old space move to the other one and are marked PENDING_LINK, so
     * onRemoteItemInsert later relinks them by itemId and space.
     */
    suspend fun onRemoteItemMoved(
        movedIds: List<Long>,
        wasInTeamLib: Boolean,
    ) {
        val itemToBeUpdate = imageTableBox.findByItemIds(movedIds) {
            ImageTable_.inTeamLib.equal(wasInTeamLib)
        }
        itemToBeUpdate.forEach { moveItem ->
            moveItem.inTeamLib = !wasInTeamLib
            moveItem.notSyncReason = NotSyncReason.PENDING_LINK
            yield()
        }
        imageTableBox.put(itemToBeUpdate)
    }

    /**
     * Returns the ids that have no PENDING_LINK row, keeping their order; the set makes each
     * lookup constant time.
     */
    fun filterOutCrossSpaceMovedItemsForLegacy(itemIds: List<Long>): List<Long> {
        if (itemIds.isEmpty()) return emptyList()

        val movedItemIds = itemIds.chunked(100).flatMap { chunk ->
            val idCondition = ImageTable_.itemId.oneOf(chunk.toLongArray())
            val combinedCondition = withNotSyncReason(NotSyncReason.PENDING_LINK)?.and(idCondition)
                ?: idCondition
            imageTableBox.query(combinedCondition)
                .build().findIds().toList()
        }.toSet()
        return itemIds.filterNot { it in movedItemIds }
    }

    /**
     * Finds type1 rows marked BACKING_UP_DUPLICATE whose duplicateId is one of the given ids,
     * querying 100 ids at a time.
     */
    fun findRelatedDuplicatedItem(deletedId: List<Long>): List<ImageTable> {
        val duplicateId: Property<ImageTable> = ImageTable_.duplicateId
        val combinedCondition = withNotSyncReason(
            type1Condition,
            NotSyncReason.BACKING_UP_DUPLICATE
        )

        if (deletedId.isEmpty()) return emptyList()
        val relatedDuplicatedItem = mutableListOf<ImageTable>()
        deletedId.chunked(100).forEach { chunk ->
            val idCondition = duplicateId.oneOf(chunk.toLongArray())
            relatedDuplicatedItem += imageTableBox.query(combinedCondition?.and(idCondition) ?: idCondition)
                .build()
                .find()
        }
        return relatedDuplicatedItem
    }

    /**
     * Passes 0L to toggleDuplicated for every row found, including when none are found.
     */
    fun clearRelatedDuplicatedFlag(deletedId: List<Long>) {
        val relatedDuplicatedItem = findRelatedDuplicatedItem(deletedId)

        imageTableBox.toggleDuplicated(relatedDuplicatedItem, 0L)
    }

    /**
     * Increases the thumbVersion of the matching type2 item and raises its localVersionKey
     * when a newer one is given.
     */
    fun accumulateThumbVersion(itemId: Long, inTeamLib: Boolean, localVersionKey: Long?) = objectBoxHelper.runInTx {
        // Only a type2 row with this itemId and space is updated; with none the method does
        // nothing. Example: version 3 and key 10 given 12 becomes key 12, version 4; given 8 it
        // keeps key 10 and still becomes version 4.
        val itemToUpdate = imageTableBox.query(
            ImageTable_.itemId.equal(itemId)
                .and(ImageTable_.inTeamLib.equal(inTeamLib))
                .and(type2Condition),
        ).build().findFirst() ?: return@runInTx

        if (localVersionKey != null && localVersionKey > itemToUpdate.localVersionKey) {
            itemToUpdate.localVersionKey = localVersionKey
        }
        itemToUpdate.thumbVersion = itemToUpdate.thumbVersion.inc()
        imageTableBox.put(itemToUpdate)
    }

    fun updateOrientation(
        itemId: Long,
        inTeamLib: Boolean,
        newCacheKey: String,
        newOrientation: Int,
    ) = objectBoxHelper.runInTx {
        // Matches the first row with this itemId and space whatever its type; with no match
        // nothing is written.
        imageTableBox.query(
            ImageTable_.itemId.equal(itemId)
                .and(ImageTable_.inTeamLib.equal(inTeamLib))
        ).build().findFirst()?.apply {
            cacheKey = newCacheKey
            orientation = newOrientation
            imageTableBox.put(this)
        }
    }

    /**
     * Can return several rows, one per stored record sharing this media id.
     */
    private fun getDbItemByLocalInfo(mediaStoreId: Long): List<ImageTable> {
        return imageTableBox.query(ImageTable_.mediaStoreId.equal(mediaStoreId))
            .build()
            .find()
    }

    /**
     * Returns the first row with this itemId regardless of type or space.
     */
    private fun getDbItemByRemoteInfo(itemId: Long): ImageTable? {
        return imageTableBox.query(ImageTable_.itemId.equal(itemId))
            .build()
            .findFirst()
    }

    // Set backup mapping
    // inTeamLib should be match
    fun setToType2(mediaStoreId: Long, imageId: Long, unitId: Long? = null, inTeamLib: Boolean) {
        // Wraps the single id so both public overloads share one path.
        setToType2(mediaStoreId, listOf((imageId)), unitId, inTeamLib)
    }

    /**
     * @param unSortedImageIdList is sorted by itemId in ascending order before mapping.
     */
    fun setToType2(mediaStoreId: Long, unSortedImageIdList: List<Long>, inTeamLib: Boolean) {
        setToType2(mediaStoreId, unSortedImageIdList, null, inTeamLib)
    }

    /**
     * @param unSortedImageIdList is sorted by itemId in ascending order before mapping.
     * @param unitId when provided, it is stored as the thumbUnitId of the pending link item.
     */
    private fun setToType2(
        mediaStoreId: Long,
        unSortedImageIdList: List<Long>,
        unitId: Long?,
        inTeamLib: Boolean,
    ) {
        // Sorting makes imageIdList[0] the smallest id; for example [9, 3] becomes [3, 9].
        val imageIdList = unSortedImageIdList.sorted()
        // The device-only row for this media in the given space; every branch below needs it to be
        // non-null.
        val itemToBeResolve = imageTableBox.query(
            ImageTable_.mediaStoreId.equal(mediaStoreId)
                .and(ImageTable_.inTeamLib.equal(inTeamLib))
                .and(type1Condition),
        )
            .build()
            .findFirst()

        // Linked rows already holding any of the ids, on any media.
        val itemsType2 = imageTableBox.query(
            ImageTable_.itemId.oneOf(imageIdList.toLongArray())
                .and(type2Condition)
        )
            .build()
            .find()

        // Remote-only rows with any of the ids, which may take over the local file below.
        val curConflictType3 = imageTableBox.query(
            ImageTable_.itemId.oneOf(imageIdList.toLongArray())
                .and(type3Condition)
        ).build().find()

        objectBoxHelper.runInTx {
            // Branches are tested in order and the first match wins; when none matches, for
            // instance with several ids and no linked or remote-only rows, nothing changes.
            when {
                // The ids are already linked to other media and no remote-only row competes, so
                // the local row is marked as a duplicate of the first linked row.
                itemToBeResolve != null && itemsType2.isNotEmpty() && !itemsType2.any { it.mediaStoreId == mediaStoreId } && curConflictType3.isEmpty() ->
                    imageTableBox.toggleDuplicated(
                        listOf(itemToBeResolve),
                        duplicateWith = itemsType2[0].itemId
                    )

                // A remote-only row with thumbVersion up to 1 takes the local file and replaces
                // the type1 row; otherwise the local row is marked rotation-not-applied.
                itemToBeResolve != null && !itemsType2.any { it.mediaStoreId == mediaStoreId } && curConflictType3.isNotEmpty() -> {
                    val rotatedItem = curConflictType3.firstOrNull { it.thumbVersion <= 1 }
                    if (rotatedItem != null) {
                        rotatedItem.fillOriginalLocalData(itemToBeResolve)
                        rotatedItem.notSyncReason = NotSyncReason.NONE
                        imageTableBox.remove(itemToBeResolve)
                        imageTableBox.put(rotatedItem)
                    } else {
                        imageTableBox.setToRotateNotAppliedToLocal(listOf(itemToBeResolve))
                    }
                }

                itemToBeResolve != null && itemsType2.isEmpty() && imageIdList.size == 1 -> {
                    // Remove the type1 item before it is stored again with the remote itemId
                    imageTableBox.remove(itemToBeResolve)
                    // Re-keyed to the single remote id and stored as PENDING_LINK, so a later
                    // remote insert for that id relinks it.
                    itemToBeResolve.itemId = imageIdList[0]
                    if (unitId != null) {
                        itemToBeResolve.thumbUnitId = unitId
                    }

                    imageTableBox.setToPendingLink(listOf(itemToBeResolve))
                }

                // A linked row already covers this media, so the device-only row is redundant.
                itemToBeResolve != null && itemsType2.any { it.mediaStoreId == mediaStoreId } -> {
                    SyLog.d("[Backup] setToType2: remove redundant type1 (mediaStoreId=$mediaStoreId) already mapped by an existing type2")
                    imageTableBox.remove(itemToBeResolve)
                }
            }
        }
    }

    /**
     * Creates a device-only row for an uploaded URI unless a row with that media id and space
     * already exists; a null result from fromMediaStoreItem stores nothing.
     */
    fun createUploadType1Record(
        localUri: Uri,
        inTeamLib: Boolean,
        ownerId: Long?,
        withNotSyncReason: NotSyncReason = NotSyncReason.NONE
    ) {
        imageTableBox.query(
            ImageTable_.mediaStoreId.equal(ContentUris.parseId(localUri))
                .and(ImageTable_.inTeamLib.equal(inTeamLib))
        ).build().findFirst()
            ?: run {
                runCatching {
                    ImageTable.fromMediaStoreItem(
                        mediaDatabaseHelper.getMediaStoreItem(localUri),
                        inTeamLib,
                        ownerId,
                        false
                    )?.also { uploadItem ->
                        uploadItem.notSyncReason = withNotSyncReason
                        imageTableBox.put(uploadItem)
                    }
                }.onFailure {
                    // Failures are logged rather than thrown, so the caller goes on without a row.
                    CrashlyticsUtil.logException("LocalMappingManager", "createUploadType1Record failed: $localUri", it)
                }
            }
    }

    fun setBackupFailed(task: UploadQueueTable) {
        // Only backup uploads with a target space are marked; the row is matched by exact,
        // case-sensitive localUri.
        if (task.uploadType.isBackup) {
            val uri = task.srcUri
            val teamLibrary = task.toTeamLib ?: return

            val imageToBeRemap = imageTableBox.query(
                ImageTable_.localUri.equal(uri, QueryBuilder.StringOrder.CASE_SENSITIVE)
                    .and(ImageTable_.inTeamLib.equal(teamLibrary))
            )
                .build()
                .findFirst()

            imageToBeRemap?.also {
                imageTableBox.setToBackupFailed(listOf(it))
            }
        }
    }

    /**
     * Marks selected device-only photos as ignored, first dropping their upload tasks; images with
     * no localUri are skipped.
     */
    fun setToIgnored(images: List<TimelineImage>) {
        val mediaStoreUri = mutableListOf<String>()
        val teamSpaceUri = mutableListOf<String>()
        images.forEach { image ->
            if (image.localUri.isNullOrEmpty()) return@forEach

            if (image.inTeamLib) {
                teamSpaceUri.add(image.localUri!!)
            } else {
                mediaStoreUri.add(image.localUri!!)
            }
        }

        // Remove upload task
        uploadObjectBoxHelper.getPhotoBackupItems(mediaStoreUri + teamSpaceUri).apply {
            uploadObjectBoxHelper.deleteRecord(this)
        }

        // Each URI is matched only among type1 rows of its own space, in chunks of 100.
        val imagesToBeUpdate = mediaStoreUri.chunked(100).flatMap { chunk ->
            imageTableBox.query(
                type1Condition
                    .and(ImageTable_.inTeamLib.equal(false))
                    .and(ImageTable_.localUri.oneOf(chunk.toTypedArray()))
            ).build().find()
        } + teamSpaceUri.chunked(100).flatMap { chunk ->
            imageTableBox.query(
                type1Condition
                    .and(ImageTable_.inTeamLib.equal(true))
                    .and(ImageTable_.localUri.oneOf(chunk.toTypedArray()))
            ).build().find()
        }

        imageTableBox.setToUserIgnored(imagesToBeUpdate)
    }

    fun setToServerRotatedNotSync(itemId: Long, inTeamLib: Boolean) {
        // Splits a linked row after a server-side rotation: a type1 row marked
        // rotation-not-applied takes the local data, and a copy of the linked row without local
        // data is stored next to it in the same put.
        val type2ToBeUpdate = ImageTable_.itemId.equal(itemId).and(
            ImageTable_.inTeamLib.equal(inTeamLib)
        )
            .and(type2Condition)
            .let { imageTableBox.query(it) }
            .build().findFirst() ?: return

        type2ToBeUpdate.let { type2Item ->
            val type1Item = ImageTable.createType1Item(
                type2Item,
                NotSyncReason.ROTATE_NOT_APPLY_TO_LOCAL
            )

            // The type2 record is stored again without its local data
            val type2Backup = type2Item.copy().also {
                it.clearLocalData()
            }
            imageTableBox.put(type1Item, type2Backup)
        }
    }

    fun setToServerRotatedNotSyncViaBackup(mediaStoreId: Long, inTeamLib: Boolean) {
        // Marks the device-only row for this media and space as rotation-not-applied; with no such
        // row nothing happens.
        val type1 = ImageTable_.mediaStoreId.equal(mediaStoreId)
            .and(
                ImageTable_.inTeamLib.equal(inTeamLib)
            )
            .and(type1Condition)
            .let { imageTableBox.query(it) }
            .build().findFirst() ?: return
        imageTableBox.setToRotateNotAppliedToLocal(listOf(type1))
    }

    fun clearUnfollowedType1() {
        // Removes skipped device-only rows whose folder is no longer watched; other reasons and
        // watched paths stay.
        imageTableBox.query(
            withNotSyncReason(
                type1Condition,
                NotSyncReason.USER_SKIP_BACKUP
            )
        )
            .build()
            .find().filter {
                !watchingSrcHelper.checkIsWatchingPath(it.localPath)
            }.let {
                imageTableBox.remove(it)
            }
    }

    private fun validateLocalFile(
        newItem: ImageTable,
        oldItem: ImageTable,
    ): Boolean {
        // True when mTime and originalFileSize both match, meaning the file is taken as unchanged.
        return newItem.mTime == oldItem.mTime &&
                newItem.originalFileSize == oldItem.originalFileSize
    }

    suspend fun countBackupCheckNeeded(): Long = withContext(Dispatchers.IO) {
        // Runs on the IO dispatcher so callers on the main thread do not block on the query.
        imageTableBox.query(backupCheckNeededCondition)
            .build()
            .count()
    }

    suspend fun listBackupCheckNeededPage(): List<ImageTable> = withContext(Dispatchers.IO) {
        // Returns at most the first LOCAL_DB_BATCH_SIZE rows; callers page by handling rows and
        // querying again.
        imageTableBox.query(backupCheckNeededCondition)
            .build()
            .find(
                0,
                LOCAL_DB_BATCH_SIZE,
            )
    }

    suspend fun listAllType2(): List<ImageTable> = withContext(Dispatchers.IO) {
        imageTableBox.query(type2Condition)
            .build()
            .find()
    }

    /**
     * Clear previous backup state which made by previous configuration.
     */
    fun clearAllType1(
        keepErrorTasks: Boolean = true,
    ) {
        // Only type1 rows with reason NONE or BACKUP_CHECK_NEEDED are removed, so ignored or
        // skipped states survive; keepErrorTasks is passed on to the upload task cleanup.
        imageTableBox.query(
            withNotSyncReason(
                type1Condition,
                NotSyncReason.NONE,
                NotSyncReason.BACKUP_CHECK_NEEDED
            )
        )
            .build()
            .remove()
        uploadObjectBoxHelper.clearAllWaitingPhotoBackupTasks(keepErrorTasks)
    }

    private fun clearAllType1ByPath(
        paths: Collection<String>,
    ) {
        // Removes device-only rows at the given paths, querying 100 paths at a time.
        paths.toList().chunked(100).forEach { chunk ->
            val deleteList = imageTableBox.query(
                type1Condition
                    .and(ImageTable_.localPath.oneOf(chunk.toTypedArray()))
            ).build().find()

            imageTableBox.remove(deleteList)
        }
    }

    fun clearLocalDataWhenUserBackupNew(
        paths: Collection<String>,
    ) {
        clearAllType1ByPath(paths)
    }

    fun clearLocalDataWhenUserBackupAll(
        paths: Collection<String>,
    ) {
        // Beyond the type1 cleanup, linked rows at these paths lose their local data and reason,
        // so the files are handled as new.
        clearAllType1ByPath(paths)
        paths.toList().chunked(100).forEach { chunk ->
            imageTableBox.query(
                type2Condition
                    .and(ImageTable_.localPath.oneOf(chunk.toTypedArray()))
            ).build().find()
                .onEach {
                    it.clearLocalData()
                    it.notSyncReason = NotSyncReason.NONE
                }
                .let { imageTableBox.put(it) }
        }
    }

    /**
     * True when any row at these paths is linked, or is device-only with a reason that hides it
     * from the timeline.
     */
    fun hasBackedUpPath(addedPaths: List<String>): Boolean {
        val pathMatchCondition = ImageTable_.localPath.oneOf(addedPaths.toTypedArray())

        val combineConditions = pathMatchCondition.and(
            type2Condition.or(
                type1Condition.and(invisibleNotSyncReasonCondition)
            )
        )

        return objectBoxHelper.imageTableBox.query(combineConditions).build().findFirst() != null
    }

    private fun checkBackupSpace(
        localItem: ImageTable,
        dbItem: ImageTable,
        itemTypeToBeInsertWithPrimary: ImageTable?,
    ): SpaceComparisonResult {
        // Example: local item in the team space, stored row personal: isSpaceEqual is false, and
        // backupWhenChanged is true only when no primary row was found.
        val isSameTeamSpace = localItem.inTeamLib == dbItem.inTeamLib

        val resultHasPrimary = isSameTeamSpace || itemTypeToBeInsertWithPrimary == null

        return SpaceComparisonResult(isSpaceEqual = isSameTeamSpace, backupWhenChanged = resultHasPrimary)
    }

    companion object {
        /**
         * Page size for listBackupCheckNeededPage.
         */
        private const val LOCAL_DB_BATCH_SIZE = 5000L
    }
}

/**
 * Base conditions for querying images on the timeline.
 */
fun showOnTimelineCondition(inTeamLib: Boolean, stackSimilar: Boolean = false): QueryCondition<ImageTable> {
    // Excludes shared-with-me rows and keeps one space; stacking keeps only top picks, and visible
    // device-only rows join the remote ones only while the watcher is on.
    return ImageTable_.isSharedWithMe.equal(false).and(ImageTable_.inTeamLib.equal(inTeamLib)).run {
        if (stackSimilar) {
            and(ImageTable_.isTopPick.equal(true))
        } else {
            this
        }
    }.run {
        if (SyMediaWatcher.settings.isWatcherEnabled) {
            and(getHasRemoteCondition().or(visibleType1Condition))
        } else {
            and(getHasRemoteCondition())
        }
    }
}

/**
 * Rule:         negative itemId And notSyncReason = BACKUP_CHECK_NEEDED
 * For example:  the item needs to be checked with the NAS again.
 */
val backupCheckNeededCondition: QueryCondition<ImageTable> get() {
    // Used by the backup check count and paging in the manager.
    return getNegativeItemIdCondition().withNotSyncReason(ImageTable.NotSyncReason.BACKUP_CHECK_NEEDED)
}

/**
 * Items that exist on the server (positive itemId).
 */
fun getHasRemoteCondition(): QueryCondition<ImageTable> {
    return getPositiveItemIdCondition()
}

/**
 * The JvmName gives Java callers hasRemoteCondition() for this property.
 */
val hasRemoteCondition: QueryCondition<ImageTable> @JvmName("hasRemoteCondition") get() = getHasRemoteCondition()

/**
 * Device-only rows that appear on the timeline: parent folder synced and a reason from the visible
 * set.
 */
private val visibleType1Condition: QueryCondition<ImageTable> get() {
    // The parent is backed up
    return ImageTable_.parentFolderSynced.equal(true)
            // Have visible reason
            .and(visibleNotSyncReasonCondition)
            // Is Type1
            .and(type1Condition)
}

/**
 * Type 1:       negative itemId And mediaStoreId has a non-zero value
 * For example:  the item is on the device only.
 */
val type1Condition: QueryCondition<ImageTable> get() {
    // Also requires a non-zero, non-null mediaStoreId, which separates type1 from rows without
    // local media.
    return getNegativeItemIdCondition().and(ImageTable_.mediaStoreId.notEqual(0)).and(ImageTable_.mediaStoreId.notNull())
}

private val visibleNotSyncReasonCondition: QueryCondition<ImageTable> get() {
    // Reasons that keep a device-only row visible; names compare case-insensitively against stored
    // strings.
    return ImageTable_.notSyncReason.equal(ImageTable.NotSyncReason.NONE.stringValue, StringOrder.CASE_INSENSITIVE)
        .or(ImageTable_.notSyncReason.equal(ImageTable.NotSyncReason.BACKUP_CHECK_NEEDED.stringValue, StringOrder.CASE_INSENSITIVE))
        .or(ImageTable_.notSyncReason.equal(ImageTable.NotSyncReason.BACKING_UP_DUPLICATE.stringValue, StringOrder.CASE_INSENSITIVE))
        .or(ImageTable_.notSyncReason.equal(ImageTable.NotSyncReason.BACKING_UP_DUPLICATE_CLEARED.stringValue, StringOrder.CASE_INSENSITIVE))
        .or(ImageTable_.notSyncReason.equal(ImageTable.NotSyncReason.BACKING_UP_FAIL.stringValue, StringOrder.CASE_INSENSITIVE))
        .or(ImageTable_.notSyncReason.equal(ImageTable.NotSyncReason.BACKING_UP_FAIL_CLEARED.stringValue, StringOrder.CASE_INSENSITIVE))
}

private val invisibleNotSyncReasonCondition: QueryCondition<ImageTable> get() {
    // Reasons that hide a row from the timeline; hasBackedUpPath treats such rows as already
    // handled.
    return ImageTable_.notSyncReason.equal(ImageTable.NotSyncReason.REMOTE_DELETED.stringValue, StringOrder.CASE_INSENSITIVE)
        .or(ImageTable_.notSyncReason.equal(ImageTable.NotSyncReason.USER_IGNORED.stringValue, StringOrder.CASE_INSENSITIVE))
        .or(ImageTable_.notSyncReason.equal(ImageTable.NotSyncReason.ROTATE_NOT_APPLY_TO_LOCAL.stringValue, StringOrder.CASE_INSENSITIVE))
        .or(ImageTable_.notSyncReason.equal(ImageTable.NotSyncReason.BACKED_UP_BEFORE_VERSION_2_0.stringValue, StringOrder.CASE_INSENSITIVE))
        .or(ImageTable_.notSyncReason.equal(ImageTable.NotSyncReason.BACKED_UP_BEFORE_LOGOUT.stringValue, StringOrder.CASE_INSENSITIVE))
        .or(ImageTable_.notSyncReason.equal(ImageTable.NotSyncReason.USER_SKIP_BACKUP.stringValue, StringOrder.CASE_INSENSITIVE))
}

/**
 * Type 2:       positive itemId And mediaStoreId has a non-zero value
 * For example:  the item is on the server and on the device.
 */
val type2Condition: QueryCondition<ImageTable> get() {
    return getPositiveItemIdCondition().and(ImageTable_.mediaStoreId.notEqual(0)).and(ImageTable_.mediaStoreId.notNull())
}

/**
 * Type 3:       positive itemId And mediaStoreId is 0 or null
 * For example:  the item is on the server only.
 */
val type3Condition: QueryCondition<ImageTable> get() {
    // The complement of type2 within the same itemId range: mediaStoreId is 0 or null.
    return getPositiveItemIdCondition().and(ImageTable_.mediaStoreId.equal(0).or(ImageTable_.mediaStoreId.isNull()))
}

private fun getNegativeItemIdCondition(): PropertyQueryCondition<ImageTable> {
    return ImageTable_.itemId.greater(Long.MAX_VALUE)
}

private fun getPositiveItemIdCondition(): PropertyQueryCondition<ImageTable> {
    // ObjectBox between includes both bounds, so itemId 0 matches.
    return ImageTable_.itemId.between(0L, Long.MAX_VALUE)
}

/**
 * Returns a new [QueryCondition] to check if the item has one of the given reasons
 * to not sync with NAS.
 */
fun withNotSyncReason(vararg reasons: ImageTable.NotSyncReason): QueryCondition<ImageTable> {
    // Matches the stored string of any given reason, case-insensitively.
    return ImageTable_.notSyncReason.oneOf(reasons.map { it.stringValue }.toTypedArray(), StringOrder.CASE_INSENSITIVE)
}

fun QueryCondition<ImageTable>.withNotSyncReason(vararg reasons: ImageTable.NotSyncReason): QueryCondition<ImageTable> {
    // The full name calls the top-level vararg function rather than this extension, then ANDs the
    // result with the receiver.
    return com.zalvono.projectkailash.datasource.device.withNotSyncReason(*reasons).and(this)
}

/**
 * A distinct JVM name is needed because this function and the extension above compile to the same
 * static signature.
 */
@JvmName("conditionWithNotSyncReason")
fun withNotSyncReason(condition: QueryCondition<ImageTable>, vararg reasons: ImageTable.NotSyncReason) = condition.withNotSyncReason(*reasons)

/**
 * Returns a new [QueryCondition] to check if the item has any notSyncReason
 * other than the given exclusive reasons.
 */
fun QueryCondition<ImageTable>.withoutNotSyncReason(vararg exclusive: ImageTable.NotSyncReason): QueryCondition<ImageTable> {
    // Builds the allowed set from all enum entries minus the excluded ones; excluding only NONE,
    // for example, matches a row with any other reason.
    return ImageTable_.notSyncReason
        .oneOf(ImageTable.NotSyncReason.entries.filterNot { it in exclusive }.map { it.stringValue }.toTypedArray(), StringOrder.CASE_INSENSITIVE)
        .and(this)
}
