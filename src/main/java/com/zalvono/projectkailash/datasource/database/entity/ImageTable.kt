/*
 * Holds one media item as a stored row that can carry local device data, remote server data, or
 * both. Rows are built from a server value object, from a device media entry, or from a backup
 * record, and the fill and copy methods merge one side's fields from another row. Whether the row
 * has local data (a non-empty localUri) and whether it has remote data (a positive itemId) decide
 * the type 1/2/3 split, which clearLocalData and createType1Item depend on. The nested
 * NotSyncReason value controls timeline visibility, album eligibility and backup behaviour, and
 * the relation fields are only changed once the entity is attached to its box.
 */
package com.zalvono.projectkailash.datasource.database.entity

import com.zalvono.projectkailash.datasource.network.vo.objects.ImageObjectVo
import com.zalvono.projectkailash.freeupspace.IFreeUpPreviewItem
import com.zalvono.projectkailash.photobackup.entity.BackupRecordTable
import com.zalvono.projectkailash.upload.MediaStoreItem
import com.zalvono.projectkailash.util.AbiUtil
import com.zalvono.projectkailash.util.MediaTimeUtils

import io.objectbox.Box
import io.objectbox.annotation.Backlink
import io.objectbox.annotation.Convert
import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id
import io.objectbox.relation.ToMany
import io.objectbox.relation.ToOne

/**
 * Stored entity whose id is assigned by the code rather than by the database, so itemId carries
 * either the server id or a value from toPseudoItemId; scalar fields come from the constructor
 * while relations and the transient people list live in the class body.
 */
