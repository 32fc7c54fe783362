/*
 * Lets the user pick photos, either to add them to an existing album, to create a new album from
 * them, or to choose a folder cover. Startup loads the view model from the intent and then shows
 * either a source picker (ChooseSourceFragment) or the view model's current folder or timeline
 * fragment. The Add button goes through doAddAction, which may stop twice to ask the user: first a
 * bottom sheet about flattening stacked items, which calls back into doAddAction, and then a
 * dialog about uploading local items, which resumes in onDialogResult. Album results come back
 * through the view model's LiveData, and the activity then posts sticky EventBus events and
 * finishes. Shared state lives mostly in the view model's flags (inChooseSourcePage, inTeamLib),
 * plus pendingFlattenBehavior here.
 */
package com.zalvono.projectkailash.ui.photochooser

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.PopupMenu
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.databinding.ActivityPhotoChooserBinding
import com.zalvono.projectkailash.datasource.SelectionModeManager
import com.zalvono.projectkailash.datasource.selectionmode.SelectionModeScope
import com.zalvono.projectkailash.ui.AddToAlbumResult
import com.zalvono.projectkailash.ui.BaseActivity
import com.zalvono.projectkailash.ui.CreateAlbumResult
import com.zalvono.projectkailash.ui.StackOpBottomSheet
import com.zalvono.projectkailash.ui.album.AlbumContentActivity
import com.zalvono.projectkailash.ui.folder.FolderFragment
import com.zalvono.projectkailash.ui.main.HomeFragment
import com.zalvono.projectkailash.ui.operation.FlattenUtils
import com.zalvono.projectkailash.ui.operation.ImageOp
import com.zalvono.projectkailash.ui.timeline.TimelineFragment
import com.zalvono.projectkailash.util.DialogHelper
import com.zalvono.projectkailash.util.SnackbarHelper
import com.zalvono.projectkailash.util.event.AddedToAlbumEvent
import com.zalvono.projectkailash.util.event.LeaveAlbumEvent
import com.zalvono.projectkailash.util.event.LostAddToAlbumPermissionEvent
import com.zalvono.projectkailash.util.toVisibility
import com.zalvono.projectkailash.widget.SimpleAlertDialog
import com.zalvono.sylibx.ui.style.InsetsHelper
import com.zalvono.sylibx.ui.style.InsetsHelper.applyWindowInsets
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.EventBus

class PhotoChooserActivity : BaseActivity(), SelectionModeScope, StackOpBottomSheet.Callback {

    private lateinit var binding: ActivityPhotoChooserBinding
    /**
     * Built by the factory from BaseActivity; key() and every selectionModeManager call in this
     * class use the key it returns.
     */
    private val mViewModel: PhotoChooserViewModel by viewModels { getViewModelFactory() }

    /**
     * Subscription to the selected-item count, made in setupView and disposed in onDestroy.
     */
    private var itemCountDisposable: Disposable? = null
    /**
     * Created in initView, which runs before the observers are attached, so the createAlbum
     * observer can always show or dismiss it.
     */
    private lateinit var progressDialog: SimpleAlertDialog
    /**
     * Keeps the user's flatten choice while the upload question dialog is open, so onDialogResult
     * can pass it on to doAddToAlbum; null means no choice was made.
     */
    private var pendingFlattenBehavior: Boolean? = null

    override fun key() = mViewModel.key()

