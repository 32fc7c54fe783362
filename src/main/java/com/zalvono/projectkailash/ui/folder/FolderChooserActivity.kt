/*
 * Hosts the destination-folder picker. onCreate sets up FolderViewModel from the start intent,
 * then either shows ChooseSourceFragment for picking a library or starts browsing folders at once.
 * The ViewModel drives the screen through LiveData and Rx streams: folder content refreshes the
 * list, the current folder sets the title and the menu, folder access errors lead back up or to a
 * password dialog, and request status shows or hides one progress dialog. The bottom button either
 * starts a copy or move and waits for it to complete, or returns the chosen folder at once; the
 * companion builds the start intents and reads the results.
 */
package com.zalvono.projectkailash.ui.folder

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.databinding.ActivityPhotoChooserBinding
import com.zalvono.projectkailash.datasource.RequestStatus
import com.zalvono.projectkailash.datasource.SelectionModeManager
import com.zalvono.projectkailash.datasource.database.entity.FolderTable
import com.zalvono.projectkailash.datasource.item.FolderShortcut
import com.zalvono.projectkailash.datasource.network.exception.ApiException
import com.zalvono.projectkailash.ui.BaseActivity
import com.zalvono.projectkailash.ui.photochooser.ChooseSourceFragment
import com.zalvono.projectkailash.util.DialogHelper
import com.zalvono.projectkailash.util.SnackbarHelper
import com.zalvono.projectkailash.widget.SimpleAlertDialog
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

/**
 * Lets the user pick a destination folder: for moving or copying the selection of a screen, for a
 * photo request, or for photos shared into the app. Where both libraries are visible it starts by
 * asking which one to browse.
 */
class FolderChooserActivity : BaseActivity() {

    /**
     * Injected, then tied to the ViewModel through initProvider in onCreate.
     */
    @Inject
    lateinit var mAdapter: FolderChooserAdapter

    private lateinit var binding: ActivityPhotoChooserBinding
    private lateinit var mViewModel: FolderViewModel
    private lateinit var recyclerView: RecyclerView
    private lateinit var progressDialog: SimpleAlertDialog
    /**
     * Holds the Rx subscriptions made in observeViewModel; disposed in onDestroy.
     */
    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPhotoChooserBinding.inflate(layoutInflater)
        setContentView(binding.root)
        progressDialog = SimpleAlertDialog.createProgressDialog(DIALOG_BUSY_PROGRESS, getString(R.string.processing), false)

        mViewModel = ViewModelProvider(this, viewModelFactory)[FolderViewModel::class.java]
        // Must come before setupViews, whose button label reads isMove and isCopy, and before
        // inChooseSourcePage is checked below.
        mViewModel.initFolderChooserValues(intent)
        mAdapter.initProvider(mViewModel)

        setupViews()
        observeViewModel()

