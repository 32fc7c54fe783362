/*
 * Lists backed-up folders from PBReleaseSpaceViewModel and lets the user delete their local copies
 * to free space. onCreate wires the view model's LiveData and an Rx subject to the adapter, the
 * options menu and dialogs; initViewModel must run before setupViews because the adapter is given
 * the view model as its provider. When Utils.isSdk30 holds, deletion runs in sections through
 * MediaStore delete requests, and each result is reported back to the view model. Otherwise the
 * user confirms, folder access is checked (and granted through a document tree picker if needed),
 * and PBReleaseSpaceManager.startService deletes the files before the activity finishes. Dialog
 * answers come back through onDialogResult, keyed by the companion's dialog IDs.
 */
package com.zalvono.projectkailash.photobackup.ui

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentSender
import android.os.Bundle
import android.provider.MediaStore
import android.view.Menu
import android.view.View
import android.widget.FrameLayout
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.databinding.ActivityPhotoBackupReleaseSpaceBinding
import com.zalvono.projectkailash.ui.BaseActivity
import com.zalvono.projectkailash.util.DialogHelper
import com.zalvono.projectkailash.util.SchedulerProvider
import com.zalvono.projectkailash.util.Utils
import com.zalvono.projectkailash.widget.SimpleAlertDialog
import com.zalvono.syphotobackup.core.MediaPathHelper
import com.zalvono.syphotobackup.item.FolderCountItem
import com.zalvono.syphotobackup.releasespace.PBReleaseSpaceManager
import io.reactivex.disposables.Disposable
import javax.inject.Inject

/**
 * Activity for "release space" feature.
 */
class PBReleaseSpaceActivity : BaseActivity() {

    /**
     * Injected adapter; setupViews gives it the view model as its provider before it is attached
     * to the list.
     */
    @Inject
    lateinit var mAdapter: PBReleaseSpaceAdapter
    private lateinit var mViewModel: PBReleaseSpaceViewModel

    private lateinit var binding: ActivityPhotoBackupReleaseSpaceBinding

    // View relating fields
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var functionArea: View
    private lateinit var emptyArea: FrameLayout
    /**
     * Created only on first load (when the view model's isInit is false), so after a configuration
     * change it stays null and every ?. call on it does nothing.
     */
    private var mProgressDialog: SimpleAlertDialog? = null

    // Rx disposables
    private var refreshAdapterPositionDisposable: Disposable? = null