    /**
     * The order matters: initView creates the binding that setupView uses for the toolbar, and
     * initViewModel reads the intent before setupView reads isCoverChooser and isAdd.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        initViewModel()
        setupView()
        // The view model decides the start page; on a recreated activity it may already be past
        // the source picker, and then its current fragment is attached directly.
        if (mViewModel.inChooseSourcePage) {
            initFragment()
        } else {
            replaceCurrentViewMode()
        }
    }

    private fun initView() {
        binding = ActivityPhotoChooserBinding.inflate(layoutInflater)
        setContentView(binding.root)
        progressDialog = SimpleAlertDialog.createProgressDialog(0, getString(R.string.str_loading), false)
    }

    private fun initViewModel() {
        mViewModel.initPhotoChooserValues(intent)
        mViewModel.addToAlbumLiveState.observe(this) { result ->
            when (result.stat) {
                AddToAlbumResult.STAT_SUCCESS -> postItemAddedAndFinish(result.remoteItemCount)
                AddToAlbumResult.STAT_PERMISSION_ERROR -> showPermissionErrorAndFinish()
                AddToAlbumResult.STAT_FORCE_LEAVE_ERROR -> showAlbumNotExistErrorAndFinish()
            }
        }
        mViewModel.createAlbumLiveState.observe(this) { result ->
            val fm = supportFragmentManager
            when (result.stat) {
                // STARTED shows the progress dialog and ALL_FINISHED hides it, so the dialog also
                // goes away after an ERROR, which only shows a snackbar.
                CreateAlbumResult.STAT_STARTED -> progressDialog.showIfNotShowing(fm)
                CreateAlbumResult.STAT_SUCCESS -> {
                    startActivity(AlbumContentActivity.getNormalAlbumIntent(this, result.albumId))
                    finish()
                }
                CreateAlbumResult.STAT_ERROR -> {
                    val t = result.throwable
                    if (t != null) SnackbarHelper.showError(t)
                }
                CreateAlbumResult.STAT_ALL_FINISHED -> progressDialog.dismissIfShowing(fm)
            }
        }
    }

    /**
     * Each finishing path unregisters this activity from the default EventBus before it posts a
     * sticky event, which stays in the bus for later subscribers. For example, a count of 0
     * finishes without posting AddedToAlbumEvent.
     */
    private fun postItemAddedAndFinish(remoteItemCount: Int) {
        EventBus.getDefault().unregister(this)
        if (remoteItemCount > 0)
            EventBus.getDefault().postSticky(AddedToAlbumEvent(mViewModel.addToAlbumOp.albumId, remoteItemCount))
        finish()
    }

    private fun showCoverUpdatedAndFinish() {
        EventBus.getDefault().unregister(this)
        SnackbarHelper.showSticky(getString(R.string.str_folder_cover_updated))
        finish()
    }

    private fun showPermissionErrorAndFinish() {
        EventBus.getDefault().unregister(this)
        EventBus.getDefault().postSticky(LostAddToAlbumPermissionEvent())
        finish()
    }

    private fun showAlbumNotExistErrorAndFinish() {
        EventBus.getDefault().unregister(this)
        EventBus.getDefault().postSticky(LeaveAlbumEvent(LeaveAlbumEvent.Reason.NO_LONGER_EXIST))
        finish()
    }

    private fun setupView() {
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        // Counts are ignored on the source page. The back icon shows only when exactly 0 items are
        // selected and the source fragment was set up; for example, 3 selected removes the icon.
        // The menu is then rebuilt so that the enabled states in onPrepareBottomSheetOptionsMenu
        // follow the selection.
        itemCountDisposable = mViewModel.selectedItemCountObservable.subscribe(
                { aInt: Int? ->
                    if (!mViewModel.inChooseSourcePage) {
                        if (aInt == null || aInt != 0 || !mViewModel.isChooseSourceFragmentInit) {
                            toolbar.navigationIcon = null
                        } else {
                            toolbar.setNavigationIcon(R.drawable.bt_back_dark)
                        }
                        invalidateOptionsMenu()
                        setupToolbarTitleCount(aInt!!)
                    }
                }) { obj: Throwable -> obj.printStackTrace() }
        // Cancel leaves selection mode for this key before finishing, so the selection does not
        // stay active under this key.
        binding.cancelButton.setOnClickListener {
            selectionModeManager.leaveSelectionMode(key())
            finish()
        }
        binding.addButton.setText(if (mViewModel.isCoverChooser) R.string.str_done else R.string.str_add)
        binding.addButton.setOnClickListener { doAddAction(null) }
        // Select-all starts visible only in add mode, but setTitleVisible and
        // setupToolbarTitleCount change its visibility later.
        binding.btnSelectAll.visibility = mViewModel.isAdd.toVisibility()
        binding.btnSelectAll.setOnClickListener { v: View -> setupPopMenu(v) }
        binding.bottomToolBar.applyWindowInsets(InsetsHelper.Direction.BOTTOM or InsetsHelper.Direction.HORIZONTAL)
    }

