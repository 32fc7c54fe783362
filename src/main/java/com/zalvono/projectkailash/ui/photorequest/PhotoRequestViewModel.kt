/*
 * Backs the screen that creates or edits a photo request. Callers pack launch extras with the
 * companion's bundle builders. initPhotoRequestValues reads those extras once, picks edit, album
 * or folder mode, and seeds requestBuilder. The UI then reads and fills that builder for the
 * subject check and the destination text, and createPhotoRequest or updatePhotoRequest build the
 * parameters and call the repository on the IO dispatcher. Every background step reports through
 * one LiveData that goes busy, then idle, complete or error. Initialization has to run before
 * anything else, because mode, the album/folder flags and editPhotoRequest are set only there.
 */
package com.zalvono.projectkailash.ui.photorequest

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.datasource.FolderRepository
import com.zalvono.projectkailash.datasource.PhotoRequestRepository
import com.zalvono.projectkailash.datasource.RequestStatus
import com.zalvono.projectkailash.datasource.UserSettingsManager
import com.zalvono.projectkailash.datasource.database.entity.PhotoRequestTable
import com.zalvono.projectkailash.datasource.network.ConnectionManager
import com.zalvono.projectkailash.datasource.network.api.ApiPhotoRequest
import com.zalvono.projectkailash.util.startActivityAndSkipPassCode
import com.zalvono.projectkailash.util.event.PhotoRequestCreatedEvent
import com.zalvono.projectkailash.util.firebase.FirebaseAnalyticsHelper
import com.zalvono.projectkailash.util.sharing.NativeShareSheetUtil
import com.zalvono.projectkailash.util.sharing.ShareBottomSheetHelper
import com.zalvono.sylibx.syserviceutil.common.SdkChecker
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

