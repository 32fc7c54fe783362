/*
 * Hosts a single FolderFragment that receives the activity's intent extras as its arguments, under
 * a toolbar titled with the view model's current folder. Entering or leaving selection mode
 * toggles back-press interception and forwards the call to that fragment. The bottom-sheet upload
 * action requests storage permissions and opens the upload picker for the current folder only when
 * all of them are granted. A sticky upload event is removed from the bus and queued. A
 * leave-folder event unregisters the activity, shows a sticky error and finishes it.
 */
package com.zalvono.projectkailash.ui.folder

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.databinding.ActivityFolderContentBinding
import com.zalvono.projectkailash.datasource.SelectionModeManager
import com.zalvono.projectkailash.datasource.database.entity.FolderTable
import com.zalvono.projectkailash.ui.selectionmode.ImageSelectionModeActivity
import com.zalvono.projectkailash.upload.picker.UploadPhotoPickerActivity
import com.zalvono.projectkailash.util.PermissionUtil
import com.zalvono.projectkailash.util.SnackbarHelper
import com.zalvono.projectkailash.util.event.LeaveFolderEvent
import com.zalvono.projectkailash.util.event.StartUploadEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FolderContentActivity : ImageSelectionModeActivity() {
    companion object {
        /**
         * Packs FolderViewModel's init arguments in SEARCH_RESULT mode into the extras, which
         * initFragment hands on to the fragment.
         */
        fun getSearchResultIntent(context: Context, folderId: Long, inTeamLib: Boolean): Intent {
            val intent = Intent(context, FolderContentActivity::class.java)
            // reuse the initialization process in FolderViewModel for search results
            intent.putExtras(FolderViewModel.getInitArguments(folderId, inTeamLib, FolderViewModel.FolderMode.SEARCH_RESULT))
            return intent
        }
    }
    private var binding: ActivityFolderContentBinding? = null

    /**
     * Created by viewModelFactory on first access through mViewModel.
     */
    private val mViewModelDelegate = viewModels<FolderViewModel> { viewModelFactory }
    private val mViewModel: FolderViewModel
        get() = mViewModelDelegate.value

    private val openUploadViewLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { permissions: Map<String, Boolean> ->
        if (PermissionUtil.areAllGranted(permissions)) {
            val currentFolder: FolderTable? = mViewModel.currentFolder
            // -1 stands for "no current folder" when building the upload target.
            val folderId = currentFolder?.id ?: -1L
            startActivity(UploadPhotoPickerActivity.getUploadToFolderIntent(this, folderId, mViewModel.inTeamLib))
        } else {
            // Any single denied permission leads here.
            showNoStoragePermissionDialog()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFolderContentBinding.inflate(this.layoutInflater)
        // binding was set just above, so this block always runs; the content view must be set
        // before the toolbar can be found.
        binding?.let {
            setContentView(it.root)
            setupToolbar()
            initFragment()
        }
    }

    fun getToolbar(): Toolbar? = binding?.toolbar

    private fun initFragment() {
        val fragment = FolderFragment()
        val args = intent.extras
        fragment.arguments = args
        // replace leaves this fragment as the only one in R.id.content.
        supportFragmentManager.beginTransaction().replace(R.id.content, fragment).commit()
    }

    private fun setupToolbar() {
        getToolbar()?.let { toolbar ->
            setSupportActionBar(toolbar)
            supportActionBar?.setDisplayShowTitleEnabled(true)
            // set back icon
            toolbar.setNavigationIcon(R.drawable.bt_back)
            // Going through the dispatcher lets registered back callbacks handle the press before
            // the activity does.
            toolbar.setNavigationOnClickListener { onBackPressedDispatcher.onBackPressed() }
            // set folder name
            val title = mViewModel.currentFolder?.folderName
            toolbar.title = title
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.activity_main, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        // hide the search button
        menu?.findItem(R.id.action_search)?.isVisible = false

        return super.onPrepareOptionsMenu(menu)
    }

    override fun onCreateBottomSheetOptionsMenu(menu: Menu) {
        menuInflater.inflate(R.menu.bottom_sheet_home, menu)
        // The list-mode switch from the shared home bottom-sheet menu is hidden.
        menu?.findItem(R.id.switch_list_mode)?.isVisible = false
        super.onCreateBottomSheetOptionsMenu(menu)
    }

    override fun onBottomSheetItemSelected(item: MenuItem?) {
        when (item?.itemId) {
            // Upload is handled here, and every other item is passed to the base class.
            R.id.action_upload -> {
                openUploadView()
            }
            else -> super.onBottomSheetItemSelected(item)
        }
    }

    override fun onEnterSelectionMode() {
        super.onEnterSelectionMode()
        // Interception is switched on here and off again in onLeaveSelectionMode.
        setInterceptBackPressed(true)
        // delegate onEnterSelectionMode to FolderFragment
        (supportFragmentManager.findFragmentById(R.id.content) as? FolderFragment)?.onEnterSelectionMode()
    }

    override fun onLeaveSelectionMode(toolbar: Toolbar?) {
        setInterceptBackPressed(false)
        // Always passes this activity's own toolbar, whatever toolbar argument was received.
        super.onLeaveSelectionMode(getToolbar())
        // show the toolbar title again
        supportActionBar?.setDisplayShowTitleEnabled(true)
        // delegate onLeaveSelectionMode to FolderFragment
        (supportFragmentManager.findFragmentById(R.id.content) as? FolderFragment)?.onLeaveSelectionMode()
    }

    override fun key(): SelectionModeManager.Mode {
        // The selection-mode key comes from the view model.
        return mViewModel.key()
    }

    fun openUploadView() = checkAndRequestStoragePermission(openUploadViewLauncher)

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onUploadEvent(e: StartUploadEvent) {
        // Removing the sticky event stops EventBus from delivering it again on a later
        // registration.
        EventBus.getDefault().removeStickyEvent(e)
        addToEventQueue(e)
    }

    @Subscribe
    fun onLeaveFolderEvent(e: LeaveFolderEvent) {
        // Unregistering first stops further events from reaching the activity while it is
        // finishing.
        EventBus.getDefault().unregister(this)
        val errorMsg = getString(R.string.error_item_not_exist)
        SnackbarHelper.showSticky(errorMsg)
        // exit screen
        finish()
    }
}