    /**
     * On the source page the Add and Select-all buttons are hidden and there is no navigation
     * icon; otherwise the title is reset to its count-0 state and the back arrow returns to the
     * source picker.
     */
    private fun setupToolbarSettings() {
        if (mViewModel.inChooseSourcePage) {
            toolbar.navigationIcon = null
            setToolbarTitle(getString(R.string.str_choose_sources))
            binding.btnSelectAll.visibility = View.GONE
            binding.addButton.visibility = View.GONE
        } else {
            setupToolbarTitleCount(0)
            toolbar.setNavigationIcon(R.drawable.bt_back_dark)
            toolbar.setNavigationOnClickListener { gotoChooseSource() }
            binding.addButton.visibility = View.VISIBLE
        }
    }

    /**
     * The folder view in cover mode enables Add only when more than 0 items are selected and shows
     * "cover selected" instead of a count. The folder view in add mode shows Select-all only when
     * something is selected. Any other fragment type leaves the toolbar as it is.
     */
    private fun setupToolbarTitleCount(selectCount: Int) {
        if (mViewModel.getCurrentFragment() is FolderFragment) {
            if (mViewModel.isCoverChooser) {
                binding.addButton.isEnabled = selectCount > 0
                if (selectCount == 0) (mViewModel.getCurrentFragment() as FolderFragment?)!!.setToolbarTitle() else setToolbarTitle(
                    getString(R.string.str_cover_selected)
                )
            } else {
                if (selectCount == 0) {
                    (mViewModel.getCurrentFragment() as FolderFragment?)!!.setToolbarTitle()
                    binding.btnSelectAll.visibility = View.GONE
                } else {
                    setToolbarCount(selectCount)
                    binding.btnSelectAll.visibility = View.VISIBLE
                }
            }
        } else if (mViewModel.getCurrentFragment() is TimelineFragment) {
            // setToolbarCount shows Select-all through setTitleVisible(false), so the next line
            // has to run after it to keep the button hidden in the timeline view.
            if (selectCount == 0) setToolbarTitle(spaceString) else setToolbarCount(
                selectCount
            )
            binding.btnSelectAll.visibility = View.GONE
        }
    }

    /**
     * Only the folder view gets the select/deselect popup; the listener returns true for every
     * item, which consumes the click.
     */
    private fun setupPopMenu(anchor: View) {
        if (mViewModel.getCurrentFragment() is FolderFragment) {
            val popupMenu = PopupMenu(anchor.context, anchor, Gravity.TOP)
            popupMenu.inflate(R.menu.popup_menu_select_all)
            popupMenu.setOnMenuItemClickListener { item: MenuItem ->
                when (item.itemId) {
                    R.id.action_select_all -> (mViewModel.getCurrentFragment() as FolderFragment?)!!.selectAllImageItems()
                    R.id.action_deselect_all -> (mViewModel.getCurrentFragment() as FolderFragment?)!!.deselectAll()
                }
                true
            }
            popupMenu.show()
        }
    }

    /**
     * Back-press interception is turned off while the source page is shown, and gotoPhotoChooser
     * turns it on again; handleOnBackPressed depends on this pairing.
     */
    private fun initFragment() {
        supportFragmentManager.beginTransaction()
                .replace(R.id.container, ChooseSourceFragment())
                .commit()
        mViewModel.inChooseSourcePage = true
        setInterceptBackPressed(false)
        mViewModel.isChooseSourceFragmentInit = true
        setupToolbarSettings()
    }

    /**
     * Empty when personal space is unsupported or team space isn't displayed; otherwise it is the
     * team or personal label, chosen by inTeamLib.
     */
    val spaceString: String
        get() = if (!mViewModel.isSupportPersonalSpace || !mViewModel.teamSpacePermission.isDisplayed) "" else if (mViewModel.inTeamLib) getString(
            R.string.team_space
        ) else getString(R.string.personal_space)

    val toolbar: Toolbar
        get() = binding.toolbar

    val inChooseSourcePage: Boolean
        get() = mViewModel.inChooseSourcePage

    fun setToolbarTitle(title: String) {
        binding.tvTitle.text = title
        setTitleVisible(true)
    }

    /**
     * A count of 0 or 1 uses the singular string and 2 or more uses the plural one; for example, 5
     * is formatted with str_selected_items_plurals.
     */
    private fun setToolbarCount(selectCount: Int) {
        binding.tvSelectedCount.text = String.format(
                getString(
                        if (selectCount <= 1)
                            R.string.str_selected_items
                        else R.string.str_selected_items_plurals
                ), selectCount
        )
        setTitleVisible(false)
    }