class PhotoRequestViewModel @Inject constructor(
        private val connectionManager: ConnectionManager,
        private val folderRepo: FolderRepository,
        private val photoRequestRepo: PhotoRequestRepository,
        private val shareBottomSheetHelper: ShareBottomSheetHelper,
        private val nativeShareSheetUtil: NativeShareSheetUtil,
        private val userSettingsManager: UserSettingsManager,
        private val firebaseAnalyticsHelper: FirebaseAnalyticsHelper
) : ViewModel() {
    /**
     * Keys shared by the bundle builders below and initPhotoRequestValues. Whether KEY_PR_TABLE,
     * KEY_ALBUM_ID or KEY_FOLDER_ID is present decides the screen's mode.
     */
    companion object {
        private const val KEY_PR_TABLE = "KEY_PR_TABLE"
        private const val KEY_ALBUM_ID = "KEY_ALBUM_ID"
        private const val KEY_ALBUM_NAME = "KEY_ALBUM_NAME"
        private const val KEY_ALBUM_PASSPHRASE = "KEY_ALBUM_PASSPHRASE"
        private const val KEY_FOLDER_ID = "KEY_FOLDER_ID"
        private const val KEY_FOLDER_NAME = "KEY_FOLDER_NAME"
        private const val KEY_FOLDER_PASSPHRASE = "KEY_FOLDER_PASSPHRASE"
        private const val KEY_IN_TEAM_LIB = "KEY_IN_TEAM_LIB"

        /**
         * A null folderPassphrase is stored as an explicit null, so containsKey still reports the
         * key. getString(key, "") in initPhotoRequestValues then turns it into "".
         */
        fun getFolderValues(
            folderId: Long,
            folderName: String,
            folderPassphrase: String?,
            inTeamLib: Boolean
        ): Bundle {
            val bundle = Bundle()
            bundle.putLong(KEY_FOLDER_ID, folderId)
            bundle.putString(KEY_FOLDER_NAME, folderName)
            bundle.putString(KEY_FOLDER_PASSPHRASE, folderPassphrase)
            bundle.putBoolean(KEY_IN_TEAM_LIB, inTeamLib)
            return bundle
        }

        /**
         * A null passphrase is stored as an explicit null, and initPhotoRequestValues passes it on
         * to albumPassphrase unchanged, since it reads it with getString without a default.
         */
        fun getAlbumValues(
            albumId: Long,
            passphrase: String?,
            albumName: String
        ): Bundle {
            val bundle = Bundle()
            bundle.putLong(KEY_ALBUM_ID, albumId)
            bundle.putString(KEY_ALBUM_PASSPHRASE, passphrase)
            bundle.putString(KEY_ALBUM_NAME, albumName)
            return bundle
        }

        /**
         * Carries the whole table as a Serializable. The when in initPhotoRequestValues tests this
         * key first, so it outranks any album or folder keys in the same bundle.
         */
        fun getEditValues(editPhotoRequest: PhotoRequestTable): Bundle {
            return Bundle().apply {
                putSerializable(KEY_PR_TABLE, editPhotoRequest)
            }
        }
    }

    private enum class PhotoRequestMode {
        CREATE, EDIT
    }

    /**
     * The UI writes the user's input into this builder. Edit mode swaps it for a builder seeded
     * from the table, so any reference taken before initialization goes stale.
     */
    var requestBuilder: ApiPhotoRequest.PhotoRequestParameter.Builder = ApiPhotoRequest.PhotoRequestParameter.Builder()
    /**
     * Set only in edit mode, from a second fromPhotoRequestTable call on the same table. It stays
     * null in create mode.
     */
    var editRequestBuilder: ApiPhotoRequest.PhotoRequestParameter.Builder? = null
    var isCreateFromAlbum: Boolean = false
        private set
    var isCreateFromFolder: Boolean = false
        private set
    /**
     * Read from editPhotoRequest, so it is null in create mode, and shareCurrentLink then does
     * nothing.
     */
    val sharingLink: String? get() = editPhotoRequest?.sharingLink
    /**
     * Filled only from folder extras. tryFolderPassword falls back to "" when it is null.
     */
    private var folderPassphrase: String? = null
    /**
     * Written with postValue because updates come from IO coroutines and repository callbacks.
     */
    private val isBusyLiveData = MutableLiveData<RequestStatus>()
    private var mode: PhotoRequestMode = PhotoRequestMode.CREATE
    /**
     * Makes a second initPhotoRequestValues call, for example after the host is recreated while
     * this ViewModel survives, leave the builder and its edits as they are.
     */
    private var isInitialized = false
    private var editPhotoRequest: PhotoRequestTable? = null

    fun initPhotoRequestValues(intent: Intent) {
        if (isInitialized) {
            return
        }
        isInitialized = true
        // Seeds the default space before the extras are read. Edit mode then replaces the whole
        // builder, and folder mode can override the space with KEY_IN_TEAM_LIB.
        requestBuilder.inTeamLib(determineDefaultSpace())
        // With no extras, the mode stays CREATE, neither flag is set, and only the default space
        // is applied.
        intent.extras?.run {
            // The first matching key wins: table, then album, then folder.
            when {
                containsKey(KEY_PR_TABLE) -> {
                    // edit photo request mode.
                    mode = PhotoRequestMode.EDIT
                }

                containsKey(KEY_ALBUM_ID) -> {
                    // create photo request from album.
                    isCreateFromAlbum = true
                }

                containsKey(KEY_FOLDER_ID) -> {
                    // create photo request from folder.
                    isCreateFromFolder = true
                }
            }

            // If the cast fails, editPhotoRequest stays null and null is passed to
            // fromPhotoRequestTable. updatePhotoRequest then returns early.
            if (mode == PhotoRequestMode.EDIT) {
                editPhotoRequest = getSerializable(KEY_PR_TABLE) as? PhotoRequestTable
                requestBuilder =
                    ApiPhotoRequest.PhotoRequestParameter.Builder.fromPhotoRequestTable(editPhotoRequest)
                editRequestBuilder =
                    ApiPhotoRequest.PhotoRequestParameter.Builder.fromPhotoRequestTable(editPhotoRequest)
            } else {
                if (isCreateFromAlbum) {
                    if (containsKey(KEY_ALBUM_ID)) {
                        requestBuilder.albumId(getLong(KEY_ALBUM_ID))
                    }
                    if (containsKey(KEY_ALBUM_NAME)) {
                        requestBuilder.albumName(getString(KEY_ALBUM_NAME))
                    }
                    if (containsKey(KEY_ALBUM_PASSPHRASE)) {
                        requestBuilder.albumPassphrase(getString(KEY_ALBUM_PASSPHRASE))
                    }
                } else if (isCreateFromFolder) {
                    if (containsKey(KEY_FOLDER_ID)) {
                        requestBuilder.folderId(getLong(KEY_FOLDER_ID))
                    }
                    if (containsKey(KEY_FOLDER_NAME)) {
                        // getString with a default returns "" both when the key is missing and
                        // when its value is null.
                        requestBuilder.folderHomePath(getString(KEY_FOLDER_NAME, ""))
                    }
                    if (containsKey(KEY_FOLDER_PASSPHRASE)) {
                        folderPassphrase = getString(KEY_FOLDER_PASSPHRASE, "")
                    }
                    if (containsKey(KEY_IN_TEAM_LIB)) {
                        requestBuilder.inTeamLib(getBoolean(KEY_IN_TEAM_LIB))
                    }
                    // Starts the folder lookup at once, so observers see busy while the screen
                    // opens from a folder.
                    queryFolderInfo()
                }
            }
        }
    }

    /**
     * A subject counts as legal only when it is still non-empty after escaping.
     */
    fun isSubjectLegal(): Boolean {
        return requestBuilder.getEscapedSubject().isNotEmpty()
    }

    /**
     * The label shows the last path segment. For example, "/photos/trip" splits into ["",
     * "photos", "trip"] and shows "trip", "/" is kept as is, and "trip" has a single part, so it
     * shows unchanged. With no home path, the escaped subject is shown instead.
     */
    fun composeDestPath(folderPath: TextView, folderDescription: TextView) {
        val requestFolderName = when (requestBuilder.space) {
            ApiPhotoRequest.AvailableSpace.UNKNOWN -> folderPath.context.getString(R.string.str_none)
            else -> {
                if (requestBuilder.getFolderHomePath().isNullOrEmpty()) {
                    requestBuilder.getEscapedSubject()
                } else {
                    requestBuilder.getFolderHomePath()?.let {
                        if (it.split("/").size > 1 && it != "/") {
                            it.split("/").last()
                        } else {
                            it
                        }
                    }
                }
            }
        }
        folderPath.text = requestFolderName
        // The when covers every enum value, so there is no else. Example with subject "Party" and
        // no home path: "/<space label>/PhotoRequest/Party" when both spaces are visible,
        // otherwise "/PhotoRequest/Party". A home path of "/photos/trip" gives "/<space
        // label>/photos/trip" or just "/photos/trip".
        val folderPathDescriptionFull: String? = when (requestBuilder.space) {
            ApiPhotoRequest.AvailableSpace.UNKNOWN -> folderPath.context.getString(R.string.str_none)
            ApiPhotoRequest.AvailableSpace.TEAM, ApiPhotoRequest.AvailableSpace.PERSONAL -> {
                if (requestBuilder.getFolderHomePath().isNullOrEmpty()) {
                    val spaceName = requestBuilder.getEscapedSubject()
                    if (userSettingsManager.isBothSpacesVisible) {
                        String.format(
                            "/%s/PhotoRequest/%s",
                            folderPath.context.getString(requestBuilder.space.strRes),
                            spaceName
                        )
                    } else {
                        String.format("/PhotoRequest/%s", spaceName)
                    }
                } else {
                    val spaceName = requestBuilder.getFolderHomePath()
                    if (userSettingsManager.isBothSpacesVisible) {
                        String.format(
                            "/%s%s",
                            folderPath.context.getString(requestBuilder.space.strRes),
                            spaceName
                        )
                    } else {
                        spaceName
                    }
                }
            }
        }

        // An invalid folder message takes priority over the empty-destination hint. The full path
        // description is shown only when both checks pass.
        if (!requestBuilder.isFolderValid()) {
            folderDescription.setTextColor(
                ContextCompat.getColor(
                    folderDescription.context,
                    R.color.LC104
                )
            )
            folderDescription.text =
                folderDescription.context.getString(R.string.desc_folder_link_invalid)
        } else if (requestBuilder.space == ApiPhotoRequest.AvailableSpace.UNKNOWN) {
            folderDescription.setTextColor(
                ContextCompat.getColor(
                    folderDescription.context,
                    R.color.LC104
                )
            )
            folderDescription.text =
                folderDescription.context.getString(R.string.hint_empty_destination_folder)
        } else {
            folderDescription.setTextColor(
                ContextCompat.getColor(
                    folderDescription.context,
                    R.color.LC1
                )
            )
            folderDescription.text = folderDescription.context.getString(
                R.string.str_destination_folder_desc,
                folderPathDescriptionFull
            )
        }
    }

    /**
     * build() runs inside the try, so a builder failure is reported as an error status instead of
     * crashing the coroutine.
     */
    fun createPhotoRequest() {
        isBusyLiveData.postValue(RequestStatus.busy)
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val request = requestBuilder.build()
                val photoRequest = photoRequestRepo.createPhotoRequest(request)
                // The sticky event is posted only for a non-empty link. Its flag tells subscribers
                // whether creation started from an album or a folder.
                if (photoRequest.sharingLink.isNotEmpty()) {
                    EventBus.getDefault().postSticky(
                        PhotoRequestCreatedEvent(
                            photoRequest.sharingLink,
                            isCreateFromAlbum || isCreateFromFolder
                        )
                    )
                }
                // When albumId is -1L, analytics records whether an album passphrase was set. Any
                // other albumId is logged as having one.
                val hasPassphrase = if (photoRequest.albumId == -1L) {
                    !photoRequest.albumPassphrase.isNullOrEmpty()
                } else {
                    true
                }
                firebaseAnalyticsHelper.logCreatePhotoRequest(hasPassphrase)
                isBusyLiveData.postValue(RequestStatus.complete())
            } catch (e: Throwable) {
                isBusyLiveData.postValue(RequestStatus.error(e))
            }
        }
    }

    /**
     * Returns silently outside edit mode or when the table has no passphrase. build() runs before
     * the coroutine and outside any try, so its exceptions reach the caller and busy is never
     * posted.
     */
    fun updatePhotoRequest() {
        val editPhotoRequest = editPhotoRequest ?: return
        val passphrase = editPhotoRequest.passphrase ?: return
        val newPhotoRequestParam = requestBuilder.build()
        isBusyLiveData.postValue(RequestStatus.busy)
        viewModelScope.launch(Dispatchers.IO) {
            try {
                photoRequestRepo.updatePhotoRequest(passphrase, newPhotoRequestParam)
                isBusyLiveData.postValue(RequestStatus.complete())
            } catch (e: Throwable) {
                isBusyLiveData.postValue(RequestStatus.error(e))
            }
        }
    }

    /**
     * shareCurrentLink
     *
     * share the link of the photo request
     */
    fun shareCurrentLink(context: Context, fm: FragmentManager) {
        // Nothing happens without a link, which in practice means in create mode.
        val sharingLink = sharingLink ?: return
        // Uses the system share sheet when SdkChecker allows it, and falls back to the app's own
        // bottom sheet otherwise.
        if (SdkChecker.isSupportSystemShareSheet()) {
            startActivityAndSkipPassCode(
                context = context,
                intent = nativeShareSheetUtil.createLinkTextShareIntent(context, sharingLink)
            )
        } else {
            shareBottomSheetHelper.builder()
                .setShareTextUrl(sharingLink)
                .show(fm)
        }
    }

    /**
     * The checks run in order: the home service setting gives PERSONAL, admin or management
     * permission gives TEAM, and anything else is UNKNOWN, which composeDestPath shows as "none".
     */
    private fun determineDefaultSpace(): ApiPhotoRequest.AvailableSpace = when {
        userSettingsManager.enableHomeService -> ApiPhotoRequest.AvailableSpace.PERSONAL
        userSettingsManager.userIsAdmin || userSettingsManager.teamSpacePermission.isManagement -> {
            ApiPhotoRequest.AvailableSpace.TEAM
        }

        else -> ApiPhotoRequest.AvailableSpace.UNKNOWN
    }

    /**
     * A missing folder id is sent as 0, and TEAM space is passed as the team flag. The success
     * callback posts idle and the failure callback posts the error, so this call owns the busy
     * state it starts.
     */
    private fun queryFolderInfo() {
        isBusyLiveData.postValue(RequestStatus.busy)
        folderRepo.updateFolderInfoDB(
            requestBuilder.getFolderId() ?: 0,
            requestBuilder.space == ApiPhotoRequest.AvailableSpace.TEAM,
            false,
            {
                isBusyLiveData.postValue(RequestStatus.idle)
            },
            {
                isBusyLiveData.postValue(RequestStatus.error(it))
            }
        )
    }

    /**
     * Tries the password against the stored folderPassphrase before re-querying the folder. If
     * tryPassword throws, the query is skipped and the error is posted.
     */
    fun tryFolderPassword(password: String) {
        isBusyLiveData.postValue(RequestStatus.busy)
        viewModelScope.launch(Dispatchers.IO) {
            try {
                connectionManager.tryPassword(folderPassphrase ?: "", password)
                queryFolderInfo()
                isBusyLiveData.postValue(RequestStatus.idle)
            } catch (e: Throwable) {
                isBusyLiveData.postValue(RequestStatus.error(e))
            }
        }
    }

    /**
     * Observers are bound to lifecycleOwner, so LiveData delivers only while that owner is active
     * and removes them when it is destroyed.
     */
    fun observeIsBusyLiveData(lifecycleOwner: LifecycleOwner, observer: Observer<RequestStatus>) {
        isBusyLiveData.observe(lifecycleOwner, observer)
    }

    /**
     * Only create mode gets the plain title. Edit mode gets the edit title.
     */
    fun getToolbarTitleRes(): Int = if (isCreateMode()) {
        R.string.str_photo_request
    } else {
        R.string.str_edit_photo_request
    }

    fun isCreateMode(): Boolean = mode == PhotoRequestMode.CREATE

    fun isEditMode(): Boolean = mode == PhotoRequestMode.EDIT
}
