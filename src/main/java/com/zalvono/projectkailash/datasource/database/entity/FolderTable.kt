/*
 * FolderTable holds one folder's row: its path, parent id, sharing flags and a JSON string of
 * thumbnail statuses, plus sharing and permission fields inherited from SharingInfoBaseTable.
 * setFromFolderVo copies a network FolderObjectVo into the row, and fromFolderVo and getRootFolder
 * build new rows. Name, depth, lock state and sharing eligibility are all computed from folderPath
 * and the permission fields. The two thumbnail lists parse thumbnailList once, on first read, so
 * later changes to thumbnailList or inTeamLib never reach them. Equality and hashing use only id.
 */
package com.zalvono.projectkailash.datasource.database.entity

import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zalvono.projectkailash.datasource.SortingManager
import com.zalvono.projectkailash.datasource.item.AccessPermission
import com.zalvono.projectkailash.datasource.item.FolderThumbnailCoverItem
import com.zalvono.projectkailash.datasource.item.IFolderItem
import com.zalvono.projectkailash.datasource.item.ShareRoleItem
import com.zalvono.projectkailash.datasource.item.ThumbnailStatus
import com.zalvono.projectkailash.datasource.network.vo.objects.FolderObjectVo
import com.zalvono.projectkailash.ui.publicshare.SharingManager
import com.zalvono.projectkailash.util.NaturalOrderComparator

