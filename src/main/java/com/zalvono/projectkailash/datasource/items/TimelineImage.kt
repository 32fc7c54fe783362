/*
 * Represents one timeline media item, built from network value objects, and supplies a comparator
 * for sorting on several keys. The companion maps ImageObjectVo lists into instances, filling in
 * defaults wherever nested additional data is absent. The comparator walks the requested sort keys
 * in order and stops at the first key on which two items differ. Thumbnail readiness comes from
 * parsing status strings through ThumbStat each time it is read, and identity rests on itemId
 * alone.
 */
package com.zalvono.projectkailash.datasource.items

import com.zalvono.projectkailash.datasource.SortingManager.SortBy
import com.zalvono.projectkailash.datasource.SortingManager.SortDirection
import com.zalvono.projectkailash.datasource.item.Address
import com.zalvono.projectkailash.datasource.item.IFolderItem
import com.zalvono.projectkailash.datasource.item.ISmallThumbHolder
import com.zalvono.projectkailash.datasource.item.ITimelineItem
import com.zalvono.projectkailash.datasource.network.vo.objects.ImageObjectVo
import com.zalvono.projectkailash.datasource.network.vo.objects.ImageTableTags
import com.zalvono.projectkailash.datasource.network.vo.objects.SmartCategoryObjectVo
import java.io.Serializable
import java.text.Collator
import java.util.Comparator
import kotlin.math.sign

/**
 * Two instances with the same itemId are equal and hash alike even when every other field differs,
 * so sets and maps keep only one of them.
 */