@Entity
data class ImageTable(
    @Id(assignable = true) var itemId: Long = 0,
    var mediaStoreId: Long = 0,
    var inTeamLib: Boolean = false, // whether the media is in team library or not
    var isSharedWithMe: Boolean = false,
    @Convert(converter = TypeConverter::class, dbType = String::class)
    var type: ImageType = ImageType.PHOTO,
    var time: Long = 0,
    var fileName: String = "",
    var fileSize: Long = 0,
    var mediaStoreFileSize: Long = 0,
    var storagePlace: String = "",
    var indexedTime: Long = 0,
    var ownerUserId: Long? = 0,
    @Convert(converter = TypeConverter::class, dbType = String::class)
    var liveType: LiveType = LiveType.PHOTO,
    var description: String = "",
    var orientation: Int = 1,
    var orientationOriginal: Int = 1,
    var geocodingId: Int = -1,
    @Deprecated("Use thumbVersion for mapping check instead.")
    var thumbMtime: Long = Long.MIN_VALUE,
    var thumbVersion: Int = 1,
    var folder: String? = null,
    var rating: Int = 0,
    var duration: Long = 0,
    var camera: String? = null,
    var focalLength: String? = null,
    var iso: String? = null,
    var exposureTime: String? = null,
    var aperture: String? = null,
    var lens: String? = null,
    var width: Long = 0,
    var height: Long = 0,
    var latitude: Double = 0.0,
    var longitude: Double = 0.0,
    var xlStatus: String? = "",
    var mStatus: String? = "",
    var smStatus: String? = "",
    var cacheKey: String? = "",
    var thumbUnitId: Long = 0,
    var localUri: String? = null,
    var localPath: String? = null,
    var localVersionKey: Long = 0,
    var mTime: Long? = 0,
    @Convert(converter = TypeConverter::class, dbType = String::class)
    var notSyncReason: NotSyncReason = NotSyncReason.NONE,
    var parentFolderSynced: Boolean = false,
    var duplicateHash: String? = null,
    var isScreenShot: Boolean = false,
    var isFrontCamera: Boolean = false,
    var duplicateId: Long = 0L,
    var isTopPick: Boolean = true,
    var isFavorite: Boolean = false,
) : IFreeUpPreviewItem {
    // Link to the similar-photo group; fillSimilarData hands this object to other rows.
    @JvmField var similarGroup: ToOne<SimilarTable> = ToOne(this, ImageTable_.similarGroup)
    // Filled from the relation table's side of the link rather than stored on this row;
    // setFromImageObjectVo replaces its contents as a whole.
    @Backlink
    @JvmField var peopleRelation: ToMany<ImagePeopleRelationTable> = ToMany(this, ImageTable_.peopleRelation)
    @JvmField var tags: ToMany<TagTable> = ToMany(this, ImageTable_.tags)
    // Not stored and not a constructor property, so copy() and every fresh instance start with an
    // empty list.
    @Transient
    var people: MutableList<PersonTable> = mutableListOf()

    // Overwrites server-side fields from a response object, turning null names and places into
    // empty strings. Each optional group inside imageTableAdditional only overwrites its fields
    // when present, so an absent group keeps what the row already had. The relation edits need the
    // entity attached to a box, which fromImageObjectVo does first.
    fun setFromImageObjectVo(image: ImageObjectVo, inTeamLib: Boolean, isSharedWithMe: Boolean) {
        this.itemId = image.itemId
        this.inTeamLib = inTeamLib
        this.isSharedWithMe = isSharedWithMe
        this.type = ImageType.fromString(image.type)
        this.time = image.time
        this.fileName = image.fileName ?: ""
        this.fileSize = image.fileSize
        this.storagePlace = image.storagePlace ?: ""
        this.indexedTime = image.indexedTime
        this.ownerUserId = image.ownerUserId
        this.liveType = LiveType.fromString(image.liveType)
        //image table additional
        image.imageTableAdditional?.apply {
            this@ImageTable.description = description ?: ""
            this@ImageTable.orientation = orientation
            // A missing original orientation becomes 0, not the field default of 1.
            this@ImageTable.orientationOriginal = orientationOriginal ?: 0
            this@ImageTable.geocodingId = geocodingId
            this@ImageTable.thumbMtime = thumbMtime
            this@ImageTable.folder = folder
            videoMeta?.let {
                this@ImageTable.duration = it.duration
            }
            exif?.let {
                this@ImageTable.camera = it.camera
                this@ImageTable.focalLength = it.focalLength
                this@ImageTable.iso = it.iso
                this@ImageTable.exposureTime = it.exposureTime
                this@ImageTable.aperture = it.aperture
                this@ImageTable.lens = it.lens
            }
            resolution?.let {
                this@ImageTable.width = it.width
                this@ImageTable.height = it.height
            }
            gps?.let {
                this@ImageTable.latitude = it.latitude
                this@ImageTable.longitude = it.longitude
            }
            thumbnailStatus?.let {
                this@ImageTable.smStatus = it.smStatus
                this@ImageTable.xlStatus = it.xlStatus
                this@ImageTable.mStatus = it.mStatus
                this@ImageTable.cacheKey = it.cacheKey
                this@ImageTable.thumbUnitId = it.thumbUnitId
            }
            // A null list leaves existing people links alone, while an empty list clears all of
            // them, because the relation is cleared before the new items are added.
            person?.let {
                val peopleRelations = it.map { person ->
                    ImagePeopleRelationTable.fromSmartCategory(person, inTeamLib)
                }
                this@ImageTable.peopleRelation.clear()
                this@ImageTable.peopleRelation.addAll(peopleRelations)
            }
            // Same replace-all rule as the people links; a null tag name is stored as an empty
            // string.
            tagList?.let {
                val tags = it.map { tag -> TagTable(tag.id, tag.name ?: "") }
                this@ImageTable.tags.clear()
                this@ImageTable.tags.addAll(tags)
            }
            // These three keep the current value when the server sends null, but isFavorite below
            // is always overwritten.
            rating?.let { this@ImageTable.rating = it }
            thumbVersion?.let { this@ImageTable.thumbVersion = it }
            duplicateHash?.let { this@ImageTable.duplicateHash = it }
            this@ImageTable.isFavorite = isFavorite
        }
    }

    // Builds the local side from a device media entry, where the presence of a duration is the
    // only test for video. The remote-facing id comes from the media id through toPseudoItemId, so
    // hasRemote depends on what that returns.
    fun setFromMediaStoreItem(item: MediaStoreItem, backupToTeamSpace: Boolean, currentUserId: Long?, backupCheck: Boolean) {
        itemId = item.id.toPseudoItemId(backupToTeamSpace)
        mediaStoreId = item.id
        this.inTeamLib = backupToTeamSpace
        ownerUserId = currentUserId?.let { currentUser -> currentUser.toOwnerUserId(backupToTeamSpace) }
        isSharedWithMe = false
        this.type = if (item.duration == null) ImageType.PHOTO else ImageType.VIDEO
        // takeDate is divided by 1000 and mDate is used as it is, and both get the zone offset for
        // their own instant. For example, a takeDate of 1_700_000_000_000 gives 1_700_000_000 plus
        // an offset of 3600 for a UTC+1 zone, so 1_700_003_600. If takeDate is null or 0, mDate is
        // used, and if both are missing the result is 0 plus the offset at 0.
        time = (item.takeDate ?: 0).run {
            if (this > 0) {
                this / 1000 + MediaTimeUtils.getSystemTimeZoneOffsetSec(this / 1000)
            } else {
                (item.mDate ?: 0) + MediaTimeUtils.getSystemTimeZoneOffsetSec(item.mDate ?: 0)
            }
        }
        // Keeps the raw modification value without the zone offset added to time.
        mTime = item.mDate ?: 0
        fileName = item.fileName
        fileSize = item.fileSize
        // Both sizes start equal, so displayFileSize and originalFileSize agree until the server
        // size differs.
        mediaStoreFileSize = item.fileSize
        localUri = item.uri
        localPath = item.syPath
        localVersionKey = item.localVersionKey ?: 0

        liveType = if (item.duration == null) {
            LiveType.PHOTO
        } else {
            LiveType.VIDEO
        }
        duration = item.duration ?: 0
        // Only ISO, exposure and aperture come from the device entry; camera, lens and focal
        // length keep their defaults.
        iso = item.iso?.toString()
        exposureTime = item.exposureTime
        aperture = item.fNumber
        width = item.width
        height = item.height

        // When the flag is false the reason is left as it was, which is NONE on a fresh row.
        if (backupCheck) {
            notSyncReason = NotSyncReason.BACKUP_CHECK_NEEDED
        }
    }

    // Moves the device-side linkage and local state from another row into this one, overwriting
    // notSyncReason as well. Remote fields are left alone, apart from the two conditional cases
    // below.
    fun fillOriginalLocalData(referenced: ImageTable) {
        mTime = referenced.mTime
        mediaStoreId = referenced.mediaStoreId
        notSyncReason = referenced.notSyncReason

        parentFolderSynced = referenced.parentFolderSynced

        localUri = referenced.localUri
        localPath = referenced.localPath
        mediaStoreFileSize = referenced.mediaStoreFileSize
        localVersionKey = referenced.localVersionKey
        // A hash already on this row wins over the referenced one.
        if (duplicateHash == null) {
            duplicateHash = referenced.duplicateHash // reserve the calculated MD5 value if exists
        }
        // Only a thumb version still at the default of 1 or lower is replaced.
        if (thumbVersion <= 1) {
            thumbVersion = referenced.thumbVersion
        }

        isScreenShot = referenced.isScreenShot
        isFrontCamera = referenced.isFrontCamera
    }

    // Copies the server-side fields, including itemId, metadata, thumbnail status, similarity data
    // and favourite flag. Team flag and owner are not copied; copySpaceInfo handles those.
    fun fillOriginalRemoteData(referenced: ImageTable) {
        itemId = referenced.itemId

        fileName = referenced.fileName
        fileSize = referenced.fileSize
        storagePlace = referenced.storagePlace
        indexedTime = referenced.indexedTime
        liveType = referenced.liveType
        orientation = referenced.orientation
        orientationOriginal = referenced.orientationOriginal
        geocodingId = referenced.geocodingId
        thumbMtime = referenced.thumbMtime
        thumbVersion = referenced.thumbVersion
        folder = referenced.folder
        rating = referenced.rating
        width = referenced.width
        height = referenced.height
        // fillMetadata also overwrites time, type, duration and duplicateHash without conditions.
        fillMetadata(referenced)

        xlStatus = referenced.xlStatus
        mStatus = referenced.mStatus
        smStatus = referenced.smStatus
        cacheKey = referenced.cacheKey
        thumbUnitId = referenced.thumbUnitId
        fillSimilarData(referenced)

        isFavorite = referenced.isFavorite
    }

    fun fillSimilarData(referenced: ImageTable) {
        // Takes the referenced row's relation object itself, so both entities hold the same
        // instance.
        similarGroup = referenced.similarGroup
        isTopPick = referenced.isTopPick
    }

    // Turns a local+remote row into a remote-only one by dropping device linkage. It does nothing
    // for local-only or remote-only rows, or while the reason is an internal state such as a
    // pending relink. mediaStoreFileSize, duplicateHash and the screenshot flags are kept.
    fun clearLocalData() {
        if (!isType2() || notSyncReason.isInternalState) return

        mTime = 0
        mediaStoreId = 0
        localUri = null
        localPath = null
        notSyncReason = NotSyncReason.NONE
        parentFolderSynced = false
        localVersionKey = 0
    }

    // Moves only the id, owner and team-library placement.
    fun copySpaceInfo(referenced: ImageTable) {
        itemId = referenced.itemId
        ownerUserId = referenced.ownerUserId
        inTeamLib = referenced.inTeamLib
    }

    // Copies descriptive data, with no null or default checks, so every value from the referenced
    // row wins.
    fun fillMetadata(referenced: ImageTable) {
        time = referenced.time
        description = referenced.description
        camera = referenced.camera
        focalLength = referenced.focalLength
        iso = referenced.iso
        exposureTime = referenced.exposureTime
        aperture = referenced.aperture
        latitude = referenced.latitude
        longitude = referenced.longitude
        lens = referenced.lens
        type = referenced.type
        duration = referenced.duration
        isScreenShot = referenced.isScreenShot
        isFrontCamera = referenced.isFrontCamera
        duplicateHash = referenced.duplicateHash
    }

    // True only when there is no local copy and either the extension is listed or thumbVersion is
    // exactly 1. For example, "a.JPG" becomes "jpg" and qualifies, while "a.heic" needs
    // thumbVersion 1. A name with no dot is checked as a whole.
    fun allowToLinkDownloadItem(): Boolean {
        val extension = fileName.substringAfterLast('.').lowercase()
        val extensionEligible = extension in EXT_SERVER_SUPPORT_ROTATE_THUMB
        return !hasLocal && (extensionEligible || thumbVersion == 1)
    }

    val hasLocal: Boolean
        get() = (localUri?.isNotEmpty() == true)

    val hasRemote: Boolean
        get() = (itemId > 0)

    // Prefers the server size; with fileSize 0 and mediaStoreFileSize 5000 it gives 5000.
    val displayFileSize: Long
        get() = if (fileSize > 0) {
            fileSize
        } else {
            mediaStoreFileSize
        }

    // The reverse preference of displayFileSize: the device size wins whenever it is positive.
    val originalFileSize: Long
        get() = if (mediaStoreFileSize > 0) {
            mediaStoreFileSize
        } else {
            fileSize
        }

    // For example, 4000 wide by 3000 high gives 12,000,000.
    val pixel: Long
        get() = height * width

    val canDisplayTimeline: Boolean
        get() = notSyncReason.canDisplayTimeline

    val backupCheckNeeded: Boolean
        get() = notSyncReason.backupCheckNeeded

    val canBackupAfterModified: Boolean
        get() = notSyncReason.canBackupAfterModified

    // Only VIDEO and VIDEO360 count, not LIVE or MOTION_PHOTO.
    val isVideo: Boolean
        get() = type.isVideo

    // A LIVE type with liveType PHOTO gives false; MOTION_PHOTO always gives true.
    fun isLiveOrMotion(): Boolean {
        return (type == ImageType.LIVE && liveType.isLive) || type == ImageType.MOTION_PHOTO
    }

    // type 1, local data only
    fun isType1(): Boolean = hasLocal && !hasRemote

    // type 2, local & remote data
    fun isType2(): Boolean = hasLocal && hasRemote

    // type 3, remote data only
    fun isType3(): Boolean = !hasLocal && hasRemote

    fun isMigrated(): Boolean {
        return notSyncReason.isMigrated
    }

    companion object {
        /**
         * Compared against the lower-cased extension in allowToLinkDownloadItem.
         */
        private val EXT_SERVER_SUPPORT_ROTATE_THUMB = listOf("jpg", "jpeg", "jpe", "png", "cr2")

        /**
         * Attaches before filling, because ObjectBox requires entities with assignable ids to be
         * attached before their relations are changed.
         */
        fun fromImageObjectVo(box: Box<ImageTable>, image: ImageObjectVo, inTeamLib: Boolean, isSharedWithMe: Boolean): ImageTable {
            return ImageTable().also { imageTable ->
                box.attach(imageTable)
                imageTable.setFromImageObjectVo(image, inTeamLib, isSharedWithMe)
            }
        }

        /**
         * Returns null for a null item; the result is not attached to any box.
         */
        fun fromMediaStoreItem(item: MediaStoreItem?, backupToTeamSpace: Boolean, userInfoId: Long?, backupCheck: Boolean) =
            item?.let {
                ImageTable().also { imageTable ->
                    imageTable.setFromMediaStoreItem(item, backupToTeamSpace, userInfoId, backupCheck)
                }
            }

        /**
         * Builds a row from a pre-existing backup record and marks it as migrated. localUri stays
         * null, so hasLocal is false for this row.
         */
        fun fromMigrateItem(backupRecord: BackupRecordTable, backupToTeamSpace: Boolean, userInfoId: Long?): ImageTable {
            return ImageTable().apply {
                itemId = backupRecord.dbId.toPseudoItemId(backupToTeamSpace)
                ownerUserId = userInfoId?.toOwnerUserId(backupToTeamSpace)
                mediaStoreId = backupRecord.dbId
                this.inTeamLib = backupToTeamSpace
                mTime = backupRecord.modifiedTime
                duplicateHash = backupRecord.md5
                notSyncReason = NotSyncReason.BACKED_UP_BEFORE_VERSION_2_0
            }
        }

        /**
         * Gives a local-only row from a local-only or local+remote source, and null for any other
         * source. For local-only sources copy() rebuilds from constructor properties only, so the
         * body's relations start empty and new. The given reason always replaces the one copied
         * from the source.
         */
        fun createType1Item(src: ImageTable, notSyncReason: NotSyncReason): ImageTable? {
            val type1Item = when {
                src.isType1() -> src.copy()
                src.isType2() -> {
                    ImageTable().also {
                        it.fillOriginalLocalData(src)
                        it.fillMetadata(src)
                        // The pseudo id is based on the device media id, not the source's server
                        // id, so the new row no longer points at the remote item.
                        it.itemId = src.mediaStoreId.toPseudoItemId(src.inTeamLib)
                        it.ownerUserId = src.ownerUserId
                        it.inTeamLib = src.inTeamLib
                    }
                }
                else -> {
                    null
                }
            }
            type1Item?.notSyncReason = notSyncReason
            return type1Item
        }
    }

    // stringValue is the text form used by fromString.
    enum class ImageType(val stringValue: String) {
        PHOTO("photo"),
        VIDEO("video"),
        PHOTO360("photo360"),
        VIDEO360("video360"),
        BURST("burst"),
        LIVE("live"),
        MOTION_PHOTO("motion_photo"),
        PANORAMA("panorama"),
        ;

        /**
         * && binds tighter than ||, so PHOTO is always true and PHOTO360 counts only when VR is
         * not supported.
         */
        fun isTraditionalPhoto() = this == PHOTO || this == PHOTO360 && !AbiUtil.supportsGoogleVR()

        fun isTraditionalVideo() = this == VIDEO || this == VIDEO360 && !AbiUtil.supportsGoogleVR()

        val isVideo: Boolean
            get() = this == VIDEO || this == VIDEO360

        val is360: Boolean
            get() = this == PHOTO360 || this == VIDEO360

        companion object {
            /**
             * Null or unknown strings, and "photo" itself, all map to PHOTO.
             */
            fun fromString(stringValue: String?) = when (stringValue) {
                VIDEO.stringValue -> VIDEO
                PHOTO360.stringValue -> PHOTO360
                VIDEO360.stringValue -> VIDEO360
                BURST.stringValue -> BURST
                LIVE.stringValue -> LIVE
                MOTION_PHOTO.stringValue -> MOTION_PHOTO
                PANORAMA.stringValue -> PANORAMA
                else -> PHOTO
            }
        }
    }

    enum class LiveType(val stringValue: String) {
        PHOTO("photo"),
        VIDEO("video"),
        LIVE("live"),
        ;

        /**
         * PHOTO is the only value that is not live.
         */
        val isLive: Boolean
            get() = this == VIDEO || this == LIVE

        companion object {
            /**
             * Anything other than "video" or "live", including null, gives PHOTO.
             */
            fun fromString(stringValue: String?) = when (stringValue) {
                VIDEO.stringValue -> VIDEO
                LIVE.stringValue -> LIVE
                else -> PHOTO
            }
        }
    }

    // Lookups go by stringValue, which need not match the enum name; PENDING_LINK is stored as
    // "reason_pending_relink".
    enum class NotSyncReason(val stringValue: String) {
        NONE("none"),
        BACKUP_CHECK_NEEDED("reason_backup_check_needed"),
        BACKING_UP_FAIL_CLEARED("reason_backing_up_fail_cleared"),
        BACKING_UP_DUPLICATE("reason_backing_up_duplicate"),
        BACKING_UP_DUPLICATE_CLEARED("reason_backing_up_duplicate_cleared"),
        BACKING_UP_FAIL("reason_backing_up_fail"),
        REMOTE_DELETED("reason_remote_deleted"),
        USER_IGNORED("reason_user_ignored"),
        ROTATE_NOT_APPLY_TO_LOCAL("reason_rotate_not_apply_to_local"),
        BACKED_UP_BEFORE_VERSION_2_0("reason_backed_up_under_version_2_0"),
        BACKED_UP_BEFORE_LOGOUT("reason_backed_up_before_logout"),
        USER_SKIP_BACKUP("reason_user_skip_backup"),
        PENDING_LINK("reason_pending_relink"),
        ;

        /**
         * Only the uncleared duplicate and failure states are excluded; their cleared forms still
         * qualify.
         */
        val canAddToAlbum: Boolean
            get() = this != BACKING_UP_DUPLICATE && this != BACKING_UP_FAIL

        /**
         * Of the 13 values only these five show on the timeline; the cleared duplicate, remote
         * deleted, ignored, skipped, migrated and pending states do not.
         */
        val canDisplayTimeline: Boolean
            get() = this == NONE ||
                this == BACKUP_CHECK_NEEDED ||
                this == BACKING_UP_FAIL_CLEARED ||
                this == BACKING_UP_DUPLICATE ||
                this == BACKING_UP_FAIL

        /**
         * False for the two failure states and for PENDING_LINK, and true for all the rest.
         */
        val canBackupAfterModified: Boolean
            get() = !isBackupFailed && !isInternalState

        val backupCheckNeeded: Boolean
            get() = this == BACKUP_CHECK_NEEDED

        val isMigrated: Boolean
            get() = this == BACKED_UP_BEFORE_VERSION_2_0

        val isBackupFailed: Boolean
            get() = this == BACKING_UP_FAIL_CLEARED || this == BACKING_UP_FAIL

        /**
         * Local data is kept while the remote data is pending relink.
         */
        val isRemoteDataPendingRelink: Boolean
            get() = this == PENDING_LINK

        /**
         * PENDING_LINK is the only internal state; clearLocalData skips rows in this state.
         */
        val isInternalState: Boolean
            get() = isRemoteDataPendingRelink

        companion object {
            /**
             * Null or unknown text falls back to NONE.
             */
            fun fromString(stringValue: String?) = values().find { it.stringValue == stringValue } ?: NONE
        }
    }
}