        if (mViewModel.inChooseSourcePage) {
            showChooseSource()
        } else {
            showFolders()
            mViewModel.initFolderBrowsing(false)
        }
    }

    private fun setupViews() {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        // The toolbar arrow follows the same path as a back press.
        binding.toolbar.setNavigationOnClickListener { goBack() }
        binding.tvSelectedCount.visibility = View.GONE
        binding.btnSelectAll.visibility = View.GONE

        // Built in code and added to the same container that hosts ChooseSourceFragment; the two
        // pages swap by visibility and by adding or removing the fragment.
        recyclerView = RecyclerView(this).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            adapter = mAdapter
        }
        binding.container.addView(recyclerView)

        // Cancel returns RESULT_CANCELED in every mode, and no copy or move is started.
        binding.cancelButton.setOnClickListener {
            setResult(RESULT_CANCELED)
            finish()
        }
        // Move is checked before copy; every other mode shows Done.
        binding.addButton.setText(
            when {
                mViewModel.isMove -> R.string.str_move_to
                mViewModel.isCopy -> R.string.str_copy_to
                else -> R.string.str_done
            }
        )
        binding.addButton.setOnClickListener { onFolderChosen() }
    }

    private fun observeViewModel() {
        // Every content change rebinds the whole list; only a saved position of 0 scrolls to the
        // top, and other positions are not scrolled here.
        mViewModel.contentPositionLiveData.observe(this) { item ->
            mAdapter.notifyDataSetChanged()
            if (item.positionRecord.position == 0) {
                recyclerView.scrollToPosition(0)
            }
        }
        // Ignored on the library page so the title keeps the choose-sources text; otherwise the
        // folder becomes the current one that the menu and onFolderChosen use.
        disposables.add(mViewModel.getCurrentFolderObservable().subscribe { folder ->
            if (mViewModel.inChooseSourcePage) return@subscribe
            mViewModel.currentFolder = folder
            setFolderTitle(folder)
            invalidateOptionsMenu()
        })
        // Only ApiException codes are handled: no permission goes back to the parent, and a needed
        // or wrong password opens the same dialog with a different message. Other errors are
        // ignored here.
        disposables.add(mViewModel.isNeedPasswordObservable().subscribe { throwable ->
            if (throwable !is ApiException) return@subscribe
            when (throwable.errorCode) {
                ApiException.WEBAPI_FOLDER_NO_PERMISSION -> mViewModel.backToParent()
                ApiException.WEBAPI_FOLDER_NEED_PASSWORD -> DialogHelper.showInputPasswordDialog(this, DIALOG_FOLDER_PASSWORD,
                    getString(R.string.str_password_required), getString(R.string.str_need_folder_password))
                ApiException.WEBAPI_FOLDER_PASSWORD_WRONG -> DialogHelper.showInputPasswordDialog(this, DIALOG_FOLDER_PASSWORD,
                    getString(R.string.str_password_required), getString(R.string.str_incorrect_password))
            }
        })
        // Both streams share one progress dialog, but only the selection manager's status, which
        // comes from the copy or move, can end the chooser.
        mViewModel.isBusyLiveData.observe(this) { onRequestStatus(it, false) }
        selectionModeManager.reqStatLiveData.observe(this) { onRequestStatus(it, true) }
    }

    /**
     * Progress of creating a folder, and of the copy or move this chooser started; a finished copy
     * or move ends the chooser with the number of items it processed.
     */
    private fun onRequestStatus(status: RequestStatus?, isCopyMove: Boolean) {
        // Busy shows the dialog, idle changes nothing, and any other status, such as complete or
        // error, dismisses it.
        when (status?.stat) {
            RequestStatus.busy.stat -> progressDialog.showIfNotShowing(supportFragmentManager)
            RequestStatus.idle.stat -> Unit
            else -> {
                progressDialog.dismissIfShowing(supportFragmentManager)
                // isCopyMoveStarted stops a complete status that this chooser didn't start from
                // closing it. The check compares stat only, because a complete status carries a
                // count.
                if (isCopyMove && isCopyMoveStarted && status?.stat == RequestStatus.complete().stat) {
                    setResult(RESULT_OK, Intent().apply {
                        putExtra(EXTRA_PROCESSED_ITEM_COUNT, status.count)
                        putExtra(EXTRA_IS_TEAM_LIB_CHOSEN, mViewModel.inTeamLib)
                    })
                    finish()
                }
            }
        }
    }

    /**
     * Set in onFolderChosen just before copyMoveItems is called.
     */
    private var isCopyMoveStarted = false

    private fun onFolderChosen() {
        // With no current folder yet, for example while the library is still being chosen, the tap
        // does nothing.
        val folder = mViewModel.currentFolder ?: return
        when {
            mViewModel.isMove || mViewModel.isCopy -> {
                // On a conflict found by the ViewModel, a snackbar shows and the chooser stays
                // open.
                if (mViewModel.checkConflict()) {
                    SnackbarHelper.show(getString(R.string.str_copy_move_conflict))
                    return
                }
                isCopyMoveStarted = true
                mViewModel.copyMoveItems(folder)
            }
            // Share-extension results also carry the folder id, which
            // getIsChosenShareExtensionDestFromIntent requires.
            mViewModel.isShareExt -> {
                setResult(RESULT_OK, Intent().apply {
                    putExtra(EXTRA_FOLDER_ID, folder.id)
                    putExtra(EXTRA_CHOSEN_FOLDER_PATH, folder.folderPath)
                    putExtra(EXTRA_IS_TEAM_LIB_CHOSEN, mViewModel.inTeamLib)
                })
                finish()
            }
            else -> {
                setResult(RESULT_OK, Intent().apply {
                    putExtra(EXTRA_CHOSEN_FOLDER_PATH, folder.folderPath)
                    putExtra(EXTRA_IS_TEAM_LIB_CHOSEN, mViewModel.inTeamLib)
                })
                finish()
            }
        }
    }

    private fun setFolderTitle(folder: FolderTable) {
        // The root shows the library's name instead of a folder name.
        binding.tvTitle.text = if (folder.isRoot) {
            getString(if (mViewModel.inTeamLib) R.string.team_space else R.string.personal_space)
        } else {
            folder.folderName
        }
        binding.tvTitle.visibility = View.VISIBLE
        // The back arrow appears once a folder is shown; showChooseSource clears it again.
        binding.toolbar.setNavigationIcon(R.drawable.bt_back_dark)
    }

    private fun showChooseSource() {
        mViewModel.inChooseSourcePage = true
        recyclerView.visibility = View.GONE
        binding.addButton.visibility = View.GONE
        binding.toolbar.navigationIcon = null
        binding.tvTitle.text = getString(R.string.str_choose_sources)
        // Looked up by tag so that a fragment already restored after recreation isn't added a
        // second time.
        if (supportFragmentManager.findFragmentByTag(TAG_CHOOSE_SOURCE) == null) {
            supportFragmentManager.beginTransaction()
                .add(binding.container.id, ChooseSourceFragment(), TAG_CHOOSE_SOURCE)
                .commit()
        }
        setInterceptBackPressed(false)
        invalidateOptionsMenu()
    }

    private fun showFolders() {
        mViewModel.inChooseSourcePage = false
        supportFragmentManager.findFragmentByTag(TAG_CHOOSE_SOURCE)?.let {
            supportFragmentManager.beginTransaction().remove(it).commit()
        }
        recyclerView.visibility = View.VISIBLE
        binding.addButton.visibility = View.VISIBLE
        setInterceptBackPressed(true)
    }

    /**
     * Called by [ChooseSourceFragment] with the library the user picked.
     */
    fun gotoFolderChooser(inTeamLib: Boolean) {
        // Set before the refresh so the browse lists the library the user just picked.
        mViewModel.isChooserInTeamLib = inTeamLib
        showFolders()
        mViewModel.forceRefreshFolderBrowsing()
    }

    private fun goBack() {
        // Order matters. On the library page, back closes the chooser. Otherwise backToParent goes
        // up one folder when it can and returns true. At the top, the library page shows again
        // where it is offered; if it isn't, the chooser closes.
        when {
            mViewModel.inChooseSourcePage -> finish()
            mViewModel.backToParent() -> Unit
            mViewModel.isDisplayChooseSourcePage -> showChooseSource()
            else -> finish()
        }
    }

    override fun handleOnBackPressed() {
        goBack()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menu.add(Menu.NONE, R.id.action_create_folder, Menu.NONE, R.string.str_default_folder_name)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Create folder shows only while browsing, in a folder whose permission allows upload; each
     * folder change calls invalidateOptionsMenu, which runs this again.
     */
    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        menu?.findItem(R.id.action_create_folder)?.isVisible =
            !mViewModel.inChooseSourcePage && mViewModel.currentFolder?.accessPermission?.upload == true
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_create_folder) {
            // The dialog opens with a default name that the ViewModel derives from the given
            // string.
            DialogHelper.showFolderInputDialog(this, DIALOG_CREATE_FOLDER,
                mViewModel.generateDefaultFolderName(getString(R.string.str_default_folder_name)))
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onDialogResult(dialogID: Int, result: Int, extraArgs: Bundle?) {
        when (dialogID) {
            // Missing or empty input is ignored.
            DIALOG_CREATE_FOLDER -> if (result == SimpleAlertDialog.RESULT_POSITIVE) {
                extraArgs?.getString(SimpleAlertDialog.EXTRA_INPUT_TEXT)?.takeIf { it.isNotEmpty() }?.let {
                    mViewModel.createFolder(it)
                }
            }
            DIALOG_FOLDER_PASSWORD -> if (result == SimpleAlertDialog.RESULT_POSITIVE) {
                extraArgs?.getString(SimpleAlertDialog.EXTRA_INPUT_TEXT)?.takeIf { it.isNotEmpty() }?.let {
                    mViewModel.tryFolderPassword(it)
                }
            } else if (!mViewModel.backToParent()) {
                finish()
            }
            else -> super.onDialogResult(dialogID, result, extraArgs)
        }
    }

    override fun onDestroy() {
        disposables.dispose()
        super.onDestroy()
    }

    companion object {
        private const val TAG_CHOOSE_SOURCE = "choose_source"
        private const val DIALOG_BUSY_PROGRESS = 1
        private const val DIALOG_CREATE_FOLDER = 2
        private const val DIALOG_FOLDER_PASSWORD = 3

        private const val EXTRA_IS_TEAM_LIB_CHOSEN = "is_team_lib_chosen"
        private const val EXTRA_CHOSEN_FOLDER_PATH = "chosen_folder_path"
        private const val EXTRA_PROCESSED_ITEM_COUNT = "processed_item_count"
        private const val EXTRA_FOLDER_ID = "folder_id"

        /**
         * The mode travels as its ordinal under KEY_MODE, which the ViewModel reads back.
         */
        private fun getChooserIntent(context: Context, mode: FolderViewModel.FolderMode): Intent =
            Intent(context, FolderChooserActivity::class.java)
                .putExtra(FolderViewModel.KEY_MODE, mode.ordinal)

        /**
         * @param inTeamLib The library the selected items are moved from.
         */
        fun getMoveIntent(context: Context, inTeamLib: Boolean, key: SelectionModeManager.Mode): Intent =
            getChooserIntent(context, FolderViewModel.FolderMode.MOVE)
                .putExtra(FolderViewModel.KEY_MOVE_FROM_TEAM, inTeamLib)
                .putExtra(FolderViewModel.KEY_SELECTION_MODE_KEY, key.ordinal)

        /**
         * Unlike getMoveIntent, no source library is passed.
         */
        fun getCopyIntent(context: Context, key: SelectionModeManager.Mode): Intent =
            getChooserIntent(context, FolderViewModel.FolderMode.COPY)
                .putExtra(FolderViewModel.KEY_SELECTION_MODE_KEY, key.ordinal)

        fun getPhotoRequestIntent(context: Context): Intent =
            getChooserIntent(context, FolderViewModel.FolderMode.PHOTO_REQUEST)

        fun getShareExtensionIntent(context: Context): Intent =
            getChooserIntent(context, FolderViewModel.FolderMode.SHARE_EXT)

        /**
         * Null when the chooser returned no folder.
         */
        fun getIsTeamLibChosenFromIntent(intent: Intent?): Boolean? =
            intent?.takeIf { it.hasExtra(EXTRA_IS_TEAM_LIB_CHOSEN) }?.getBooleanExtra(EXTRA_IS_TEAM_LIB_CHOSEN, false)

        fun getChosenFolderPathFromIntent(intent: Intent?): String? =
            intent?.getStringExtra(EXTRA_CHOSEN_FOLDER_PATH)

        /**
         * 0 when there is no intent or no count, as in results that don't come from a copy or
         * move.
         */
        fun getProcessedItemCountFromIntent(intent: Intent?): Int =
            intent?.getIntExtra(EXTRA_PROCESSED_ITEM_COUNT, 0) ?: 0

        /**
         * Only share-extension results carry a folder id, so only they give a shortcut; a missing
         * path becomes an empty string.
         */
        fun getIsChosenShareExtensionDestFromIntent(intent: Intent?): FolderShortcut? {
            intent ?: return null
            if (!intent.hasExtra(EXTRA_FOLDER_ID)) return null
            return FolderShortcut(
                intent.getLongExtra(EXTRA_FOLDER_ID, 0),
                intent.getStringExtra(EXTRA_CHOSEN_FOLDER_PATH) ?: "",
                intent.getBooleanExtra(EXTRA_IS_TEAM_LIB_CHOSEN, false),
            )
        }
    }
}
