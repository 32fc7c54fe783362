/*
 * Drives an "add to album" screen that works in three modes, chosen from the launching Intent by
 * setIntent: adding selected items to an album, uploading content shared from other apps, or
 * picking an album and handing it back to the caller. setIntent must run first, because the mode
 * decides which fragment is shown, what album clicks do and whether share URIs are loaded. In
 * share mode a stack of destination fragments tracks forward and back navigation. Album creation,
 * adding and upload queueing run in coroutines and report back through three LiveData results.
 */
package com.zalvono.projectkailash.ui.album

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.datasource.AlbumContentRepository
import com.zalvono.projectkailash.datasource.AlbumRepository
import com.zalvono.projectkailash.datasource.FolderRepository
import com.zalvono.projectkailash.datasource.PreferenceManager
import com.zalvono.projectkailash.datasource.SelectionModeManager
import com.zalvono.projectkailash.datasource.UserSettingsManager
import com.zalvono.projectkailash.datasource.UserSettingsQueryHelper
import com.zalvono.projectkailash.datasource.database.entity.AlbumTable
import com.zalvono.projectkailash.datasource.item.FolderShortcut
import com.zalvono.projectkailash.datasource.network.AppScope
import com.zalvono.projectkailash.datasource.network.exception.ApiException
import com.zalvono.projectkailash.ui.AddToAlbumContract
import com.zalvono.projectkailash.ui.AddToAlbumOp
import com.zalvono.projectkailash.ui.AddToAlbumResult
import com.zalvono.projectkailash.ui.CopyToLocalResult
import com.zalvono.projectkailash.ui.CreateAlbumResult
import com.zalvono.projectkailash.ui.operation.FlattenUtils
import com.zalvono.projectkailash.ui.shareext.ChooseUploadDestFragment
import com.zalvono.projectkailash.ui.shareext.DestinationShortcutFragment
import com.zalvono.projectkailash.upload.UploadTaskManager
import com.zalvono.projectkailash.util.LoadingPanelHelper
import com.zalvono.projectkailash.util.SchedulerProvider
import com.zalvono.projectkailash.util.SnackbarHelper
import com.zalvono.projectkailash.util.firebase.FirebaseAnalyticsHelper
import com.zalvono.projectkailash.util.safeSetValueNow
import com.zalvono.sylibx.syserviceutil.common.SdkChecker
import io.reactivex.disposables.Disposable
import java.util.Stack
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AddToAlbumViewModel @Inject constructor(
    private val albumRepo: AlbumRepository,
    val folderRepo: FolderRepository,
    private val selectionModeManager: SelectionModeManager,
    private val albumContentRepo: AlbumContentRepository,
    val preferenceManager: PreferenceManager,
    val userSettingsQueryHelper: UserSettingsQueryHelper,
    val userSettingsManager: UserSettingsManager,
    private val uploadTaskManager: UploadTaskManager,
    private val firebaseAnalyticsHelper: FirebaseAnalyticsHelper,
    val loadingPanelHelper: LoadingPanelHelper
) : ViewModel(), AddToAlbumAdapter.AlbumProvider, AddToAlbumContract {

    private lateinit var intent: Intent
    /**
     * Records which Intent action launched the screen, which decides whether getUploadingUriList
     * reads one stream URI or a list of them.
     */
    private var intentAction = INTENT_ACTION_ADD

    private var mMode = Action.ADD
    /**
     * Only the share-upload flow pushes to this stack; an empty stack means the destination
     * chooser is the current page.
     */
    private val fragmentStack = Stack<Fragment>()
    /**
     * Stays null when the share Intent carries no extras, so uploadUriCount and addToUploadQueue
     * both yield 0.
     */
    private var uploadUriList: List<Uri>? = null
    var isFlatten = false
    var itemIsType1 = false

    private val addToAlbumCallback = MutableLiveData<AddToAlbumResult>(AddToAlbumResult.idle)
    private val createAlbumCallback = MutableLiveData<CreateAlbumResult>(CreateAlbumResult.idle)
    private val copyToLocalCallback = MutableLiveData<CopyToLocalResult>(CopyToLocalResult.idle)

    val refreshLoadingPanelLiveData = loadingPanelHelper.refreshLoadingPanelLiveData
    var key: SelectionModeManager.Mode = SelectionModeManager.Mode.NONE
    /**
     * -1 means the screen was not opened on one particular item; any other value makes
     * isFromLightbox true and narrows the selection to this id.
     */
    var itemId: Long = -1
    var addToAlbumOp = AddToAlbumOp.noOp()
        private set

    /**
     * Add and chooser modes always get a fresh AddToAlbumFragment; share mode shows the top of the
     * stack, or the destination chooser when the stack is empty. Each call builds a new fragment
     * except when it peeks the stack.
     */
    fun getCurrentFragment(): Fragment {
        return if (uiMode.isAdd || uiMode.isAlbumChooser) {
            AddToAlbumFragment()
        } else if (canGoBack) {
            fragmentStack.peek()
        } else {
            ChooseUploadDestFragment()
        }
    }

    val uiMode: Action get() = mMode

    val canGoBack: Boolean get() = !fragmentStack.isEmpty()

    val uploadUriCount: Int get() = uploadUriList?.size ?: 0

    val teamSpacePermission: UserSettingsManager.TeamSpacePermission get() = userSettingsManager.teamSpacePermission
    val enableHomeService: Boolean get() = userSettingsManager.enableHomeService

    var isHomeInTeamLib: Boolean
        get() = preferenceManager.isHomeInTeamLib
        set(value) {
            preferenceManager.isHomeInTeamLib = value
        }

    val isLinked: Boolean get() = albumRepo.connectionManager.isLinked

    val isFromLightbox: Boolean get() = itemId != -1L

    override val addToAlbumLiveState: LiveData<AddToAlbumResult>
        get() = addToAlbumCallback

    override val createAlbumLiveState: LiveData<CreateAlbumResult>
        get() = createAlbumCallback

    override val copyToLocalLiveState: LiveData<CopyToLocalResult>
        get() = copyToLocalCallback

    /**
     * Iterates an ArrayList copy of the saved shortcuts, so the stored list can change while the
     * loop runs without disturbing it; the callback passed for each folder is empty.
     */
    fun checkShareExtensionShortcutExist() {
        userSettingsQueryHelper.getUserSettingAsync()
        ArrayList(preferenceManager.shareExtUploadShortcut).forEach { folder ->
            folderRepo.updateFolderInfoDB(folder.folderId, folder.inTeamLib) {}
        }
    }

    /**
     * Pushing then setting true tells the observer to show a new page; onBackPressed pops and sets
     * false, and does nothing when the stack is already empty.
     */
    fun onDestinationSelected(isAlbum: Boolean) {
        fragmentStack.push(if (isAlbum) AddToAlbumFragment() else DestinationShortcutFragment())
        setupFragmentLiveData.value = true
    }

    fun onBackPressed() {
        if (canGoBack) {
            fragmentStack.pop()
            setupFragmentLiveData.value = false
        }
    }

    /**
     * Ends the album subscription that listAlbum started, so it stops delivering after the
     * ViewModel is gone.
     */
    override fun onCleared() {
        normalAlbumDisposable?.dispose()
        super.onCleared()
    }

    /**
     * Stores the Intent before getUploadingUriList reads its extras, since that method uses the
     * lateinit field.
     */
    fun setIntent(context: Context, intent: Intent) {
        this.intent = intent
        when (intent.action) {
            Intent.ACTION_SEND_MULTIPLE -> {
                intentAction = INTENT_ACTION_SEND_MULTIPLE
                mMode = Action.UPLOAD_VIA_SHARE_EXT
                getUploadingUriList(context)
            }
            Intent.ACTION_SEND -> {
                intentAction = INTENT_ACTION_SEND
                mMode = Action.UPLOAD_VIA_SHARE_EXT
                getUploadingUriList(context)
            }
            else -> {
                // Any other action reads the mode from extras; the chooser mode also keeps the
                // caller as a callback when the context implements AlbumChooserCallback.
                mMode = Action.fromValue(intent.extras)
                if (mMode.isAlbumChooser) {
                    albumChooserCallback = context as? AlbumChooserCallback
                    // Bundle.getLong gives 0 when the key is missing, so this id is null only when
                    // there are no extras at all.
                    selectorCurrentItemId = intent.extras?.getLong(KEY_ITEM_ID)
                    selectorCurrentPassphrase = intent.extras?.getString(KEY_PASSPHRASE)
                }
            }
        }
    }

    private fun getUploadingUriList(context: Context) {
        val appContext = context.applicationContext
        intent.extras?.let { bundle ->
            uploadUriList = when (intentAction) {
                INTENT_ACTION_SEND -> {
                    // On API 33 and up the typed getParcelable overloads are used; older releases
                    // fall back to the untyped ones.
                    val uri: Uri? = if (SdkChecker.isSdk33()) {
                        bundle.getParcelable(Intent.EXTRA_STREAM, Uri::class.java)
                    } else {
                        bundle.getParcelable<Uri>(Intent.EXTRA_STREAM)
                    }
                    // A single share becomes a list of zero or one URI, while the multiple case
                    // may leave the list null.
                    listOfNotNull(uri)
                }
                else /* INTENT_ACTION_SEND_MULTIPLE */ -> {
                    if (SdkChecker.isSdk33()) {
                        bundle.getParcelableArrayList(Intent.EXTRA_STREAM, Uri::class.java)
                    } else {
                        bundle.getParcelableArrayList<Uri>(Intent.EXTRA_STREAM)
                    }
                }
            }
            // Grants this app's own package read access to each shared URI.
            uploadUriList?.forEach { uri ->
                appContext.grantUriPermission(appContext.packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
        }
    }

    private var normalAlbumDisposable: Disposable? = null
    fun listAlbum() {
        if (isLinked) {
            // Subscribes only once; while that subscription is live, later calls just ask the
            // repository to update the addable album list.
            if (normalAlbumDisposable == null || normalAlbumDisposable!!.isDisposed) {
                normalAlbumDisposable = albumRepo.observeAddableAlbums(true, loadingPanelHelper)
                    .subscribeOn(SchedulerProvider.io())
                    .subscribe({ list: List<AlbumTable> ->
                        val newList: MutableList<AlbumTable> = ArrayList()
                        // Keeps only albums whose realType is normal.
                        list.forEach { it: AlbumTable ->
                            if (it.realType.isNormal()) {
                                newList.add(it)
                            }
                        }
                        // By name, then shared first, then shared-with-me last, then newest end/create time first
                        newList.sortWith(Comparator { album1: AlbumTable, album2: AlbumTable ->
                            if (album1.name != album2.name) {
                                return@Comparator album1.name.compareTo(album2.name)
                            }
                            if (album1.isShared != album2.isShared) {
                                return@Comparator -album1.isShared.compareTo(album2.isShared)
                            }
                            if (album1.isSharedWithMe != album2.isSharedWithMe) {
                                return@Comparator album1.isSharedWithMe.compareTo(album2.isSharedWithMe)
                            }
                            if (album1.endTime != album2.endTime) {
                                return@Comparator -album1.endTime.compareTo(album2.endTime)
                            }
                            -album1.createTime.compareTo(album2.createTime)
                        })
                        // postValue is used because this callback runs on the IO scheduler thread,
                        // not the main thread.
                        albumLiveData.postValue(newList)
                    }) { e: Throwable ->
                        SnackbarHelper.showError(e)
                    }
            } else {
                albumRepo.updateAddableAlbumList(loadingPanelHelper)
            }
        }
    }

    val setupFragmentLiveData = MutableLiveData<Boolean>()
    val albumLiveData = MutableLiveData<List<AlbumTable>>()
    /**
     * Returns an empty list until the first album list has been posted.
     */
    override val albumList: List<AlbumTable>
        get() = albumLiveData.value ?: arrayListOf()

    private var albumChooserCallback: AlbumChooserCallback? = null
    private var selectorCurrentPassphrase: String? = null
    private var selectorCurrentItemId: Long? = null

    override fun saveCreateAlbumInfo(albumName: String) {
        addToAlbumOp = AddToAlbumOp.createAlbum(albumName)
    }

    override fun createAlbum(albumName: String, doUpload: Boolean) {
        // Resets to idle before the work starts, so observers don't see the previous result.
        createAlbumCallback.value = CreateAlbumResult.idle
        viewModelScope.launch(Dispatchers.IO) {
            try {
                when (uiMode) {
                    Action.ADD -> {
                        val hasRemoteItemIdList = selectedHasRemoteItemIdList
                        val type1ItemIdList = selectedType1ItemIdList
                        // With nothing selected it returns early; the finally block still runs, so
                        // observers get onAllFinished without onStarted or onSuccess.
                        if (hasRemoteItemIdList.isEmpty() && type1ItemIdList.isEmpty()) return@launch
                        safeSetValueNow(createAlbumCallback, CreateAlbumResult.onStarted())
                        // Remote items go into the new album directly, while type1 items go in
                        // only through the upload queue when doUpload is set.
                        val newAlbumId = albumRepo.createAlbum(albumName, hasRemoteItemIdList)
                        if (doUpload) {
                            uploadTaskManager.backupToAlbumForItemIdAsync(type1ItemIdList, albumName, newAlbumId, null)
                        }
                        // The selection's mode decides whether selection mode ends or only the
                        // selection is cleared.
                        if (key.leaveAfterFinished) {
                            selectionModeManager.leaveSelectionMode(key)
                        } else {
                            selectionModeManager.deselectAll(key)
                        }
                        safeSetValueNow(createAlbumCallback, CreateAlbumResult.onSuccess(newAlbumId, albumName))
                    }
                    Action.UPLOAD_VIA_SHARE_EXT -> {
                        // Share mode creates an empty album and reports through addToAlbumCallback
                        // with 0 remote items and the queued file count; createAlbumCallback then
                        // gets only onAllFinished, unless an error occurs.
                        val newAlbumId = albumRepo.createAlbum(albumName)
                        val totalCount = addToUploadQueue(albumName, newAlbumId)
                        addToAlbumCallback.postValue(AddToAlbumResult.onSuccess(0, totalCount))
                        firebaseAnalyticsHelper.logShareExtensionUpload(true)
                    }
                    Action.ALBUM_CHOOSER -> {
                        val newAlbumId = albumRepo.createAlbum(albumName)
                        safeSetValueNow(createAlbumCallback, CreateAlbumResult.onSuccess(newAlbumId, albumName))
                    }
                }
            } catch (e: Throwable) {
                safeSetValueNow(createAlbumCallback, CreateAlbumResult.onError(e))
            } finally {
                safeSetValueNow(createAlbumCallback, CreateAlbumResult.onAllFinished())
            }
        }
    }

    /**
     * In chooser mode a non-empty passphrase from the Intent takes precedence over the item id; in
     * every other mode nothing is marked selected.
     */
    override fun isItemSelected(albumId: Long, passphrase: String?): Boolean {
        if (uiMode.isAlbumChooser) {
            if (!selectorCurrentPassphrase.isNullOrEmpty()) {
                return passphrase == selectorCurrentPassphrase
            } else if (selectorCurrentItemId != null) {
                return albumId == selectorCurrentItemId
            }
        }
        return false
    }

    override fun saveAddToAlbumInfo(albumName: String, albumId: Long, passphrase: String?) {
        addToAlbumOp = AddToAlbumOp.addToAlbum(albumName, albumId, passphrase)
    }

    /**
     * Runs only in add mode with at least one id. With 3 remote ids and 2 type1 ids it adds the 3
     * to the album directly, queues the 2 for backup into it, and posts onSuccess(3, 2).
     */
    override fun addToAlbum(albumName: String, albumId: Long, passphrase: String?, remoteIds: List<Long>, type1Ids: List<Long>) {
        if (uiMode.isAdd && (remoteIds.isNotEmpty() || type1Ids.isNotEmpty())) {
            viewModelScope.launch(Dispatchers.IO) {
                try {
                    val hasRemoteTotal: Int = remoteIds.size
                    albumContentRepo.addToAlbum(remoteIds, albumId, passphrase)
                    val type1Total: Int = if (type1Ids.isEmpty()) {
                        0
                    } else {
                        uploadTaskManager.backupToAlbumForItemIdAsync(type1Ids, albumName, albumId, passphrase)
                        type1Ids.size
                    }
                    if (key.leaveAfterFinished) {
                        selectionModeManager.leaveSelectionMode(key)
                    } else {
                        selectionModeManager.deselectAll(key)
                    }
                    addToAlbumCallback.postValue(AddToAlbumResult.onSuccess(hasRemoteTotal, type1Total))
                } catch (e: Throwable) {
                    // For missing-album and no-permission errors it refreshes the local
                    // normal-album data and shows a matching message; other errors get a generic
                    // snackbar. No result is posted to addToAlbumCallback on failure.
                    if (ApiException.determineAlbumNotExistsError(e)) {
                        albumRepo.updateNormalAlbumDb(true)
                        SnackbarHelper.show(albumContentRepo.context.getString(R.string.error_album_not_exist))
                    } else if (ApiException.determineAlbumNoPermissionError(e)) {
                        albumRepo.updateNormalAlbumDb(true)
                        SnackbarHelper.show(albumContentRepo.context.getString(R.string.error_album_no_permission))
                    } else {
                        SnackbarHelper.showError(e)
                    }
                }
            }
        }
    }

    fun onAlbumClicked(albumId: Long, albumName: String, passphrase: String?, isShared: Boolean) {
        when (uiMode) {
            Action.ALBUM_CHOOSER -> {
                // In chooser mode the pick goes straight to the caller, with no repository call.
                albumChooserCallback?.onAlbumSelectedAndReturn(albumId, albumName, passphrase, isShared)
            }
            Action.UPLOAD_VIA_SHARE_EXT -> {
                viewModelScope.launch(Dispatchers.IO) {
                    var totalFileCount = addToUploadQueue(albumId = albumId, passphrase = passphrase)
                    addToAlbumCallback.postValue(AddToAlbumResult.onSuccess(0, totalFileCount))
                    firebaseAnalyticsHelper.logShareExtensionUpload(true)
                }
            }
            Action.ADD -> {
                // Add mode reads the current selection at click time, through the two getters
                // below.
                addToAlbum(albumName, albumId, passphrase, selectedHasRemoteItemIdList, selectedType1ItemIdList)
            }
        }
    }

    override fun onSpaceClicked(isTeamSpace: Boolean) {
        AppScope.launch(Dispatchers.IO) {
            // The flag picks team or personal space, and the analytics call records that a space,
            // rather than an album or folder, was the target.
            val totalFileCount = addToUploadQueue(toTeamLib = isTeamSpace)
            addToAlbumCallback.postValue(AddToAlbumResult.onSuccess(0, totalFileCount))
            firebaseAnalyticsHelper.logShareExtensionUpload(false, true)
        }
    }

    fun onFolderClicked(folder: FolderShortcut) {
        if (uiMode == Action.UPLOAD_VIA_SHARE_EXT) {
            AppScope.launch(Dispatchers.IO) {
                // Posts progress 0 before queueing and idle after it; the folder is saved as a
                // destination shortcut only once queueing returns.
                copyToLocalCallback.postValue(CopyToLocalResult.newProgress(0))
                val totalFileCount = addToUploadQueue(folderId = folder.folderId, toTeamLib = folder.inTeamLib)
                copyToLocalCallback.postValue(CopyToLocalResult.idle)
                addToAlbumCallback.postValue(AddToAlbumResult.onSuccess(0, totalFileCount))
                preferenceManager.insertShareExtensionDestShortcut(folder)
                firebaseAnalyticsHelper.logShareExtensionUpload(false, false)
            }
        }
    }

    /**
     * Returns the number of shared URIs handed to the upload queue, or 0 when there are none. The
     * -1 ids and null name are what gets passed when no album or folder is chosen.
     */
    private suspend fun addToUploadQueue(
        albumName: String? = null,
        albumId: Long = -1,
        passphrase: String? = null,
        folderId: Long = -1,
        toTeamLib: Boolean = false
    ): Int = uploadUriList?.apply {
        uploadTaskManager.addToUploadQueue(
            this, toTeamLib, folderId, albumName, albumId, passphrase, copyToLocalCallback
        )
    }?.size ?: 0

    /**
     * Uses the whole selection unless the screen was opened on one item that is not type1, in
     * which case only itemId counts. For example, itemId 42 with itemIsType1 false gives [42].
     * Flattening applies only to the selection path.
     */
    private val selectedHasRemoteItemIdList: List<Long>
        get() {
            val dataSource = selectionModeManager.provideDataSource(key)
            return if (itemIsType1 || !isFromLightbox) {
                FlattenUtils.flattenIfRequire(dataSource.hasRemoteImageList, isFlatten)
                    .map { it.itemId }
            } else {
                listOf(itemId)
            }
        }

    /**
     * The reverse rule: a single type1 item opened from the lightbox gives just its id; otherwise
     * it uses the selection's type1 items that can be added to an album.
     */
    private val selectedType1ItemIdList: List<Long>
        get() {
            val dataSource = selectionModeManager.provideDataSource(key)
            return if (itemIsType1 && isFromLightbox) {
                listOf(itemId)
            } else {
                dataSource.canAddToAlbumType1ImageList
                    .map { it.itemId }
            }
        }

    override val isCreatingAlbum: Boolean
        get() = addToAlbumOp.isCreatingAlbum

    /**
     * True only in add mode when the selection holds type1 items, which reach an album only
     * through upload.
     */
    override fun needAskUserForUpload(): Boolean =
        uiMode.isAdd && selectedType1ItemIdList.isNotEmpty()

    enum class Action {
        ADD,
        UPLOAD_VIA_SHARE_EXT,
        ALBUM_CHOOSER;

        val isAdd: Boolean
            get() = this == ADD
        val isAlbumChooser: Boolean
            get() = this == ALBUM_CHOOSER
        val isShareExtension: Boolean
            get() = this == UPLOAD_VIA_SHARE_EXT

        companion object {
            /**
             * Matches by ordinal, so the Intent value depends on the order of the declared
             * entries: 2 gives ALBUM_CHOOSER, and an unknown value such as 7 falls back to ADD.
             */
            fun fromValue(value: Int): Action {
                for (k in entries) {
                    if (value == k.ordinal) return k
                }
                return ADD
            }

            fun fromValue(extras: Bundle?): Action {
                // A missing key and null extras both resolve to ADD, since ADD's ordinal is 0.
                return fromValue(extras?.getInt(KEY_ACTION, ADD.ordinal) ?: 0)
            }
        }
    }

    /**
     * Implemented by the launching context in chooser mode, which receives the picked album and
     * its sharing state.
     */
    interface AlbumChooserCallback {
        fun onAlbumSelectedAndReturn(albumId: Long, albumName: String?, passphrase: String?, albumShared: Boolean)
    }

    companion object {
        /**
         * These keys name the Intent extras that setIntent reads for the mode, the current item id
         * and the passphrase.
         */
        const val KEY_ACTION: String = "key_action"
        const val KEY_ITEM_ID: String = "key_item_id"
        const val KEY_PASSPHRASE: String = "key_passphrase"
        /**
         * Internal codes for the launching action; only the two send codes change how URIs are
         * read.
         */
        private const val INTENT_ACTION_ADD = 0
        private const val INTENT_ACTION_SEND = 1
        private const val INTENT_ACTION_SEND_MULTIPLE = 2
    }
}
