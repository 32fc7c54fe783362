/*
 * TimelineImage holds one media item's metadata and derives from it the flags the app acts on:
 * where the item lives (local, remote or both), whether its thumbnails are ready, what kind of
 * media it is, and whether it may be edited. Instances are built from a database row by
 * fromImageTable or rebuilt from a Parcel, whose write order must match the read order of the
 * Parcel constructor. Identity is the itemId alone. The companion's comparator sorts items by a
 * list of keys, and typePriority supplies the ordering for the type key.
 */
package com.zalvono.projectkailash.datasource.item

import android.os.Parcel
import android.os.Parcelable
import com.zalvono.projectkailash.datasource.ImageOwnerHelper
import com.zalvono.projectkailash.datasource.SortingManager.SortBy
import com.zalvono.projectkailash.datasource.SortingManager.SortDirection
import com.zalvono.projectkailash.datasource.database.entity.ImageTable
import com.zalvono.projectkailash.datasource.database.entity.ImageTable.ImageType
import com.zalvono.projectkailash.datasource.database.entity.ImageTable.LiveType
import com.zalvono.projectkailash.datasource.database.entity.ImageTable.NotSyncReason
import com.zalvono.projectkailash.ui.lightbox.preview.datasource.PreviewImage
import com.zalvono.projectkailash.util.NaturalOrderComparator
import com.zalvono.projectkailash.util.isTrue
import com.zalvono.sylibx.syserviceutil.common.SdkChecker
import kotlin.math.sign

/**
 * Mutable item state. A local-only item keeps itemId at 0, and a remote-only item keeps localUri
 * null.
 */
