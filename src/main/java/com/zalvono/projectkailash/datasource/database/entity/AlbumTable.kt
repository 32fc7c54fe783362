/*
 * Holds one album as a local row, filled from a network album object and read by list screens and
 * sorting. setFromNormalAlbumVo copies the value object field by field, turning missing names and
 * numbers into empty or zero, and touches thumbnail, sharing, permission, condition and provider
 * data only when the matching part of the additional block is present. The companion builds
 * comparators that walk a list of sort keys in order, moving to the next key on a tie and
 * returning 0 when every key ties. realType folds the freeze flag into the type, and
 * areDisplayedContentsTheSame relies on it when deciding whether the shown content differs.
 */
package com.zalvono.projectkailash.datasource.database.entity

import android.content.Context
import com.zalvono.projectkailash.datasource.AlbumRepository.NormalAlbumType
import com.zalvono.projectkailash.datasource.SortingManager.AlbumSortBy
import com.zalvono.projectkailash.datasource.SortingManager.SortDirection
import com.zalvono.projectkailash.datasource.item.AccessPermission
import com.zalvono.projectkailash.datasource.item.AlbumCondition
import com.zalvono.projectkailash.datasource.item.ISmallThumbHolder
import com.zalvono.projectkailash.datasource.item.ShareRoleItem
import com.zalvono.projectkailash.datasource.item.ThumbStat
import com.zalvono.projectkailash.datasource.network.vo.objects.NormalAlbumObjectVo
import com.zalvono.projectkailash.ui.publicshare.SharingManager.PrivacyType
import com.zalvono.projectkailash.util.NaturalOrderComparator
import com.zalvono.projectkailash.util.toInt
import java.util.Comparator
import kotlin.math.sign

/**
 * As a data class, generated equals and hashCode use only these constructor properties, so id and
 * the sharing fields inherited from SharingInfoBaseTable play no part in them;
 * areDisplayedContentsTheSame compares several of those explicitly.
 */
