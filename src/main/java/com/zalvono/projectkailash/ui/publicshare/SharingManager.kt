/*
 * Holds the sharing settings of one album or folder at a time, and the edits made to them before
 * they are saved. observeSharingInfo queries ObjectBox for the item and clears pending edits;
 * resetData then reloads the state from each emitted row. The setters record pending privacy,
 * role, password and expiration values, which isDirty compares against the loaded row. saveChanges
 * turns these values into a list of permission updates and sends it through connectionManager,
 * using either the folder permission call or the passphrase-based call, and then asks the
 * repositories to refresh the local row. An item must be loaded first, because the save path reads
 * currentItemId and currentPassphrase.
 */
package com.zalvono.projectkailash.ui.publicshare

import android.content.Context
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.datasource.AlbumContentRepository
import com.zalvono.projectkailash.datasource.FolderRepository
import com.zalvono.projectkailash.datasource.UserSettingsManager
import com.zalvono.projectkailash.datasource.database.ObjectBoxHelper
import com.zalvono.projectkailash.datasource.database.entity.AlbumTable
import com.zalvono.projectkailash.datasource.database.entity.AlbumTable_
import com.zalvono.projectkailash.datasource.database.entity.FolderTable
import com.zalvono.projectkailash.datasource.database.entity.FolderTable_
import com.zalvono.projectkailash.datasource.database.entity.SharingInfoBaseTable
import com.zalvono.projectkailash.datasource.item.ShareRoleItem
import com.zalvono.projectkailash.datasource.item.UpdatePermissionItem
import com.zalvono.projectkailash.datasource.network.ConnectionManager
import io.objectbox.rx.RxQuery
import io.reactivex.Observable
import javax.inject.Inject
import javax.inject.Singleton

/**
 * There is a single instance, so every screen that injects it works on the same current item and
 * pending edits.
 */