open class TimelineImage(
    var itemId: Long = 0,
    var inTeamLib: Boolean = false,
    var time: Long = 0,
    var fileName: String? = "",
    var fileSize: Long? = 0,
    var smStatus: String? = null,
    var mStatus: String? = null,
    var xlStatus: String? = null,
    var cacheKey: String? = null,
    var unitId: Long = 0,
    var type: ImageType = ImageType.PHOTO,
    var liveType: LiveType = LiveType.PHOTO,
    var duration: Long? = null,
    var ownerUserId: Long? = -1,
    var indexedTime: Long = 0,
    var latitude: Double = 0.0,
    var longitude: Double = 0.0,
    var providerUserId: Long? = 0,
    var rating: Int = 0,
    var orientation: Int = 1,
    var orientationOriginal: Int = 1,
    var mediaStoreId: Long = 0,
    var localUri: String? = null,
    var localPath: String? = null,
    var localVersionKey: Long? = null,
    var notSyncReason: NotSyncReason = NotSyncReason.NONE,
    var isTopPick: Boolean = true,
    var similarGroup: SimilarGroup? = null,
    var isFavorite: Boolean = false,
) : ITimelineItem, IFolderItem, ISmallThumbHolder, Parcelable, PreviewImage {

    /**
     * Reads fields in exactly the order writeToParcel writes them. Nullable longs come back as
     * their write-side substitutes, so a null duration or localVersionKey returns as 0 and a null
     * ownerUserId as -1. isTopPick, similarGroup and isFavorite are not read, so they take their
     * defaults of true, null and false.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readByte() != 0.toByte(),
        parcel.readLong(),
        parcel.readString(),
        parcel.readLong(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readLong(),
        ImageType.fromString(parcel.readString()),
        LiveType.fromString(parcel.readString()),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readLong(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readLong(),
        parcel.readString(),
        parcel.readString(),
        parcel.readLong(),
        NotSyncReason.fromString(parcel.readString())
    )

    /**
     * A null or empty localUri both count as having no local copy.
     */
    val hasLocal: Boolean
        get() = localUri.isNullOrEmpty().not()

    /**
     * Only a positive itemId counts as a remote copy, so the default 0 means none.
     */
    val hasRemote: Boolean
        get() = itemId > 0

    /**
     * Readiness is parsed from the status string on every read and is not cached.
     */
    val isXlReady: Boolean
        get() = ThumbStat.fromString(xlStatus).isReady

    val isAmeDefect: Boolean
        get() = ThumbStat.fromString(xlStatus).isAmeDefect

    override val isSmReady: Boolean
        get() = ThumbStat.fromString(smStatus).isReady

    val isSmAmeDefect: Boolean
        get() = ThumbStat.fromString(smStatus).isAmeDefect

    override val isMReady: Boolean
        get() = ThumbStat.fromString(mStatus).isReady

    val isVideo: Boolean
        get() = type.isVideo

    val isLiveOrMotion: Boolean
        get() = isLivePhoto || isMotionPhoto

    val is360: Boolean
        get() = type.is360

    /**
     * Needs both the LIVE image type and a liveType that reports itself as live.
     */
    val isLivePhoto: Boolean
        get() {
            return (type == ImageType.LIVE && liveType.isLive)
        }

    private val isMotionPhoto: Boolean
        get() {
            return (type == ImageType.MOTION_PHOTO)
        }

    /**
     * The three type flags split items by local and remote presence. An item with neither matches
     * none of them.
     */
    val isType1: Boolean
        get() = hasLocal && !hasRemote

    val isType2: Boolean
        get() = hasLocal && hasRemote

    val isType3: Boolean
        get() = !hasLocal && hasRemote

    val isRotated: Boolean
        get() = orientation != orientationOriginal

    /**
     * Text after the last dot. For "a.tar.gz" this gives "gz", a name with no dot gives "", and a
     * null fileName gives null.
     */
    val extension: String?
        get() {
            return fileName?.substringAfterLast('.', "")
        }

    val isGifOrWebp: Boolean
        get() {
            return isExtensionEquals("gif") || isExtensionEquals("webp")
        }

    val isSupportExifWrite: Boolean
        get() {
            return isJpg || isExtensionEquals("png") || isExtensionEquals("webp")
        }

    /**
     * A null group, or a group with one member, does not count as similar.
     */
    val isSimilarGroup: Boolean
        get() {
            return (similarGroup?.count ?: 0) > 1
        }


    /**
     * Return value type:
     *  - video(360): 5
     *  - video: 4
     *  - photo(360): 3
     *  - motion photo: 2
     *  - live: 1
     *  - others: 0
     */
    val typePriority: Int
        get() {
            // The first matching branch wins, so an item that matches several branches gets the
            // highest listed priority.
            return when {
                type == ImageType.VIDEO360 -> 5
                isVideo -> 4
                type == ImageType.PHOTO360 -> 3
                isMotionPhoto -> 2
                isLivePhoto -> 1
                else -> 0
            }
        }

    /**
     * This and the next two checks delegate to the helper with this item.
     */
    fun isOwnByMe(helper: ImageOwnerHelper): Boolean {
        return helper.isOwnedByMe(this)
    }

    fun isProvidedByMe(helper: ImageOwnerHelper): Boolean {
        return helper.isProvidedByMe(this)
    }

    fun canDownloadByMe(helper: ImageOwnerHelper, hasDownloadPermission: Boolean): Boolean {
        return helper.canDownloadByMe(this, hasDownloadPermission)
    }

    /**
     * Checks run in order and the first failing one returns false. A local-only item must also be
     * in an EXIF-writable format; since webp was already rejected, only JPEG-family and PNG names
     * pass there, and the platform must support media URI operations. Past all checks, the
     * permission decides.
     */
    fun canEdit(hasManagePermission: Boolean): Boolean {
        if (isVideo) {
            return false
        }
        if (is360) {
            return false
        }
        if (isGifOrWebp) {
            return false
        }
        if (isType1 && !isSupportExifWrite) {
            return false
        }
        if (isType1 && !SdkChecker.isSupportMediaUriOp()) {
            return false
        }
        return hasManagePermission
    }

    /**
     * Matches the three common JPEG extensions.
     */
    private val isJpg: Boolean
        get() {
            return isExtensionEquals("jpg") || isExtensionEquals("jpeg") || isExtensionEquals("jpe")
        }

    /**
     * The comparison ignores case, so "JPG" matches "jpg".
     */
    private fun isExtensionEquals(ext: String): Boolean {
        return extension?.equals(ext, true).isTrue()
    }

    /**
     * Truncates the Long id to Int. This stays consistent with equals, because equal ids give
     * equal hashes, but distinct ids can collide.
     */
    override fun hashCode(): Int {
        return itemId.toInt()
    }

    /**
     * Requires the exact same runtime class, so a subclass instance never equals a plain
     * TimelineImage. Only itemId is compared, so local-only items that all carry itemId 0 are
     * equal to one another.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as TimelineImage

        return itemId == other.itemId
    }

    /**
     * Data holds information about underlying image data which is used to render thumbnail on UI.
     */
    data class RenderKey(
        val itemId: Long,
        val orientation: Int,
        val cacheKey: String?,
        val localVersionKey: Long?,
        val localUri: String?,
        val xlStatus: String?,
        val smStatus: String?,
    )

    /**
     * Snapshots the fields that affect thumbnail rendering. Because RenderKey is a data class,
     * comparing two keys shows whether any of these fields changed.
     */
    fun renderKey() = RenderKey(
        itemId = itemId,
        orientation = orientation,
        cacheKey = cacheKey,
        localVersionKey = localVersionKey,
        localUri = localUri,
        xlStatus = xlStatus,
        smStatus = smStatus,

    )

    /**
     * The write order here must stay in step with the Parcel constructor's read order; adding or
     * reordering a field needs the same change in both.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(itemId)
        parcel.writeByte(if (inTeamLib) 1 else 0)
        parcel.writeLong(time)
        parcel.writeString(fileName)
        /**
         * Null nullable longs are written as substitutes because writeLong cannot carry null.
         */
        parcel.writeLong(fileSize ?: 0)
        parcel.writeString(smStatus)
        parcel.writeString(mStatus)
        parcel.writeString(xlStatus)
        parcel.writeString(cacheKey)
        parcel.writeLong(unitId)
        parcel.writeString(type.stringValue)
        parcel.writeString(liveType.stringValue)
        parcel.writeLong(duration ?: 0)
        parcel.writeLong(ownerUserId ?: -1)
        parcel.writeLong(indexedTime)
        parcel.writeDouble(latitude)
        parcel.writeDouble(longitude)
        parcel.writeLong(providerUserId ?: 0)
        parcel.writeInt(rating)
        parcel.writeInt(orientation)
        parcel.writeInt(orientationOriginal)
        parcel.writeLong(mediaStoreId)
        parcel.writeString(localUri)
        parcel.writeString(localPath)
        parcel.writeLong(localVersionKey ?: 0)
        parcel.writeString(notSyncReason.stringValue)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TimelineImage> = object : Parcelable.Creator<TimelineImage> {
            override fun createFromParcel(parcel: Parcel): TimelineImage {
                return TimelineImage(parcel)
            }

            override fun newArray(size: Int): Array<TimelineImage?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * fileSize is taken from displayFileSize and unitId from thumbUnitId. The similar group is
         * resolved only when the row's relation has a target, otherwise it stays null.
         */
        fun fromImageTable(imageTable: ImageTable, providerUserId: Long? = 0L): TimelineImage {
            return TimelineImage(
                itemId = imageTable.itemId,
                inTeamLib = imageTable.inTeamLib,
                time = imageTable.time,
                fileName = imageTable.fileName,
                fileSize = imageTable.displayFileSize,
                smStatus = imageTable.smStatus,
                mStatus = imageTable.mStatus,
                xlStatus = imageTable.xlStatus,
                cacheKey = imageTable.cacheKey,
                unitId = imageTable.thumbUnitId,
                type = imageTable.type,
                liveType = imageTable.liveType,
                duration = imageTable.duration,
                ownerUserId = imageTable.ownerUserId,
                indexedTime = imageTable.indexedTime,
                latitude = imageTable.latitude,
                longitude = imageTable.longitude,
                providerUserId = providerUserId,
                rating = imageTable.rating,
                orientation = imageTable.orientation,
                orientationOriginal = imageTable.orientationOriginal,
                mediaStoreId = imageTable.mediaStoreId,
                localUri = imageTable.localUri,
                localPath = imageTable.localPath,
                localVersionKey = imageTable.localVersionKey,
                notSyncReason = imageTable.notSyncReason,
                isTopPick = imageTable.isTopPick,
                similarGroup = imageTable.similarGroup.target?.let { SimilarGroup.get(it) },
                isFavorite = imageTable.isFavorite
            )
        }

        /**
         * Tries each key in list order, and the first key on which the two items differ decides.
         * directionFlag flips the result for the opposite direction. For example, times 100 and
         * 200 with flag -1 give (100-200)*-1 = 100, whose sign is 1, so o1 sorts after o2.
         */
        fun getComparator(sortByList: List<SortBy>, sortDirection: SortDirection): Comparator<TimelineImage> {
            return Comparator { o1, o2 ->
                sortByList.forEach { sortBy ->
                    when (sortBy) {
                        SortBy.TAKEN_TIME -> {
                            if (o2.time != o1.time) {
                                // Taking sign of the Long difference yields -1, 0 or 1 instead of
                                // narrowing a large Long to Int.
                                return@Comparator ((o1.time - o2.time) * sortDirection.directionFlag).sign
                            }
                        }
                        SortBy.FILENAME -> {
                            // Natural order compares digit runs as numbers, so "img2" sorts before
                            // "img10".
                            if (o2.fileName != o1.fileName) {
                                return@Comparator sortDirection.directionFlag * NaturalOrderComparator.compareByNaturalOrder(
                                    o1.fileName, o2.fileName
                                )
                            }
                        }
                        SortBy.FILE_SIZE -> {
                            if (o2.fileSize != o1.fileSize) {
                                // Requires both sizes to be non-null when they differ; a single
                                // null size throws NullPointerException here.
                                return@Comparator ((o1.fileSize!! - o2.fileSize!!) * sortDirection.directionFlag).sign
                            }
                        }
                        SortBy.ITEM_TYPE -> {
                            if (o2.typePriority != o1.typePriority) {
                                // Priorities range from 0 to 5, so the difference stays small. For
                                // example, video 4 against live 1 gives 3 times the flag.
                                return@Comparator sortDirection.directionFlag * (o1.typePriority - o2.typePriority)
                            }
                        }
                    }
                }
                // Reached when every key ties or the key list is empty.
                return@Comparator 0
            }
        }
    }
}