data class AlbumTable(
    var type: NormalAlbumType = NormalAlbumType.NORMAL,
    var name: String = "",
    var itemCount: Int = 0,
    override var isShared: Boolean = false,
    var startTime: Long = 0L,
    var endTime: Long = 0L,
    var createTime: Long = 0L,
    var temporaryShared: Boolean = false,
    var passphrase: String? = null,
    var ownerUserId: Long = -1L,
    var isSharedWithMe: Boolean = false,
    var freezeAlbum: Boolean = false,

    // For condition album
    var condition: AlbumCondition? = null,
    var providerCount: Int = 0,

    // Thumbnail related
    var xlStatus: String? = "",
    var mStatus: String? = "",
    var smStatus: String? = "",
    var cacheKey: String? = "",
    var thumbUnitId: Long = 0L
) : SharingInfoBaseTable(), ISmallThumbHolder {
    /**
     * Parses mStatus through ThumbStat.fromString on every read; nothing is cached, so a later
     * change to mStatus shows up at once.
     */
    override val isMReady: Boolean
        get() = ThumbStat.fromString(mStatus).isReady

    override val isSmReady: Boolean
        get() = ThumbStat.fromString(smStatus).isReady

    fun getShareInfoDisplayString(context: Context): String {
        // Returns an empty string both when the album is not shared and when the privacy type is
        // UNKNOWN, so callers get text only for a known sharing state.
        return if (!isShared || privacyType == PrivacyType.UNKNOWN) {
            ""
        } else {
            privacyType.getDisplayAlbumString(context)
        }
    }

    /**
     * Only these fields count. Two albums differing only in fields not listed here, such as
     * mStatus or passphrase, are reported the same. Type is compared through realType, so
     * freezing an album counts as a change.
     */
    fun areDisplayedContentsTheSame(albumTable: AlbumTable): Boolean {
        return id == albumTable.id
                && name == albumTable.name
                && itemCount == albumTable.itemCount
                && isShared == albumTable.isShared
                && realType == albumTable.realType
                && xlStatus == albumTable.xlStatus
                && cacheKey == albumTable.cacheKey
                && enablePassword == albumTable.enablePassword
                && hasExpiration == albumTable.hasExpiration
                && isExpired == albumTable.isExpired
                && privacyType == albumTable.privacyType
    }

    companion object {
        /**
         * Starts from a default instance, so any field the value object does not set keeps its
         * constructor default.
         */
        fun fromNormalAlbumVo(album: NormalAlbumObjectVo, isSharedWithMe: Boolean): AlbumTable = AlbumTable().apply {
            setFromNormalAlbumVo(album, isSharedWithMe)
        }

        /**
         * Each key either decides the order or falls through on a tie. With keys [ALBUM_TYPE,
         * ALBUM_NAME] and two albums of the same type, the type step continues and the names
         * decide. Keys not handled here, such as SHARE_MOD_TIME, are skipped.
         */
        fun getAlbumListComparator(sortByList: List<AlbumSortBy>, sortDirection: SortDirection): Comparator<AlbumTable> {
            return Comparator { album1, album2 ->
                for (sortBy in sortByList) {
                    when (sortBy) {
                        AlbumSortBy.ALBUM_NAME -> {
                            // Equal names skip the natural-order comparison and pass the decision
                            // to the next key.
                            if (album1.name == album2.name) continue
                            return@Comparator NaturalOrderComparator.compareByNaturalOrder(album1.name, album2.name) * sortDirection.directionFlag
                        }
                        AlbumSortBy.ALBUM_TYPE -> {
                            if (album2.type == album1.type) continue
                            // Orders by the declared order of NormalAlbumType. This uses the
                            // stored type, not realType, so a frozen album sorts under its
                            // own type.
                            return@Comparator (album1.type.ordinal - album2.type.ordinal) * sortDirection.directionFlag
                        }
                        AlbumSortBy.SHARING_STATUS -> {
                            if (album2.isShared != album1.isShared) {
                                // album2 minus album1 puts shared albums ahead of unshared ones
                                // before the direction flag is applied.
                                return@Comparator (album2.isShared.toInt() - album1.isShared.toInt()) * sortDirection.directionFlag
                            }
                            // Among albums with the same isShared value, isSharedWithMe breaks the
                            // tie. The subtraction runs album1 minus album2 here, the reverse of
                            // the step above.
                            if (album2.isSharedWithMe == album1.isSharedWithMe) continue
                            return@Comparator (album1.isSharedWithMe.toInt() - album2.isSharedWithMe.toInt()) * sortDirection.directionFlag
                        }
                        AlbumSortBy.STARTING_TIME -> {
                            if (album2.startTime == album1.startTime) continue
                            // The Long difference is reduced to -1, 0 or 1 with sign. For example,
                            // start times 5000 and 2000 give 3000, then 1 before the direction
                            // flag sets the final sign.
                            return@Comparator ((album1.startTime - album2.startTime) * sortDirection.directionFlag).sign
                        }
                        AlbumSortBy.CREATE_TIME -> {
                            if (album2.createTime == album1.createTime) continue
                            return@Comparator ((album1.createTime - album2.createTime) * sortDirection.directionFlag).sign
                        }
                        else -> continue
                    }
                }
                0
            }
        }

        /**
         * Unlike the album list comparator, this one has no sharing-status or create-time keys and
         * can sort by the sharing modification time.
         */
        fun getShareListComparator(sortByList: List<AlbumSortBy>, sortDirection: SortDirection): Comparator<AlbumTable> {
            return Comparator { album1, album2 ->
                for (sortBy in sortByList) {
                    when (sortBy) {
                        AlbumSortBy.ALBUM_NAME -> {
                            if (album2.name == album1.name) continue
                            return@Comparator NaturalOrderComparator.compareByNaturalOrder(album1.name, album2.name) * sortDirection.directionFlag
                        }
                        AlbumSortBy.ALBUM_TYPE -> {
                            if (album2.type == album1.type) continue
                            return@Comparator (album1.type.ordinal - album2.type.ordinal) * sortDirection.directionFlag
                        }
                        AlbumSortBy.STARTING_TIME -> {
                            if (album2.startTime == album1.startTime) continue
                            return@Comparator ((album1.startTime - album2.startTime) * sortDirection.directionFlag).sign
                        }
                        AlbumSortBy.SHARE_MOD_TIME -> {
                            if (album2.sharingMtime == album1.sharingMtime) continue
                            // A null sharingMtime counts as 0 in the difference.
                            return@Comparator (((album1.sharingMtime ?: 0L) - (album2.sharingMtime ?: 0L)) * sortDirection.directionFlag).sign
                        }
                        else -> continue
                    }
                }
                0
            }
        }
    }

    /**
     * Mutates this instance in place, so it can refresh an existing row as well as fill a new one.
     */
    fun setFromNormalAlbumVo(album: NormalAlbumObjectVo, isSharedWithMe: Boolean) {
        id = album.id

        type = NormalAlbumType.fromType(album.type)
        // Null name, count and times from the value object become empty or zero, so these fields
        // stay non-null.
        name = album.name ?: ""
        itemCount = album.itemCount ?: 0
        isShared = album.isShared
        startTime = album.startTime ?: 0L
        endTime = album.endTime ?: 0L

        createTime = album.createTime ?: 0L

        temporaryShared = album.temporaryShared
        passphrase = album.passphrase

        ownerUserId = album.ownerUserId
        this.isSharedWithMe = isSharedWithMe
        freezeAlbum = album.freezeAlbum

        // When additional is null, none of the fields below are touched and an existing instance
        // keeps its earlier thumbnail, sharing and permission values.
        album.additional?.let { additional ->
            additional.thumbnailStatus?.let { thumbnailStatus ->
                xlStatus = thumbnailStatus.xlStatus
                // The status strings are copied as received, including null, because these fields
                // are nullable.
                mStatus = thumbnailStatus.mStatus
                smStatus = thumbnailStatus.smStatus
                cacheKey = thumbnailStatus.cacheKey
                thumbUnitId = thumbnailStatus.thumbUnitId
            }

            additional.sharingInfo?.let { sharingInfo ->
                sharingLink = sharingInfo.sharingLink
                sharingPassphrase = sharingInfo.passphrase
                sharingMtime = sharingInfo.mtime
                sharingType = sharingInfo.type
                privacyType = PrivacyType.fromValue(sharingInfo.privacyTypeStr)
                // A missing enablePassword is read as false.
                enablePassword = sharingInfo.enablePassword ?: false
                expiration = sharingInfo.expiration
                isExpired = sharingInfo.isExpired
                ownerName = sharingInfo.owner?.name
                ownerId = sharingInfo.owner?.id

                // A missing permission list becomes an empty list, so shareRoles is never left
                // null by this path.
                shareRoles = sharingInfo.permission?.map { ShareRoleItem(it) } ?: emptyList()
            }

            additional.accessPermission?.let { accessPermission ->
                viewPermission = accessPermission.view
                downloadPermission = accessPermission.download
                uploadPermission = accessPermission.upload
                managePermission = accessPermission.manage
                ownPermission = accessPermission.own
            }

            additional.condition?.let { albumCondition ->
                condition = albumCondition
            }

            // providerCount changes only when the value object carries one; otherwise the earlier
            // value stays.
            additional.providerCount?.let {
                providerCount = it
            }
        }
    }

    /**
     * Builds a new AccessPermission from the five stored flags on every read, so changes to those
     * flags show up at once.
     */
    val accessPermission: AccessPermission get() {
        return AccessPermission(
            viewPermission,
            downloadPermission,
            uploadPermission,
            managePermission,
            ownPermission
        )
    }

    // Frozen albums are treated as condition albums
    val realType: NormalAlbumType get() {
        // The freeze flag overrides the stored type, while type itself stays unchanged and is
        // still what the comparators sort on.
        return if (freezeAlbum) {
            NormalAlbumType.CONDITION
        } else {
            type
        }
    }

    fun isXlReady(): Boolean {
        // Same check as isMReady and isSmReady, but for xlStatus and written as a function rather
        // than a property.
        return ThumbStat.fromString(xlStatus).isReady
    }
}