@Singleton
class SharingManager @Inject constructor(
    private val albumContentRepo: AlbumContentRepository,
    private val folderRepo: FolderRepository,
    private val objectBoxHelper: ObjectBoxHelper,
    private val connectionManager: ConnectionManager,
    private val userSettingsManager: UserSettingsManager,
) {

    /**
     * type is the string stored for the share kind.
     */
    enum class ShareType(val type: String) {
        FOLDER("folder"),
        ALBUM("album"),
        TEMPORARY_SHARED("temporary_shared"),
        CONDITIONAL_ALBUM("conditional_album");

        fun isFolder(): Boolean {
            return this == FOLDER
        }

        /**
         * Temporary and conditional albums count as albums, so they use the album query, the album
         * DB refresh and the passphrase save path.
         */
        fun isAlbum(): Boolean {
            return this == ALBUM || this == TEMPORARY_SHARED || this == CONDITIONAL_ALBUM
        }

        fun isConditionalAlbum(): Boolean {
            return this == CONDITIONAL_ALBUM
        }

        companion object {
            /**
             * Any string that does not match another entry falls back to ALBUM, so both "album"
             * and an unrecognised value give ALBUM.
             */
            fun fromType(type: String): ShareType {
                return when (type) {
                    ShareType.FOLDER.type -> {
                        FOLDER
                    }
                    ShareType.CONDITIONAL_ALBUM.type -> {
                        CONDITIONAL_ALBUM
                    }
                    ShareType.TEMPORARY_SHARED.type -> {
                        TEMPORARY_SHARED
                    }
                    else -> {
                        ALBUM
                    }
                }
            }
        }
    }

    /**
     * value is the role string used in role data; displayId is the label resource shown for the
     * role.
     */
    enum class ShareRoleType(
        val value: String,
        private val displayId: Int
    ) {
        VIEW("view", R.string.str_viewer),
        DOWNLOAD("download", R.string.str_downloader),
        UPLOAD("upload", R.string.str_contributor),
        MANAGEMENT("manage", R.string.str_manager),
        UNKNOWN("", R.string.error_unknown);

        /**
         * Only VIEW and UNKNOWN roles cannot download.
         */
        val canDownload: Boolean
            get() = when (this) {
                DOWNLOAD, UPLOAD, MANAGEMENT -> {
                    true
                }
                else -> {
                    false
                }
            }

        /**
         * For a folder, UPLOAD is labelled as uploader instead of contributor; every other case
         * uses the role's own label.
         */
        fun getDisplayString(context: Context, isFolder: Boolean = false): String {
            return if (this == UPLOAD && isFolder) {
                context.getString(R.string.str_uploader)
            } else {
                context.getString(displayId)
            }
        }

        companion object {
            /**
             * A null or unmatched value, including the empty string, gives UNKNOWN.
             */
            fun fromValue(value: String?): ShareRoleType {
                return when (value) {
                    VIEW.value -> {
                        VIEW
                    }
                    DOWNLOAD.value -> {
                        DOWNLOAD
                    }
                    UPLOAD.value -> {
                        UPLOAD
                    }
                    MANAGEMENT.value -> {
                        MANAGEMENT
                    }
                    else -> {
                        UNKNOWN
                    }
                }
            }
        }
    }

    /**
     * Each entry carries three label resources: one for album lists, one for titles and one for
     * the longer info text.
     */
    enum class PrivacyType(
        val value: String,
        private val albumDisplayId: Int,
        private val titleDisplayId: Int,
        private val infoDisplayId: Int,
    ) {
        MANAGEMENT_USER_ONLY(
            "management",
            R.string.str_privacy_only_team_mgr,
            R.string.str_privacy_only_team_mgr,
            R.string.str_privacy_only_team_mgr
        ),
        PRIVATE(
            "private",
            R.string.str_share_specific_user,
            R.string.str_private,
            R.string.str_privacy_private
        ),
        PUBLIC_VIEW(
            "public-view",
            R.string.str_public_shared,
            R.string.str_public_shared,
            R.string.str_privacy_public_view
        ),
        PUBLIC_DOWNLOAD(
            "public-download",
            R.string.str_public_shared,
            R.string.str_public_shared,
            R.string.str_privacy_public_download
        ),
        PUBLIC_UPLOAD(
            "public-upload",
            R.string.str_public_shared,
            R.string.str_public_shared,
            R.string.str_privacy_public_upload
        ),
        UNKNOWN("", R.string.error_unknown, R.string.error_unknown, R.string.error_unknown);

        /**
         * True only for the public download and public upload levels.
         */
        val publicDownloadable: Boolean
            get() = when (this) {
                PUBLIC_DOWNLOAD, PUBLIC_UPLOAD -> {
                    true
                }
                else -> {
                    false
                }
            }

        /**
         * True for all three public levels. MANAGEMENT_USER_ONLY, PRIVATE and UNKNOWN are not
         * viewable.
         */
        val publicViewable: Boolean
            get() = when (this) {
                PUBLIC_DOWNLOAD, PUBLIC_UPLOAD, PUBLIC_VIEW -> {
                    true
                }
                else -> {
                    false
                }
            }

        fun getDisplayAlbumString(context: Context): String {
            return context.getString(albumDisplayId)
        }

        fun getDisplayTitleString(context: Context): String {
            return context.getString(titleDisplayId)
        }

        fun getDisplayInfoString(context: Context): String {
            return context.getString(infoDisplayId)
        }

        fun isPublic(): Boolean {
            return this == PUBLIC_VIEW || this == PUBLIC_DOWNLOAD || this == PUBLIC_UPLOAD
        }

        companion object {
            /**
             * A null or unmatched value gives UNKNOWN.
             */
            fun fromValue(value: String?): PrivacyType {
                return when (value) {
                    MANAGEMENT_USER_ONLY.value -> {
                        MANAGEMENT_USER_ONLY
                    }
                    PRIVATE.value -> {
                        PRIVATE
                    }
                    PUBLIC_VIEW.value -> {
                        PUBLIC_VIEW
                    }
                    PUBLIC_DOWNLOAD.value -> {
                        PUBLIC_DOWNLOAD
                    }
                    PUBLIC_UPLOAD.value -> {
                        PUBLIC_UPLOAD
                    }
                    else -> {
                        UNKNOWN
                    }
                }
            }
        }
    }

    enum class UserType(val value: String) {
        USER("user"),
        GROUP("group"),
        PUBLIC("public"),
        UNKNOWN("");

        fun isUser(): Boolean {
            return this == USER
        }

        fun isGroup(): Boolean {
            return this == GROUP
        }

        companion object {
            /**
             * A null or unmatched value gives UNKNOWN.
             */
            fun fromValue(value: String?): UserType {
                return when (value) {
                    USER.value -> USER
                    GROUP.value -> GROUP
                    PUBLIC.value -> PUBLIC
                    else -> UNKNOWN
                }
            }
        }
    }

    /**
     * Set by resetData. It is the default item id for observeSharingInfo and updateDB, and the id
     * sent by setShared and the folder permission call.
     */
    private var currentItemId: Long = 0L
    /**
     * Read by updateSharingPermission, which throws while this is null. It comes from the loaded
     * row or from a setShared response.
     */
    private var currentPassphrase: String? = null

    /**
     * The init block assigns this, so reading it never fails. resetData later sets it from the
     * loaded row.
     */
    lateinit var currentShareType: ShareType
    var currentSharingItem: SharingInfoBaseTable? = null

    /**
     * The privacy level chosen in the UI. It is sent on save and compared with the stored level by
     * isDirty.
     */
    var newPrivacyType: PrivacyType = PrivacyType.UNKNOWN
    val shareRoleHelper = ShareRoleHelper()
    /**
     * Only set when an album is loaded. A folder leaves the previous value in place.
     */
    var itemCount = 0

    private var newPassword: String? = null
    /**
     * Tells "password left alone" apart from "password changed or cleared", so that
     * isEnablePassword knows whether to trust newPassword or the stored flag.
     */
    private var isPasswordDirty: Boolean = false
    /**
     * 0 means no expiration. This matches the null-to-0 mapping in resetData and isDirty.
     */
    var newExpiration: Long = 0L

    init {
        currentShareType = ShareType.TEMPORARY_SHARED
    }

    /**
     * The folder permission API is used only when a folder is being edited and the server reports
     * support for it. Otherwise folders use the passphrase path like albums.
     */
    fun isUsingFolderPermissionApi(): Boolean {
        return ((currentShareType == ShareType.FOLDER) && connectionManager.apiCapabilities.isSupportFolderPermission)
    }

    /**
     * For a folder the answer follows the pending privacy level: PRIVATE or any public level
     * counts as shared. For an album it follows the stored isShared flag. With no item loaded the
     * answer is false.
     */
    fun isShared(): Boolean {
        currentSharingItem.let { item ->
            if (item is FolderTable) {
                return newPrivacyType.isPublic() || newPrivacyType == PrivacyType.PRIVATE
            } else {
                return item?.isShared ?: false
            }
        }
    }

    /**
     * Example: the stored row has a password and setPassword("") is called. The password becomes
     * dirty with an empty value, so this returns false, meaning the password is turned off.
     */
    fun isEnablePassword(): Boolean {
        return if (isPasswordDirty) {
            !newPassword.isNullOrEmpty()
        } else {
            currentSharingItem?.enablePassword ?: false
        }
    }

    /**
     * The role lists are compared by equality with the stored shareRoles. With no item loaded the
     * expiration term yields true, so the state always counts as dirty.
     */
    fun isDirty(): Boolean {
        return (
            newPrivacyType != currentSharingItem?.privacyType ||
                shareRoleHelper.modifiedList != currentSharingItem?.shareRoles ||
                isPasswordDirty ||
                (currentSharingItem?.let { (it.expiration ?: 0L) != newExpiration } ?: true)
            )
    }

    /**
     * Clears pending edits so that values left from a previously viewed item are not carried over.
     */
    private fun resetDirty() {
        newPrivacyType = PrivacyType.UNKNOWN
        shareRoleHelper.clear()
        isPasswordDirty = false
        newPassword = null
        newExpiration = 0
    }

    /**
     * The default arguments are read from the current state at call time, so a call with no
     * arguments re-observes the last loaded item.
     */
    fun observeSharingInfo(
        isAlbum: Boolean = currentShareType.isAlbum(),
        itemId: Long = currentItemId
    ): Observable<SharingInfoBaseTable> {
        resetDirty()
        try {
            if (isAlbum) {
                val query = objectBoxHelper.albumTableBox
                    .query(AlbumTable_.id.equal(itemId)).build()
                // Each emission of the query reloads the state. An empty result leaves whatever
                // currentSharingItem already holds and emits it, or emits a blank AlbumTable if
                // nothing is held.
                return RxQuery.observable(query).map {
                    if (it.isNotEmpty()) {
                        resetData(it[0])
                    }
                    return@map currentSharingItem ?: AlbumTable()
                }
            } else {
                val query = objectBoxHelper.folderTableBox
                    .query(FolderTable_.id.equal(itemId)).build()
                // The same flow as the album branch, with a blank FolderTable as the fallback.
                return RxQuery.observable(query).map {
                    if (it.isNotEmpty()) {
                        resetData(it[0])
                    }
                    return@map currentSharingItem ?: FolderTable()
                }
            }
        } finally {
            // Runs after the query observable is built, and also if building it throws. If the
            // repository writes the row, the ObjectBox query emits it again.
            updateDB(isAlbum, itemId)
        }
    }

    private fun updateDB(isAlbum: Boolean = currentShareType.isAlbum(), itemId: Long = currentItemId) {
        if (isAlbum) {
            albumContentRepo.updateNormalAlbumInfoDBAsync(itemId)
        } else {
            folderRepo.updateFolderInfoDB(itemId, true)
        }
    }

    /**
     * Overwrites all pending edits with the stored values, so any edits not yet saved are lost on
     * each new emission.
     */
    private fun resetData(item: SharingInfoBaseTable) {
        currentSharingItem = item
        currentItemId = item.id
        currentPassphrase = item.sharingPassphrase
        newPrivacyType = item.privacyType
        shareRoleHelper.initData(item.shareRoles)
        isPasswordDirty = false
        newExpiration = item.expiration ?: 0
        if (item is AlbumTable) {
            // temporaryShared takes precedence over a conditional album type, and a plain album is
            // the fallback.
            currentShareType = if (item.temporaryShared) {
                ShareType.TEMPORARY_SHARED
            } else if (item.realType.isCondition()) {
                ShareType.CONDITIONAL_ALBUM
            } else {
                ShareType.ALBUM
            }

            itemCount = item.itemCount
        } else if (item is FolderTable) {
            currentShareType = ShareType.FOLDER
        }
    }

    @Throws(Exception::class)
    suspend fun setShared(enabled: Boolean) {
        // Exceptions from the call reach the caller. The passphrase and the DB refresh change only
        // when the response is non-null.
        connectionManager.setShared(
            currentShareType.isAlbum(),
            currentItemId,
            enabled
        )?.also {
            currentPassphrase = it.passphrase
            updateDB()
        }
    }

    fun setPrivacyType(privacyType: PrivacyType) {
        newPrivacyType = privacyType
    }

    fun updateShareRolePermission(shareRoleList: List<ShareRoleItem>, roleType: ShareRoleType) {
        // Sets the new role on the passed items themselves, not on copies, before handing them to
        // the helper.
        shareRoleList.forEach {
            it.role = roleType
        }
        shareRoleHelper.addRoles(shareRoleList)
    }

    fun deleteShareRole(shareRole: ShareRoleItem) {
        shareRoleHelper.deleteRole(shareRole)
    }

    @Throws(Exception::class)
    private suspend fun updateSharingPermission(updateItemList: List<UpdatePermissionItem>) {
        // Needs a passphrase from the loaded row or from setShared. An empty update list is
        // refused as well.
        val sharingPassphrase = currentPassphrase ?: throw Exception()
        if (updateItemList.isEmpty()) throw Exception()
        // Along with the changed permissions, it sends the pending password and expiration, and
        // whether the item is a folder.
        connectionManager.updateSharingPermission(
            sharingPassphrase,
            updateItemList,
            newPassword,
            newExpiration,
            currentShareType.isFolder()
        )
        updateDB()
    }

    @Throws(Exception::class)
    private suspend fun updateFolderSharingPermission(updateItemList: List<UpdatePermissionItem>) {
        // Identifies the folder by its id instead of a passphrase and sends the privacy level
        // directly. No expiration is passed, and an empty list is allowed.
        connectionManager.updateFolderSharingPermission(
            currentItemId,
            newPrivacyType,
            updateItemList,
            newPassword
        )
        updateDB()
    }

    fun setPassword(password: String) {
        // Example: with no stored password, an empty string leaves the password clean. Any
        // non-empty string marks it dirty.
        isPasswordDirty = password.isNotEmpty() || (currentSharingItem?.enablePassword ?: false)
        newPassword = password
    }

    fun setExpiration(expiration: Long) {
        newExpiration = expiration
    }

    @Throws(Exception::class)
    suspend fun saveChanges() {
        // Folders may use a separate API or change the shared state first. Albums always take the
        // passphrase path.
        if (currentShareType.isFolder()) {
            saveFolderChanges()
        } else {
            saveAlbumChanges()
        }
    }

    @Throws(Exception::class)
    private suspend fun saveFolderChanges() {
        val updateItemList = generateUpdatePermissionItemList()

        if (isUsingFolderPermissionApi()) {
            updateFolderSharingPermission(updateItemList)
        } else {
            // If mgr_only, set shared false and don't update permission.
            if (newPrivacyType == PrivacyType.MANAGEMENT_USER_ONLY) {
                // Sharing is turned off here and no permission list is sent.
                setShared(false)
            } else {
                // The item is shared first because setShared stores the passphrase that
                // updateSharingPermission needs.
                if (currentSharingItem?.isShared != true) {
                    setShared(true)
                }
                updateSharingPermission(updateItemList)
            }
        }
    }

    @Throws(Exception::class)
    private suspend fun saveAlbumChanges() {
        // Albums always take the passphrase path, whatever the server's folder capability.
        val updateItemList = generateUpdatePermissionItemList()
        updateSharingPermission(updateItemList)
    }

    /**
     * Example for the passphrase path with PUBLIC_VIEW, one changed role and one removed role:
     * three items, namely the role update, the role delete and the public setting. With
     * MANAGEMENT_USER_ONLY only the public item is built.
     */
    private fun generateUpdatePermissionItemList(): List<UpdatePermissionItem> {
        val updateItemList = ArrayList<UpdatePermissionItem>()
        if (newPrivacyType != PrivacyType.MANAGEMENT_USER_ONLY) {
            shareRoleHelper.modifiedList.forEach {
                // A role whose update item comes back null is skipped.
                UpdatePermissionItem.getShareRoleUpdateItem(
                    it,
                    it.role
                )?.also { it1 -> updateItemList.add(it1) }
            }
            shareRoleHelper.deletedRoles.forEach {
                updateItemList.add(UpdatePermissionItem.getShareRoleDeleteItem(it))
            }
        }
        // The public setting goes into the list only on the passphrase path. The folder API
        // receives the privacy level as its own argument instead.
        if (!isUsingFolderPermissionApi()) {
            val publicItem = UpdatePermissionItem.getPublicUpdateItem(
                newPrivacyType
            ) ?: throw Exception()
            updateItemList.add(publicItem)
        }
        return updateItemList
    }

    suspend fun listUserGroup(): List<ShareRoleItem> {
        // The current user's own entry is removed, so the user cannot pick themselves as a share
        // target.
        return connectionManager.listUserGroup().filter {
            it.id != userSettingsManager.userUid
        }.map {
            ShareRoleItem(it)
        }
    }
}