data class FolderTable(
    var inTeamLib: Boolean = false,
    var folderPath: String = "",
    var parentId: Long = 0L,
    var shared: Boolean? = null,
    var isParentShared: Boolean? = null,
    var thumbnailList: String = "",
) : SharingInfoBaseTable(), IFolderItem {

    /**
     * The lazy delegate field is marked transient so serializers that honour transient, such as
     * Gson, skip the cached list.
     */
    @delegate:Transient
    private val thumbOrigData: List<FolderThumbnailCoverItem> by lazy {
        // Gson returns null for an empty string, so a row with no stored thumbnails yields an
        // empty list through the elvis below.
        val databaseValue: ArrayList<ThumbnailStatus>? = Gson().fromJson(
            thumbnailList, object : TypeToken<ArrayList<ThumbnailStatus>>() {}.type
        )
        (databaseValue ?: emptyList<ThumbnailStatus>()).map {
            FolderThumbnailCoverItem(
                it.mStatus,
                it.smStatus,
                it.thumbUnitId,
                it.folderCoverSequence,
                it.cacheKey,
                inTeamLib
            )
        }
    }

    // Falls back to thumbnails with an available small size when no folder covers are set
    @delegate:Transient
    val thumbnailCoverList: List<FolderThumbnailCoverItem> by lazy {
        // Items keep the order of the stored JSON and are not sorted by folderCoverSequence here.
        thumbOrigData.filter { it.folderCoverSequence != null }
            .toMutableList()
            .ifEmpty {
                thumbOrigData.filter { it.availableSmallSize.isAvailable() }.toMutableList()
            }
    }

    /**
     * The last path segment is the name, so "/Photos/Trip" gives "Trip".
     */
    val folderName: String
        get() = if (TextUtils.isEmpty(folderPath)) "" else TextUtils.split(folderPath, "/")
            .run { get(size - 1) }

    val isMobileBackupFolder: Boolean
        get() = folderPath == "/MobileBackup"

    /**
     * An explicit shared flag wins, and when it is null a non-empty sharing link counts as shared.
     */
    override val isShared: Boolean
        get() = shared ?: !sharingLink.isNullOrEmpty()

    val isFirstLayer: Boolean
        get() = depth == 1

    /**
     * Depth counts slashes, so "/Photos" is 1 and "/Photos/Trip" is 2. Root "/" also counts as 1,
     * so isFirstLayer is true for root.
     */
    val depth: Int
        get() = folderPath.count { it == '/' }

    /**
     * A null isParentShared counts as not shared.
     */
    val canBeShared: Boolean
        get() = isFirstLayer || isParentShared == true

    val isRoot: Boolean
        get() = folderPath == "/"

    /**
     * Only allows team-library folders with one or two slashes, other than root: "/a/b" passes,
     * while "/a/b/c" does not.
     */
    fun canEditFolderPermission(): Boolean = inTeamLib && !isRoot && folderPath.count { it == '/' } < 3

    val accessPermission: AccessPermission
        get() = AccessPermission(viewPermission, downloadPermission, uploadPermission, managePermission, ownPermission)

    val hasPasswordAdmin: Boolean
        get() = enablePassword && accessPermission.own

    /**
     * Both this and hasPasswordAdmin need enablePassword, so with a password set, exactly one of
     * them is true.
     */
    fun isLocked(): Boolean = enablePassword && !accessPermission.own

    /**
     * shared must be set before privacyType is computed below, because that step reads isShared.
     * When additional or its parts are null, the matching fields keep their previous values.
     */
    fun setFromFolderVo(folderVo: FolderObjectVo, inTeamLib: Boolean) {
        id = folderVo.folderId
        this.inTeamLib = inTeamLib
        folderPath = folderVo.folderPath ?: ""
        parentId = folderVo.parentId
        shared = folderVo.isShared
        val additional = folderVo.additional
        additional?.run {
            // A null thumbnail list is stored as "".
            this@FolderTable.thumbnailList = thumbnailList?.let { Gson().toJson(it) } ?: ""
            sharingInfo?.run {
                this@FolderTable.sharingLink = sharingLink
                this@FolderTable.sharingPassphrase = passphrase
                this@FolderTable.sharingMtime = mtime
                this@FolderTable.sharingType = type
                // The server's privacy string is used only for shared folders, and unshared ones
                // fall back to MANAGEMENT_USER_ONLY.
                this@FolderTable.privacyType =
                    if (this@FolderTable.isShared) SharingManager.PrivacyType.fromValue(privacyTypeStr)
                    else SharingManager.PrivacyType.MANAGEMENT_USER_ONLY
                this@FolderTable.enablePassword = enablePassword ?: false
                this@FolderTable.expiration = expiration
                this@FolderTable.isExpired = isExpired
                this@FolderTable.ownerName = owner?.name
                this@FolderTable.ownerId = owner?.id
                this@FolderTable.shareRoles = permission?.map { shareRole -> ShareRoleItem(shareRole) } ?: run { emptyList() }
            }
            accessPermission?.run {
                this@FolderTable.viewPermission = view
                this@FolderTable.downloadPermission = download
                this@FolderTable.uploadPermission = upload
                this@FolderTable.managePermission = manage
                this@FolderTable.ownPermission = own
            }
        }
    }

    /**
     * The Long id is truncated to Int, so distinct ids may share a hash, which equals still tells
     * apart.
     */
    override fun hashCode(): Int = id.toInt()

    /**
     * These replace the data-class versions, so two rows with the same id but different paths or
     * flags are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as FolderTable
        return id == other.id
    }

    companion object {
        fun fromFolderVo(folderObject: FolderObjectVo, inTeamLib: Boolean): FolderTable = FolderTable().apply {
            setFromFolderVo(folderObject, inTeamLib)
        }

        fun getRootFolder(id: Long, inTeamLib: Boolean): FolderTable = FolderTable().apply {
            this.id = id
            this.inTeamLib = inTeamLib
            this.folderPath = "/"
            // A parentId of -1 marks the root as having no parent.
            this.parentId = -1L
        }

        /**
         * Keys are tried in list order, and the first key that differs decides the result. Only
         * FILENAME is compared, and its natural-order result is multiplied by directionFlag.
         */
        fun getComparator(
            sortByList: List<SortingManager.SortBy>,
            sortDirection: SortingManager.SortDirection
        ): Comparator<FolderTable> = Comparator { first, second ->
            sortByList.forEach { sortBy ->
                when (sortBy) {
                    SortingManager.SortBy.FILENAME -> {
                        if (second.folderName != first.folderName) {
                            return@Comparator NaturalOrderComparator.compareByNaturalOrder(
                                first.folderName,
                                second.folderName
                            ) * sortDirection.directionFlag
                        }
                    }

                    else -> {}
                }
            }
            // Equal names, or a list without FILENAME, leave the two folders tied.
            0
        }
    }

}