    /**
     * Registered as a field initializer because result launchers must be registered before the
     * activity is started. On success it persists read and write access to the chosen tree, then
     * retries startReleaseSpaceService, which re-runs checkPermission.
     */
    private val openDocumentTreeLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                val data = result.data
                val data1 = data?.data
                if (data1 != null) {
                    val contentResolver = contentResolver
                    val takeFlags: Int = Intent.FLAG_GRANT_READ_URI_PERMISSION or
                        Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                    contentResolver.takePersistableUriPermission(data1, takeFlags)
                    startReleaseSpaceService()
                }
            }
        }

    /**
     * Receives the outcome of the system delete request: RESULT_OK marks the current section as
     * deleted, and any other code (such as the user declining) cancels it.
     */
    private val deleteUrisLauncher: ActivityResultLauncher<IntentSenderRequest> =
        registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                mViewModel.onDeleteSectionSuccess()
            } else {
                mViewModel.onCancelDeleteSection()
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initView()
        initViewModel()
        setupViews()

        // Marks the view model initialized so a recreated activity skips reloading, closes the
        // loading dialog, and shows the empty area instead of the function area when no folders
        // are returned.
        mViewModel.folderCountListLiveData.observe(
            this
        ) { folderListModels: List<FolderCountItem> ->
            mAdapter.notifyDataSetChanged()
            mViewModel.isInit = true
            mProgressDialog?.dismissIfShowing(supportFragmentManager)

            if (folderListModels.isEmpty()) {
                functionArea.visibility = View.GONE
                emptyArea.visibility = View.VISIBLE
            } else {
                functionArea.visibility = View.VISIBLE
                emptyArea.visibility = View.GONE
            }
        }

        PBReleaseSpaceManager.statusLiveData.observe(
            this
        ) {
            // Rebuilds the menu so onPrepareOptionsMenu re-reads isEnableReleaseSpace.
            invalidateOptionsMenu()
        }

        mViewModel.isEnableSubmitLiveData.observe(
            this
        ) { isEnable: Boolean ->
            if (isEnable != mViewModel.isEnableSubmit) {
                mViewModel.isEnableSubmit = isEnable
                invalidateOptionsMenu()
            }
        }

        mViewModel.remainedItemLiveData.observe(
            this
        ) {
            // Nothing happens here unless Utils.isSdk30 holds. If sectioned deletion is needed and
            // its message has not been shown yet, the dialog is shown first; a positive answer
            // continues through onDialogResult, which calls deleteByMediaStore.
            if (Utils.isSdk30) {
                if (mViewModel.isNeedSectionedDelete &&
                    !mViewModel.hasShownSectionMsg
                ) {
                    DialogHelper.showReleaseSpaceMultiPermissionCheckDialog(
                        this,
                        DIALOG_RELEASE_SPACE
                    )
                    return@observe
                }

                deleteByMediaStore()
            }
        }

        // Adapter positions are emitted from the view model and rebound on the UI thread with a
        // payload, so only each row's checked state is refreshed. The subscription is disposed in
        // onDestroy.
        val listObservable = mViewModel.refreshAdapterPositionSubject
        refreshAdapterPositionDisposable =
            listObservable
                .subscribeOn(SchedulerProvider.io())
                .observeOn(SchedulerProvider.ui())
                .subscribe { integer: Int ->
                    mAdapter.notifyItemChanged(integer, "payload_set_checked")
                }
    }

    private fun initView() {
        binding = ActivityPhotoBackupReleaseSpaceBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    private fun initViewModel() {
        // A provider scoped to this activity returns the same view model across configuration
        // changes, which is why isInit survives recreation.
        mViewModel = viewModelFactory.let { ViewModelProvider(this, it) }
            .get(PBReleaseSpaceViewModel::class.java)

        // First load only: show the loading dialog and start listing; the folderCountList observer
        // dismisses the dialog.
        if (!mViewModel.isInit) {
            mProgressDialog = SimpleAlertDialog.createProgressDialog(
                DIALOG_PROGRESS,
                getString(R.string.str_loading)
            )
            mProgressDialog?.showIfNotShowing(supportFragmentManager)

            mViewModel.listPathList()
        }
    }

    private fun setupViews() {
        setSupportActionBar(binding.toolbar)
        binding.toolbar.setNavigationOnClickListener { v: View? -> finish() }
        emptyArea = binding.emptyArea
        functionArea = binding.functionArea
        mRecyclerView = binding.rvBackupFolderList
        mRecyclerView.setHasFixedSize(false)
        mRecyclerView.layoutManager = LinearLayoutManager(this)
        val dividerItemDecoration =
            DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        val decorator = ContextCompat.getDrawable(
            this,
            R.drawable.divider
        )
        // getDrawable may return null, in which case the decoration keeps its default divider.
        if (decorator != null) {
            dividerItemDecoration.setDrawable(decorator)
        }

        mRecyclerView.addItemDecoration(dividerItemDecoration)
        mAdapter.setupProvider(mViewModel)
        mRecyclerView.adapter = mAdapter
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.activity_photo_backup_release_space, menu)
        val menuItem = menu.findItem(R.id.action_delete)
        menuItem?.let {
            // The click is handled on the item's action view instead of onOptionsItemSelected; if
            // the item has no action view, no listener is set.
            with(it.actionView) {
                this?.setOnClickListener {
                    if (mViewModel.isEnableReleaseSpace) {
                        if (Utils.isSdk30) {
                            // The MediaStore deletion itself is launched only from
                            // deleteByMediaStore, which is called from the remainedItemLiveData
                            // observer or from the section dialog.
                            mViewModel.setupReleaseUris()
                        } else {
                            DialogHelper.showConfirmReleaseSpaceDialog(
                                this@PBReleaseSpaceActivity,
                                DIALOG_RELEASE_SPACE
                            )
                        }
                    }
                }
            }
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        menu?.findItem(R.id.action_delete)?.let {
            it.isEnabled = mViewModel.isEnableReleaseSpace
        }
        return super.onPrepareOptionsMenu(menu)
    }

    /**
     * Shows progress and takes the current section of URIs. An empty section means there is
     * nothing left, so the activity finishes; otherwise a system delete request is launched and
     * its answer goes to deleteUrisLauncher.
     */
    private fun deleteByMediaStore() {
        mProgressDialog?.showIfNotShowing(supportFragmentManager)
        mViewModel.currentDeleteSection?.let { uriList ->
            if (uriList.isEmpty()) {
                mProgressDialog?.dismissIfShowing(supportFragmentManager)
                finish() // Nothing to delete
                return
            }

            val pendingIntent = MediaStore.createDeleteRequest(
                contentResolver,
                uriList
            )
            try {
                val intentSenderRequest = IntentSenderRequest
                    .Builder(pendingIntent.intentSender)
                    .build()

                deleteUrisLauncher.launch(intentSenderRequest)
            } catch (e: IntentSender.SendIntentException) {
                // A failure to send the request is only logged.
                e.printStackTrace()
            }
        }
    }

    override fun onDialogResult(dialogID: Int, result: Int, extra: Bundle?) {
        // Only positive answers are acted on; any other answer returns without calling super.
        if (result == DialogInterface.BUTTON_POSITIVE) {
            when (dialogID) {
                DIALOG_RELEASE_SPACE -> {
                    // Marks the section message as seen so the remainedItemLiveData observer does
                    // not show it again.
                    mViewModel.hasShownSectionMsg = true
                    if (Utils.isSdk30) {
                        deleteByMediaStore()
                    } else {
                        startReleaseSpaceService()
                    }
                }
                DIALOG_GRANT_PERMISSION -> {
                    // Opens the system folder picker; the chosen tree is handled by
                    // openDocumentTreeLauncher.
                    val grantUriPermission = Intent(Intent.ACTION_OPEN_DOCUMENT_TREE)
                    openDocumentTreeLauncher.launch(grantUriPermission)
                }
                else -> super.onDialogResult(dialogID, result, extra)
            }
        }
    }

    private fun startReleaseSpaceService() {
        // The service starts only when every selected folder passes; otherwise a grant dialog has
        // been shown, and the flow resumes after the picker result.
        if (checkPermission(mViewModel.selectedFolderSet)) {
            PBReleaseSpaceManager.startService(mViewModel.selectedFileUriList)
            finish()
        }
    }

    /**
     * For each selected folder, records are tried in order. The first record whose document URI
     * resolves proves access, and the loop moves to the next folder. A SecurityException shows the
     * grant dialog for that record's storage and returns false; any other exception tries the next
     * record. For example, records A (throws IllegalArgumentException) and B (resolves) pass. A
     * folder with no records, or whose records all fail without a SecurityException, also passes.
     */
    private fun checkPermission(selectFolderSet: Set<String>): Boolean {
        selectFolderSet.forEach {
            val backupRecordList = mViewModel.mFolderRecordMap[it]
            if (backupRecordList != null) {
                for (record in backupRecordList) {
                    try {
                        MediaStore.getDocumentUri(
                            this,
                            record.mediaStoreUri
                        )
                        break
                    } catch (e: SecurityException) {
                        val mediaPathHelper =
                            MediaPathHelper.fromCustomizedPath(
                                record.path
                            )
                        DialogHelper.showGainPermissionDialog(
                            this,
                            DIALOG_GRANT_PERMISSION,
                            mediaPathHelper.isInPrimaryStorage
                        )
                        return false
                    } catch (e: Exception) {
                        // Try the next record
                    }
                }
            }
        }
        return true
    }

    override fun onDestroy() {
        // Disposed before super so the subject no longer reaches this activity's adapter after
        // destruction.
        refreshAdapterPositionDisposable?.dispose()
        super.onDestroy()
    }

    companion object {
        /**
         * IDs used to tell dialogs apart in onDialogResult; DIALOG_PROGRESS tags the loading
         * dialog.
         */
        private const val DIALOG_PROGRESS = 0
        private const val DIALOG_RELEASE_SPACE = 1
        private const val DIALOG_GRANT_PERMISSION = 2

        /**
         * Builds a plain launch intent with no extras.
         */
        fun getIntent(context: Context): Intent {
            return Intent(context, PBReleaseSpaceActivity::class.java)
        }
    }
}