class TimelineImage(
    var itemId: Long = 0,
    var inTeamLib: Boolean = false,
    var time: Long = 0,
    var fileName: String? = "",
    var description: String? = "",
    var width: Int = 0,
    var height: Int = 0,
    var fileSize: Long? = 0,
    var filePath: String? = null,
    var smStatus: String? = null,
    var mStatus: String? = null,
    var xlStatus: String? = null,
    var cacheKey: String? = null,
    var unitId: Long = 0,
    var type: ImageType = ImageType.PHOTO,
    var duration: Long? = null,
    var ownerUserId: Long? = -1,
    var indexedTime: Long = 0,
    var latitude: Double = 0.0,
    var longitude: Double = 0.0,
    var providerUserId: Long? = 0,
    var address: Address? = null,
    var rating: Int = 0,
    var camera: String? = null,
    var aperture: String? = null,
    var exposureTime: String? = null,
    var focalLength: String? = null,
    var iso: String? = null,
    var person: List<SmartCategoryObjectVo>?,
    var tags: List<ImageTableTags>? = null,
) : ITimelineItem, IFolderItem, ISmallThumbHolder, Serializable {

    companion object {
        /**
         * If sortByList is an empty list,
         * the order of the returned list is the same as the given list.
         */
        fun getComparator(
            sortByList: List<SortBy>,
            sortDirection: SortDirection
        ): Comparator<TimelineImage> {
            // Each call runs through sortByList from the start, so earlier keys take precedence.
            // For example, with [TAKEN_TIME, FILENAME] and equal times, the file names decide the
            // order. Every nonzero result is multiplied by directionFlag, so the direction flips
            // the sign.
            return Comparator { o1, o2 ->
                var diff = 0
                sortByList.forEach { sortBy ->
                    when (sortBy) {
                        SortBy.TAKEN_TIME -> {
                            if (o2.time != o1.time) {
                                // sign reduces the Long difference to -1, 0 or 1 so it fits the
                                // Int result. For example, times 100 and 250 give -150, which
                                // becomes -1 before the direction flag is applied.
                                diff = ((o1.time - o2.time) * sortDirection.directionFlag).sign
                                return@Comparator diff
                            }
                        }
                        SortBy.FILENAME -> {
                            if (o2.fileName != o1.fileName) {
                                diff =
                                    Collator.getInstance()
                                        .compare(o1.fileName, o2.fileName) * sortDirection.directionFlag
                                return@Comparator diff
                            }
                        }
                        SortBy.FILE_SIZE -> {
                            if (o2.fileSize != o1.fileSize) {
                                // This branch runs only when the two sizes differ, and both sizes
                                // must be non-null because of the !! operators.
                                diff = ((o1.fileSize!! - o2.fileSize!!) * sortDirection.directionFlag).sign
                                return@Comparator diff
                            }
                        }
                        SortBy.ITEM_TYPE -> {
                            // The priorities lie between 0 and 4, so the plain difference already
                            // has the right sign and needs no sign call. For example, VIDEO360
                            // against PHOTO gives 4 - 0 = 4.
                            if (o2.typePriority != o1.typePriority) {
                                diff =
                                    (o1.typePriority - o2.typePriority) * sortDirection.directionFlag
                                return@Comparator diff
                            }
                        }
                        else -> {}
                    }
                }
                // diff is still 0 when sortByList is empty or every listed key matches. A stable
                // sort then keeps those items in their input order.
                return@Comparator diff
            }
        }

        /**
         * Missing nested data maps to 0, 0.0, null or an empty tag list. duration becomes 0 rather
         * than null, and providerUserId is not mapped, so it keeps its default of 0.
         */
        private fun fromImageObjectVo(imageObjectVo: ImageObjectVo) = TimelineImage(
            itemId = imageObjectVo.itemId,
            inTeamLib = imageObjectVo.inTeamLib,
            time = imageObjectVo.time,
            fileName = imageObjectVo.fileName,
            description = imageObjectVo.imageTableAdditional?.description,
            width = imageObjectVo.imageTableAdditional?.resolution?.width?.toInt() ?: 0,
            height = imageObjectVo.imageTableAdditional?.resolution?.height?.toInt() ?: 0,
            fileSize = imageObjectVo.fileSize,
            filePath = imageObjectVo.imageTableAdditional?.folder,
            smStatus = imageObjectVo.imageTableAdditional?.thumbnailStatus?.smStatus,
            mStatus = imageObjectVo.imageTableAdditional?.thumbnailStatus?.mStatus,
            xlStatus = imageObjectVo.imageTableAdditional?.thumbnailStatus?.xlStatus,
            cacheKey = imageObjectVo.imageTableAdditional?.thumbnailStatus?.cacheKey,
            unitId = imageObjectVo.imageTableAdditional?.thumbnailStatus?.thumbUnitId ?: 0,
            type = ImageType.fromString(imageObjectVo.type),
            duration = imageObjectVo.imageTableAdditional?.videoMeta?.duration ?: 0,
            ownerUserId = imageObjectVo.ownerUserId,
            indexedTime = imageObjectVo.indexedTime,
            latitude = imageObjectVo.imageTableAdditional?.gps?.latitude ?: 0.0,
            longitude = imageObjectVo.imageTableAdditional?.gps?.longitude ?: 0.0,
            address = imageObjectVo.imageTableAdditional?.address,
            rating = imageObjectVo.imageTableAdditional?.rating ?: 0,
            camera = imageObjectVo.imageTableAdditional?.exif?.camera,
            aperture = imageObjectVo.imageTableAdditional?.exif?.aperture,
            exposureTime = imageObjectVo.imageTableAdditional?.exif?.exposureTime,
            focalLength = imageObjectVo.imageTableAdditional?.exif?.focalLength,
            iso = imageObjectVo.imageTableAdditional?.exif?.iso,
            person = imageObjectVo.imageTableAdditional?.person,
            tags = (imageObjectVo.imageTableAdditional?.tagList ?: emptyList()),
        )

        /**
         * A null input list yields an empty list rather than null.
         */
        fun fromImageObjectVo(imageObjectVoList: List<ImageObjectVo>?) =
            (imageObjectVoList?.map {
                fromImageObjectVo(it)
            } ?: emptyList())
    }

    /**
     * The checks run top to bottom, so VIDEO360 is tested before isVideo and gets 4. Since
     * isLivePhoto returns false for every item, this class never yields 1.
     */
    val typePriority: Int
        get() {
            return when {
                type == ImageType.VIDEO360 -> 4
                isVideo() -> 3
                type == ImageType.PHOTO360 -> 2
                isLivePhoto() -> 1
                else -> 0
            }
        }

    override fun hashCode(): Int {
        // toInt keeps only the low 32 bits of itemId, but equal ids still give equal hashes, so
        // hashing stays consistent with equals.
        return itemId.toInt()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing javaClass means a subclass instance never equals a TimelineImage, even when
        // both have the same itemId.
        if (javaClass != other?.javaClass) return false

        other as TimelineImage
        return itemId == other.itemId
    }

    fun isLivePhoto(): Boolean {
        return false
    }

    fun isAmeDefect(): Boolean {
        // The defect flag is read from the XL thumbnail status only.
        return ThumbStat.fromString(xlStatus) == ThumbStat.AME_DEFECT
    }

    fun isXlReady(): Boolean {
        return ThumbStat.fromString(xlStatus).isReady()
    }

    /**
     * Readiness is recomputed from smStatus each time it is read, so assigning a new status string
     * takes effect at once.
     */
    override val isSmReady: Boolean
        get() = ThumbStat.fromString(smStatus).isReady()

    override val isMReady: Boolean
        get() = ThumbStat.fromString(mStatus).isReady()

    fun isVideo(): Boolean {
        return type.isVideo()
    }

    fun isOwnedBy(userId: Long): Boolean {
        // ownerUserId is nullable, and a null owner never matches, so this returns false for such
        // items.
        return ownerUserId == userId
    }

    fun isProvidedBy(userId: Long): Boolean {
        // The owner always counts as a provider, and otherwise providerUserId must match the given
        // id.
        return isOwnedBy(userId) || (providerUserId != null && providerUserId == userId)
    }

    fun canDownload(userId: Long, hasDownloadPermission: Boolean): Boolean {
        // The owner can always download, while any other user needs the permission flag.
        return ownerUserId == userId || hasDownloadPermission
    }
}
