/*
 * Holds one album as the app shows it, including its sharing details, access rights and thumbnail
 * state, built from a NormalAlbumObjectVo network object. fromNormalAlbumVo starts from an
 * all-default instance and fills it through setFromNormalAlbumVo. Display code then reads derived
 * values such as getRealType, hasExpiration and the thumbnail readiness flags. A list can use
 * areDisplayedContentsTheSame to decide whether a row must be redrawn.
 */
package com.zalvono.projectkailash.datasource.items

import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.datasource.item.AccessPermission
import com.zalvono.projectkailash.datasource.item.AlbumCondition
import com.zalvono.projectkailash.datasource.item.ISmallThumbHolder
import com.zalvono.projectkailash.datasource.item.ThumbSize
import com.zalvono.projectkailash.datasource.network.vo.objects.NormalAlbumObjectVo

/**
 * Every property is a mutable constructor parameter, so the generated equals and copy cover all of
 * them, while areDisplayedContentsTheSame compares only a subset.
 */
data class AlbumItem(
    // Share
    var id : Long = 0,
    var sharingLink: String? = null,
    var sharingPassphrase: String? = null,
    var sharingMtime: Long? = null,
    var sharingType: String? = null,
    var enablePassword: Boolean = false,
    var expiration: Long? = null,
    var isExpired: Boolean? = null,
    var ownerName: String? = null,
    var ownerId: Long? = null,
    var accessPermission: AccessPermission = AccessPermission(),

    var type: NormalAlbumType = NormalAlbumType.NORMAL,
    var name: String = "",
    var itemCount: Int = 0,
    var isShared: Boolean = false,
    var startTime: Long = 0L,
    var endTime: Long = 0L,
    var createTime: Long = 0L,
    var temporaryShared: Boolean = false,
    var passphrase: String? = null,
    var ownerUserId: Long = -1,
    var isSharedWithMe: Boolean = false,
    var freezeAlbum : Boolean = false,
    var condition: AlbumCondition? = null,
    var providerCount: Int = 0,

    var xlStatus: String? = "",
    var mStatus : String? = "",
    var smStatus: String? = "",

    var cacheKey: String? = "",
    var thumbUnitId: Long = 0L,
): ISmallThumbHolder, IAlbumItem {
    companion object {
        fun fromNormalAlbumVo(
            album: NormalAlbumObjectVo,
            isSharedWithMe: Boolean,
        ): AlbumItem {
            // Starting from the defaults means any field the Vo leaves unset keeps its constructor
            // default.
            return AlbumItem().apply {
                setFromNormalAlbumVo(album, isSharedWithMe)
            }
        }

        fun getSharingIndicatorRes(albumItem: AlbumItem): Int {
            return getSharingIndicatorRes(albumItem.enablePassword, albumItem.hasExpiration)
        }

        /**
         * Password protection picks the lock family and an expiration adds the calendar variant,
         * giving four icons. For example, password=false and expiration=true gives
         * ic_shared_calendar.
         */
        fun getSharingIndicatorRes(enablePassword: Boolean, hasExpiration: Boolean): Int {
            return when {
                enablePassword -> if (hasExpiration) R.drawable.ic_lock_calendar else R.drawable.ic_lock
                else -> if (hasExpiration) R.drawable.ic_shared_calendar else R.drawable.ic_shared
            }
        }
    }

    /**
     * A null, zero or negative expiration counts as no expiration.
     */
    val hasExpiration
        get() = (expiration ?: 0L) > 0

    fun setFromNormalAlbumVo(
        album: NormalAlbumObjectVo,
        isSharedWithMe: Boolean,
    ) {
        id = album.id

        // Null counts and times from the Vo become 0, and a null name becomes an empty string.
        this.type = NormalAlbumType.fromType(album.type)
        this.name = album.name.orEmpty()
        this.itemCount = album.itemCount ?: 0
        this.isShared = album.isShared
        this.startTime = album.startTime ?: 0
        this.endTime = album.endTime ?: 0
        this.createTime = album.createTime ?: 0
        this.temporaryShared = album.temporaryShared
        this.passphrase = album.passphrase
        this.ownerUserId = album.ownerUserId
        this.isSharedWithMe = isSharedWithMe
        this.freezeAlbum = album.freezeAlbum

        // When additional or one of its parts is null, the matching fields are not touched. On a
        // reused instance they keep their earlier values.
        album.additional?.let { additional ->
            additional.thumbnailStatus?.let { thumbnailStatus ->
                this.xlStatus = thumbnailStatus.xlStatus
                this.mStatus = thumbnailStatus.mStatus
                this.smStatus = thumbnailStatus.smStatus

                this.cacheKey = thumbnailStatus.cacheKey
                this.thumbUnitId = thumbnailStatus.thumbUnitId
            }

            additional.sharingInfo?.let { sharingInfo ->
                this.sharingLink = sharingInfo.sharingLink
                this.sharingPassphrase = sharingInfo.passphrase
                this.sharingMtime = sharingInfo.mtime
                this.sharingType = sharingInfo.type
                // A missing enablePassword is read as false, so the sharing icon falls back to the
                // unlocked family.
                this.enablePassword = sharingInfo.enablePassword ?: false
                this.expiration = sharingInfo.expiration
                this.isExpired = sharingInfo.isExpired
                this.ownerName = sharingInfo.owner?.name
                this.ownerId = sharingInfo.owner?.id
            }

            // Unlike condition and providerCount, accessPermission is reset to a default object
            // when it is absent.
            this.accessPermission = additional.accessPermission ?: AccessPermission()

            additional.condition?.let { condition ->
                this.condition = condition
            }

            additional.providerCount?.let { providerCount ->
                this.providerCount = providerCount
            }
        }
    }

    /**
     * A frozen album is always reported as CONDITION, whatever its stored type.
     */
    fun getRealType(): NormalAlbumType {
        return when(this.freezeAlbum) {
            true -> NormalAlbumType.CONDITION
            false -> this.type
        }
    }

    /**
     * Each status string is parsed by ThumbStat, and the thumbnail counts as ready only when the
     * parsed state says so.
     */
    fun isXlReady(): Boolean = ThumbStat.fromString(xlStatus).isReady()
    override val isSmReady: Boolean get() = ThumbStat.fromString(smStatus).isReady()
    override val isMReady: Boolean get() = ThumbStat.fromString(mStatus).isReady()

    override val availableSmallSize: ThumbSize
        get() = super<ISmallThumbHolder>.availableSmallSize

    /**
     * Only visible fields are compared. Two albums whose expirations are 100 and 200 match here,
     * because only hasExpiration is checked.
     */
    fun areDisplayedContentsTheSame(albumTable: AlbumItem): Boolean {
        return this.id == albumTable.id &&
                this.name == albumTable.name &&
                this.itemCount == albumTable.itemCount &&
                this.isShared == albumTable.isShared &&
                this.getRealType() == albumTable.getRealType() &&
                this.xlStatus == albumTable.xlStatus &&
                this.cacheKey == albumTable.cacheKey &&
                this.enablePassword == albumTable.enablePassword &&
                this.hasExpiration == albumTable.hasExpiration &&
                this.isExpired == albumTable.isExpired
    }
}