    /**
     * The title and the count are mutually exclusive, and Select-all is visible together with the
     * count.
     */
    private fun setTitleVisible(show: Boolean) {
        binding.tvTitle.visibility = if (show) View.VISIBLE else View.GONE
        binding.tvSelectedCount.visibility = if (show) View.GONE else View.VISIBLE
        binding.btnSelectAll.visibility = if (show) View.GONE else View.VISIBLE
    }

    /**
     * Clears the data source's selection before the fragment swap, so items picked in one library
     * are not carried into the other.
     */
    fun gotoPhotoChooser(inTeamLib: Boolean) {
        val source = selectionModeManager.provideDataSource(key())

        mViewModel.inTeamLib = inTeamLib
        mViewModel.inChooseSourcePage = false
        setInterceptBackPressed(true)
        source.deselectAll()
        replaceCurrentViewMode()
    }

    /**
     * Because replaceCurrentViewMode adds the fragment over the container instead of replacing it,
     * removing the current fragment reveals the ChooseSourceFragment below it. With no source
     * page, leaving the current view exits the chooser.
     */
    fun gotoChooseSource() {
        if (mViewModel.isDisplayChooseSourcePage() && mViewModel.isChooseSourceFragmentInit) {
            supportFragmentManager.beginTransaction()
                    .setCustomAnimations(0, R.anim.exit_from_right)
                    .remove(mViewModel.getCurrentFragment()!!)
                    .commit()
            mViewModel.inChooseSourcePage = true
            setInterceptBackPressed(false)
            setupToolbarSettings()
        } else {
            selectionModeManager.leaveSelectionMode(key())
            finish()
        }
    }

