/*
 * Sends batches of upload queue items to one of three providers chosen by ProviderType, and
 * reports whether any provider still holds an item. Fastlane adds are checked against the photo
 * backup provider by srcUri, so that one file is not queued in both. Normal adds also raise a
 * manual upload counter and log the batch size to analytics. Photo backup adds are first filtered
 * through uploadObjectBoxHelper.getNonDuplicate. The yield() calls between steps let other
 * coroutines run while a large batch is being handled.
 */
package com.zalvono.projectkailash.upload

import com.zalvono.projectkailash.upload.datasource.FastlaneUploadProvider
import com.zalvono.projectkailash.upload.datasource.PhotoBackupProvider
import com.zalvono.projectkailash.upload.datasource.ProviderType
import com.zalvono.projectkailash.upload.datasource.StdUploadProvider
import com.zalvono.projectkailash.upload.datasource.UploadObjectBoxHelper
import com.zalvono.projectkailash.upload.datasource.entity.UploadQueueTable
import com.zalvono.projectkailash.util.firebase.FirebaseAnalyticsHelper
import com.zalvono.projectkailash.util.firebase.PeriodUserDataHelper
import com.zalvono.sylibx.symediauploader.core.IProvider
import kotlinx.coroutines.yield
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ProviderManager @Inject constructor(
    private val fastLaneProvider: FastlaneUploadProvider,
    private val standardProvider: StdUploadProvider,
    private val photoBackupProvider: PhotoBackupProvider,
    private val firebaseAnalyticsHelper: FirebaseAnalyticsHelper,
    private val periodUserDataHelper: PeriodUserDataHelper,
    private val uploadObjectBoxHelper: UploadObjectBoxHelper,
) {

    /**
     * The list order is fastlane, standard, photo backup, and isNotEmpty checks all three.
     */
    val providers: List<IProvider<UploadQueueTable>> =
        listOf(fastLaneProvider, standardProvider, photoBackupProvider)

    val isNotEmpty: Boolean
        get() = if (providers.isEmpty()) {
            false
        } else {
            // True as soon as any provider's peek() returns an item, so the result is false only
            // when every queue is empty.
            providers.any { it.peek() != null }
        }

    suspend fun addToProvider(
        uploadItemList: Collection<UploadQueueTable>,
        type: ProviderType,
        onAddedAction: (List<UploadQueueTable>) -> Unit,
    ): Int {
        // This is taken before the branches run, so NORMAL and PHOTO_BACKUP return the input size
        // even when getNonDuplicate drops some items; only FASTLANE returns the count it actually
        // kept.
        val inputCount = uploadItemList.size
        when (type) {
            ProviderType.FASTLANE -> {
                val notDuplicateItemList = mutableListOf<UploadQueueTable>()
                val removeInPhotoBackupList = mutableListOf<UploadQueueTable>()
                // One lookup covers every URI, and the list is mutable so each found entry is
                // consumed once; a second input item with the same srcUri and no match left over
                // is treated as new.
                val findResult = photoBackupProvider.getItemsByUri(uploadItemList.map { it.srcUri }).toMutableList()

                uploadItemList.forEach { item ->
                    val matchedInProvider = findResult.indexOfFirst { it.srcUri == item.srcUri }
                    if (matchedInProvider >= 0) {
                        val matched = findResult.removeAt(matchedInProvider)
                        // items that already failed in photo backup are skipped
                        if (!matched.isError) {
                            // For a non-error match, a waiting entry is moved out of photo backup;
                            // one that is not waiting makes the item kept only when it will be
                            // added to an album, e.g. not waiting and no album means the item is
                            // dropped.
                            if (item.willAddToAlbum()) {
                                if (matched.isWaiting) {
                                    removeInPhotoBackupList.add(matched)
                                }
                                notDuplicateItemList.add(item)
                            } else if (matched.isWaiting) {
                                removeInPhotoBackupList.add(matched)
                                notDuplicateItemList.add(item)
                            }
                        }
                        yield()
                    } else {
                        notDuplicateItemList.add(item)
                    }
                }

                // Removal comes before addAll so the same file is never waiting in both queues at
                // once.
                photoBackupProvider.remove(removeInPhotoBackupList)
                fastLaneProvider.addAll(notDuplicateItemList)
                // The callback gets only the kept items, in input order.
                onAddedAction(notDuplicateItemList)
                return notDuplicateItemList.size
            }
            ProviderType.NORMAL -> {
                yield()
                standardProvider.addAll(uploadItemList)
                periodUserDataHelper.increaseManualUploadActionCount()
                firebaseAnalyticsHelper.logManualUploadItemCount(uploadItemList.size)
            }
            ProviderType.PHOTO_BACKUP -> {
                val foundInObjectBox = uploadObjectBoxHelper.getNonDuplicate(uploadItemList)
                yield()
                photoBackupProvider.addAll(foundInObjectBox)
            }
        }

        return inputCount
    }
}
