/*
 * Runs a batch over timeline images in two steps: first remote items (folders and remote images),
 * then on-device images. The companion's delete factories choose which images go into each list,
 * depending on SdkChecker.isSupportMediaUriOp. currentStep comes from two done flags. proceed sets
 * the flag for the current step and returns the next step's images, while
 * accumulateCurrentStepItemCount adds up whichever step is current. mapToUriList turns images that
 * have local files into content uris.
 */
package com.zalvono.projectkailash.datasource.sync

import android.net.Uri
import android.provider.MediaStore
import com.zalvono.projectkailash.datasource.database.entity.FolderTable
import com.zalvono.projectkailash.datasource.item.TimelineImage
import com.zalvono.projectkailash.datasource.sync.SyncAction.Companion.tryToVolumeContentUri
import com.zalvono.sylibx.syserviceutil.common.SdkChecker
import com.zalvono.symediawatcher.common.MediaPath

class SyncAction private constructor(
    private val folderItems: List<FolderTable>,
    private val remoteImages: List<TimelineImage>,
    private val onDeviceImages: List<TimelineImage>
) {
    companion object {
        private val externalContentUriPrefix = "${MediaStore.AUTHORITY_URI}/external/"

        fun String.tryToVolumeContentUri(mediaPath: MediaPath): String {
            return if (mediaPath.isInSdCard && this.startsWith(externalContentUriPrefix)) {
                replaceFirst("external", mediaPath.volumeName)
            } else {
                this
            }
        }

        /**
         * An image with both a local and a remote copy can land in both lists, and folders are
         * never included.
         */
        fun delete(items: List<TimelineImage>): SyncAction {
            return SyncAction(
                emptyList(),
                items.filterRemoteItems(),
                items.filter { it.hasLocal }
            )
        }

        fun delete(
            folders: List<FolderTable>,
            type3Images: List<TimelineImage>,
            imagesWithLocal: List<TimelineImage>
        ): SyncAction {
            val isSupportMediaUriOp = SdkChecker.isSupportMediaUriOp()
            return when {
                isSupportMediaUriOp -> SyncAction(
                    folders,
                    type3Images,
                    imagesWithLocal
                )
                // Without media URI support, images that have a remote copy are also deleted remotely
                else -> SyncAction(
                    folders,
                    type3Images.plus(imagesWithLocal.filterRemoteItems()),
                    imagesWithLocal
                )
            }
        }

        /**
         * With media uri support, only type3 images count as remote; without it, any image with a
         * remote copy counts.
         */
        private fun List<TimelineImage>.filterRemoteItems(): List<TimelineImage> {
            val isSupportMediaUriOp = SdkChecker.isSupportMediaUriOp()
            return filter { if (isSupportMediaUriOp) it.isType3 else it.hasRemote }
        }
    }

    var throwable: Throwable? = null
    var userConfirmed = false

    /**
     * A step with nothing to do starts as done, so empty input skips straight to the next step, or
     * to DONE.
     */
    private var isRemoteItemsDone = folderItems.isEmpty() && remoteImages.isEmpty()
    private var isOnDeviceItemsDone = onDeviceImages.isEmpty()

    val currentStep: SyncStep
        get() {
            return when {
                !isRemoteItemsDone -> SyncStep.REMOTE
                !isOnDeviceItemsDone -> SyncStep.ON_DEVICE
                else -> SyncStep.DONE
            }
        }

    val foldersToBeProcessed: List<FolderTable>
        get() {
            return when (currentStep) {
                SyncStep.REMOTE -> folderItems
                else -> listOf()
            }
        }

    val imagesToBeProcessed: List<TimelineImage>
        get() {
            return when (currentStep) {
                SyncStep.REMOTE -> remoteImages
                SyncStep.ON_DEVICE -> onDeviceImages
                else -> listOf()
            }
        }

    val allImages get() = remoteImages + onDeviceImages
    val hasLocalImage get() = onDeviceImages.isNotEmpty()
    val hasGroupedImage get() = onDeviceImages.any(TimelineImage::isSimilarGroup) || remoteImages.any(TimelineImage::isSimilarGroup)

    var processedCount = 0
        private set
    val processedImages = arrayListOf<TimelineImage>()

    /**
     * Marks the current step done and returns the images of the step that follows. With remote
     * items pending and three on-device images, the result is those three; after ON_DEVICE it is
     * an empty list.
     */
    fun proceed(): List<TimelineImage> {
        when (currentStep) {
            SyncStep.REMOTE -> isRemoteItemsDone = true
            SyncStep.ON_DEVICE -> isOnDeviceItemsDone = true
            else -> return emptyList()
        }
        return imagesToBeProcessed
    }

    /**
     * This counts whichever step is current, so it has to run before proceed to cover the step
     * being finished.
     */
    fun accumulateCurrentStepItemCount() {
        processedCount += foldersToBeProcessed.size + imagesToBeProcessed.size
        processedImages.addAll(imagesToBeProcessed)
    }

}

/**
 * The content uris of the images' local files, on the volume each file is on. Null when no image
 * has a local file.
 */
fun List<TimelineImage>.mapToUriList(): List<Uri>? = filter { it.hasLocal }.map { image ->
    val localUri = image.localUri!!
    val mediaPath = image.localPath?.let { MediaPath.fromSyPath(it) }
    // Without a local path, the stored uri is parsed unchanged.
    Uri.parse(mediaPath?.let { localUri.tryToVolumeContentUri(it) } ?: localUri)
}.ifEmpty { null }

/**
 * The extension above also compiles to a static mapToUriList(List), so this function needs a
 * different JVM name to avoid a clash.
 */
@JvmName("mapImagesToUriList")
fun mapToUriList(images: List<TimelineImage>): List<Uri>? = images.mapToUriList()