    /**
     * Finds the last attached FolderFragment or TimelineFragment. If it is not the view model's
     * current fragment, the transaction removes it, or on first display plays an enter animation,
     * and then adds the current one. When they are the same, only the toolbar is refreshed.
     */
    private fun replaceCurrentViewMode() {
        var removeFragment: Fragment? = null
        for (fragment in supportFragmentManager.fragments) {
            if (fragment is FolderFragment || fragment is TimelineFragment) {
                removeFragment = fragment
            }
        }
        if (removeFragment !== mViewModel.getCurrentFragment()) {
            val transaction = supportFragmentManager.beginTransaction()
            if (removeFragment != null) {
                transaction.remove(removeFragment)
            } else {
                transaction.setCustomAnimations(R.anim.enter_from_right, 0)
            }
            transaction.add(R.id.container, mViewModel.getCurrentFragment()!!)
            // If the fragment has no arguments bundle, the team-library flag is not written.
            val args = mViewModel.getCurrentFragment().arguments
            args?.putBoolean(KEY_IN_TEAM_LIB, mViewModel.inTeamLib)
            transaction.commit()
        }
        setupToolbarSettings()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.activity_photo_chooser, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onPrepareBottomSheetOptionsMenu(menu: Menu?) {
        menu?.findItem(R.id.switch_list_mode)?.let {
            // Switching is hidden in cover mode, and in a team library it shows only with
            // management permission; the label names the other mode, for example "folder view"
            // while the timeline is showing.
            it.isVisible = !mViewModel.isCoverChooser && (!mViewModel.inTeamLib || mViewModel.teamSpacePermission.isManagement)
            it.isEnabled = mViewModel.nothingSelected()
            it.title = getString(if (mViewModel.currentListMode == HomeFragment.HomeListMode.TIMELINE)
                R.string.str_folder_view else R.string.str_timeline_view)
        }
        menu?.findItem(R.id.action_sort)?.isEnabled = mViewModel.nothingSelected()
        super.onPrepareBottomSheetOptionsMenu(menu)
    }

    override fun onBottomSheetItemSelected(item: MenuItem?) {
        when(item?.itemId) {
            R.id.switch_list_mode -> switchListMode()
        }
        super.onBottomSheetItemSelected(item)
    }

    /**
     * Clearing the selection before the swap means the new view starts with nothing selected,
     * which keeps the switch item enabled.
     */
    private fun switchListMode() {
        mViewModel.switchListMode()
        mViewModel.deselectAll()
        replaceCurrentViewMode()
    }

    /**
     * right is true only for the positive button, and it becomes the pushMedia flag, which
     * controls whether local items are uploaded.
     */
    override fun onDialogResult(dialogID: Int, result: Int, extra: Bundle?) {
        val right = result == DialogInterface.BUTTON_POSITIVE
        when (dialogID) {
            DIALOG_CREATE_ALBUM -> {
                val newAlbumName = extra?.getString("extra_input")
                // A null or empty name does nothing. When an upload question is needed, the name
                // is saved in the view model and the create goes on after the upload dialog.
                if (!newAlbumName.isNullOrEmpty()) {
                    if (mViewModel.needAskUserForUpload()) {
                        mViewModel.saveCreateAlbumInfo(newAlbumName)
                        onAskUserForUpload()
                    } else {
                        doCreateAlbum(newAlbumName, false)
                    }
                }
            }
            DIALOG_ALBUM_ADD_LOCAL_ITEM -> {
                // The same upload dialog serves both flows, and isCreatingAlbum picks the path;
                // the add path reuses the flatten choice saved in doAddAction.
                if (mViewModel.isCreatingAlbum) {
                    doCreateAlbum(mViewModel.addToAlbumOp.albumName, right)
                } else {
                    doAddToAlbum(
                        mViewModel.addToAlbumOp.albumName,
                        mViewModel.addToAlbumOp.albumId,
                        mViewModel.addToAlbumOp.passphrase,
                        right,
                        pendingFlattenBehavior
                    )
                }
            }
        }
        super.onDialogResult(dialogID, result, extra)
    }

    /**
     * The checks run in this order: the selection limit, then the flatten question, and only then
     * the action. A null userDecidedFlattenBehavior with a selected similar group opens the bottom
     * sheet and returns; onTargetsDecided calls back with a non-null value, so the second pass
     * gets past this check.
     */
    private fun doAddAction(userDecidedFlattenBehavior: Boolean?) {
        if (selectionModeManager.isExceedAddToAlbumLimit(key())) {
            SnackbarHelper.show(String.format(getString(R.string.str_select_no_more_than_num_items), SelectionModeManager.ADD_TO_ALBUM_LIMIT))
            return
        }
        if (selectionModeManager.isSimilarGroupSelected(key()) && userDecidedFlattenBehavior == null) {
            askFlatten(ImageOp.ADD_TO_ALBUM)
            return
        }
        // Missing extras fall back to defaults, so an intent without an album id takes the
        // create-album branch below.
        val passphrase = intent.extras?.getString(KEY_PASSPHRASE, "") ?: ""
        val albumId = intent.extras?.getLong(KEY_ALBUM_ID, ALBUM_ID_NONE) ?: ALBUM_ID_NONE
        val albumName = intent.extras?.getString(KEY_ALBUM_NAME, "") ?: ""

        if (mViewModel.isCoverChooser) {
            mViewModel.setFolderCover(object : PhotoChooserViewModel.OnSetFolderCoverCallBack {
                override fun onSuccess() {
                    showCoverUpdatedAndFinish()
                }

                // A force-leave error closes the chooser without any message.
                override fun onForceLeaveError() {
                    finish()
                }
            })
        } else if (albumId == ALBUM_ID_NONE) {
            val dialog = DialogHelper.getCreateAlbumDialog(this, DIALOG_CREATE_ALBUM)
            dialog.showIfNotShowing(supportFragmentManager)
        } else {
            // The target album is saved before the question so that onDialogResult can read it
            // back from addToAlbumOp.
            mViewModel.saveAddToAlbumInfo(albumName, albumId, passphrase)
            if (mViewModel.needAskUserForUpload()) {
                pendingFlattenBehavior = userDecidedFlattenBehavior
                onAskUserForUpload()
            } else {
                doAddToAlbum(albumName, albumId, passphrase, false, userDecidedFlattenBehavior)
            }
        }
    }

    private fun doAddToAlbum(albumName: String?, albumId: Long, passphrase: String?, pushMedia: Boolean, userDecidedFlattenBehavior: Boolean?) {
        val source = selectionModeManager.provideDataSource(key())
        // Remote items go through the flatten decision, and local items are sent only when
        // pushMedia is true; otherwise an empty list is passed.
        val hasRemoteItems = FlattenUtils.flattenIfRequire(source.hasRemoteImageList, userDecidedFlattenBehavior).map { it.itemId }
        val localItem: List<Long> = if (!pushMedia) listOf() else source.canAddToAlbumType1ImageList.map { it.itemId }
        mViewModel.addToAlbum(
            albumName.orEmpty(),
            albumId,
            passphrase,
            hasRemoteItems,
            localItem
        )
    }

    private fun doCreateAlbum(albumName: String?, pushMedia: Boolean) {
        if (albumName.isNullOrEmpty()) return
        mViewModel.createAlbum(albumName, pushMedia)
    }

    private fun onAskUserForUpload() {
        DialogHelper.getUploadLocalItemDialog(this, DIALOG_ALBUM_ADD_LOCAL_ITEM)
                .showIfNotShowing(supportFragmentManager)
    }

    override fun onUserSettingsPermissionChanged() {
        // && binds tighter than ||, so the chooser closes when it is in a team library that is no
        // longer displayed, or in the personal library when personal space is unsupported.
        if (!mViewModel.teamSpacePermission.isDisplayed && mViewModel.inTeamLib || !mViewModel.isSupportPersonalSpace && !mViewModel.inTeamLib)
            finish()
        super.onUserSettingsPermissionChanged()
    }

    /**
     * Back either returns to the source page or leaves the chooser, following gotoChooseSource.
     */
    override fun handleOnBackPressed() {
        gotoChooseSource()
    }

    override fun onDestroy() {
        itemCountDisposable?.dispose()
        super.onDestroy()
    }

    override fun getSnackbarParent(): View = binding.snackbarParent

    private fun askFlatten(mode: ImageOp) {
        // The sheet is configured for this key and operation; its decision arrives in
        // onTargetsDecided.
        StackOpBottomSheet.showIfNotShowing(selectionModeManager.getActionConfig(key(), mode), supportFragmentManager)
    }

    override fun onSheetDismiss() {
        // Do nothing
    }

    /**
     * The operation is ignored; the flatten choice just re-runs the add flow.
     */
    override fun onTargetsDecided(op: ImageOp, flatten: Boolean) {
        doAddAction(flatten)
    }

    companion object {
        const val KEY_IN_TEAM_LIB = "in_team_lib"

        /**
         * An intent with no extras has no album id, so Add opens the create-album dialog unless
         * the view model reports cover-chooser mode.
         */
        fun getIntent(context: Context): Intent {
            return Intent(context, PhotoChooserActivity::class.java)
        }

        fun getAddToAlbumIntent(
            context: Context,
            albumName: String?,
            albumId: Long
        ): Intent {
            return Intent(context, PhotoChooserActivity::class.java).apply {
                putExtra(KEY_ALBUM_ID, albumId)
                putExtra(KEY_ALBUM_NAME, albumName)
            }
        }

        /**
         * The passphrase is read back in doAddAction and passed to saveAddToAlbumInfo.
         */
        fun getAddToSharedWithMeIntent(
            context: Context,
            albumName: String?,
            albumId: Long,
            passphrase: String
        ): Intent {
            return Intent(context, PhotoChooserActivity::class.java).apply {
                putExtra(KEY_ALBUM_ID, albumId)
                putExtra(KEY_PASSPHRASE, passphrase)
                putExtra(KEY_ALBUM_NAME, albumName)
            }
        }

        /**
         * These extras use literal keys that the view model reads, and the mode is stored as the
         * enum's ordinal.
         */
        fun getFolderCoverPickerIntent(
            context: Context,
            folderId: Long,
            inTeamLib: Boolean
        ): Intent {
            return Intent(context, PhotoChooserActivity::class.java).apply {
                putExtra("to_team_lib", inTeamLib)
                putExtra("entry_folder_id", folderId)
                putExtra("mode", PhotoChooserViewModel.ChooserMode.COVER_CHOOSER.ordinal)
            }
        }

        private const val KEY_ALBUM_ID = "album_id"
        private const val KEY_ALBUM_NAME = "album_name"
        private const val KEY_PASSPHRASE = "passphrase"

        /**
         * Sentinel meaning no target album; doAddAction compares the intent's album id with it.
         */
        private const val ALBUM_ID_NONE: Long = -1
        /**
         * Dialog ids that onDialogResult uses to tell the create-name dialog from the upload
         * question.
         */
        private const val DIALOG_CREATE_ALBUM = 10
        private const val DIALOG_ALBUM_ADD_LOCAL_ITEM = 11

    }
}
