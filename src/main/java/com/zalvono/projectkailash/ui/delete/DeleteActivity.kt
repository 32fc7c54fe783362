/*
 * Runs a multi-step delete of the current selection through dialogs only, then reports the outcome
 * to its caller as a stored record id. Launch options arrive as intent extras built by getIntent
 * and are copied into DeleteViewModel in onCreate. The first onResume starts the flow through
 * checkSyncStep, which may first ask for the local-deletion rule or the stack-flatten choice
 * before doSyncStep runs. doSyncStep dispatches on the action's current SyncStep, and a done
 * status on reqStatLiveData advances it through toNextActionStep. The flow ends in
 * onSyncActionDone, which stores a result and finishes, or in onSyncActionCanceled.
 */
package com.zalvono.projectkailash.ui.delete

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentSender
import android.os.Bundle
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.annotation.StringRes
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.databinding.ActivityOperationBinding
import com.zalvono.projectkailash.datasource.PreferenceManager
import com.zalvono.projectkailash.datasource.RequestStatus
import com.zalvono.projectkailash.datasource.SelectionModeManager.DeleteItemsCallback
import com.zalvono.projectkailash.datasource.SelectionModeManager.Mode
import com.zalvono.projectkailash.datasource.database.entity.ImageTable
import com.zalvono.projectkailash.datasource.item.IFolderItem
import com.zalvono.projectkailash.datasource.sync.SyncStep
import com.zalvono.projectkailash.datasource.sync.mapToUriList
import com.zalvono.projectkailash.ui.BaseActivity
import com.zalvono.projectkailash.ui.StackOpBottomSheet
import com.zalvono.projectkailash.ui.main.DeletionSettingsDialog
import com.zalvono.projectkailash.ui.operation.ImageOp
import com.zalvono.projectkailash.util.DialogHelper
import com.zalvono.projectkailash.util.MediaStoreRequestHelper
import com.zalvono.projectkailash.util.MediaStoreRequestHelper.RequestResult
import com.zalvono.projectkailash.util.SnackbarHelper
import com.zalvono.projectkailash.widget.SimpleAlertDialog
import com.zalvono.sylibx.syserviceutil.common.SdkChecker
import javax.inject.Inject
import org.greenrobot.eventbus.EventBus

class DeleteActivity : BaseActivity(), StackOpBottomSheet.Callback {

    private val mViewModel: DeleteViewModel by viewModels { viewModelFactory }

    @Inject
    lateinit var preferenceManager: PreferenceManager

    private val reqStatLiveData get() = mViewModel.reqStatLiveData

    private lateinit var mBinding: ActivityOperationBinding
    private lateinit var mProgressDialog: SimpleAlertDialog

    /**
     * Registered as a field initializer because activity result launchers must be registered
     * before the activity is started. RESULT_OK means the user accepted the system trash request,
     * so the selection's records are deleted next; any other code skips straight to the next step.
     */
    private val deleteUrisLauncher = registerForActivityResult(
        ActivityResultContracts.StartIntentSenderForResult()
    ) { result ->
        if (result.resultCode == RESULT_OK) {
            deleteSelectionItemsAfterLocalStep()
        } else {
            toNextActionStep()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The mode travels as an enum ordinal; a missing extra falls back to the ordinal of
        // Mode.NONE. This key is later handed to createDeleteAction.
        mViewModel.key = Mode.getFromOrdinal(
            intent.getIntExtra(
                KEY_SELECTION_MODE_KEY,
                Mode.NONE.ordinal
            )
        )

        // Set only when the caller passed a value, so an absent extra keeps the view model's own
        // value; needCheckFlattenDelete treats null as undecided.
        if (intent.hasExtra(KEY_NEED_FLATTEN)) {
            mViewModel.needFlattenStack = intent.getBooleanExtra(KEY_NEED_FLATTEN, false)
        }

        // The default of true matches the default in getIntent.
        mViewModel.needCheckType2DeleteBoth =
            intent.getBooleanExtra(KEY_NEED_CHECK_TYPE2_DELETE_BOTH, true)

        if (intent.hasExtra(KEY_DELETE_CONFIRM_MSG_ID)) {
            mViewModel.deleteConfirmMsgId =
                intent.getIntExtra(KEY_DELETE_CONFIRM_MSG_ID, -1)
        }

        mBinding = ActivityOperationBinding.inflate(layoutInflater)
        setContentView(mBinding.root)

        val processingText = getString(R.string.processing)
        // Created once here and shown or dismissed by the reqStatLiveData observer.
        mProgressDialog = SimpleAlertDialog.createProgressDialog(
            DIALOG_BUSY_PROGRESS_DIALOG,
            processingText
        )

        initViewModel()
    }

    private fun initViewModel() {
        mViewModel.init()
    }

    override fun onStart() {
        super.onStart()
        bindReqStatLiveData()
    }

    override fun onResume() {
        super.onResume()

        EventBus.getDefault().unregister(this)

        // The flag lives in the view model, so it survives configuration changes and later
        // resumes, such as returning from the system trash dialog, and the flow starts only once.
        if (!mViewModel.syncActionStarted) {
            mViewModel.syncActionStarted = true
            checkSyncStep()
        }
    }

    // region binding stuffs
    private fun bindReqStatLiveData() {
        // onStart runs after every stop, and each pass creates a new lambda; removing first keeps
        // a single observer, so one done status can't call toNextActionStep twice. A fresh
        // observer also receives the latest value at once.
        reqStatLiveData.removeObservers(this)
        reqStatLiveData.observe(this) { reqStat ->
            when (reqStat.stat) {
                // in progress
                1 -> {
                    mProgressDialog.showIfNotShowing(supportFragmentManager)
                }
                // done
                2 -> {
                    // toNextActionStep resets the status to idle and runs the next step before the
                    // dialog goes away.
                    toNextActionStep()
                    mProgressDialog.dismissIfShowing(supportFragmentManager)
                }
                // failed
                3 -> {
                    reqStat.throwable?.let {
                        SnackbarHelper.showErrorSticky(it)
                        // Recorded on the current action before onSyncActionDone(false) stores the
                        // result.
                        mViewModel.currentSyncAction?.throwable = it
                    }
                    mProgressDialog.dismissIfShowing(supportFragmentManager)
                    onSyncActionDone(false)
                }
            }
        }
    }
    // endregion

    private fun checkSyncStep(force: Boolean = false) {
        // The deletion-rule dialog appears only when needCheckDeleteLocal is true, the platform
        // supports media URI operations and force is false; its answer returns in onDialogResult
        // under DIALOG_DELETE_RULE_SETTING.
        if (needCheckDeleteLocal() && SdkChecker.isSupportMediaUriOp() && !force) {
            // As local delete not decided, show dialog
            DeletionSettingsDialog().show(this, DIALOG_DELETE_RULE_SETTING)
            return
        }

        // The flatten choice is asked only after the deletion rule is settled; the sheet answers
        // through onTargetsDecided and onSheetDismiss, and the latter calls back into this method.
        if (needCheckFlattenDelete()) {
            val config = mViewModel.getActionConfig(this)
            StackOpBottomSheet.showIfNotShowing(config, supportFragmentManager)
        } else {
            doSyncStep()
        }
    }


    /**
     * True only when no local-deletion preference is stored yet, the caller asked for this check
     * and the current action has a local image; a null action gives false.
     */
    private fun needCheckDeleteLocal(): Boolean {
        return !preferenceManager.hasDeleteLocalPhotoFlag &&
                mViewModel.needCheckType2DeleteBoth &&
                mViewModel.currentSyncAction?.hasLocalImage == true
    }

    /**
     * Once onTargetsDecided stores a value, this turns false and checkSyncStep goes on to
     * doSyncStep.
     */
    private fun needCheckFlattenDelete(): Boolean {
        return mViewModel.currentSyncAction?.hasGroupedImage == true &&
                mViewModel.needFlattenStack == null
    }

    /**
     * Each call handles one step of the current action and returns; the next call comes from
     * toNextActionStep, the trash launcher or the confirmation dialog. With no current action
     * nothing happens.
     */
    private fun doSyncStep() {
        mViewModel.currentSyncAction?.run {
            when (currentStep) {
                SyncStep.ON_DEVICE -> {

                    // A step that already failed, or a platform without media URI operations,
                    // skips device deletion entirely.
                    if (throwable != null || !SdkChecker.isSupportMediaUriOp()) {
                        toNextActionStep()
                        return
                    }

                    // With local deletion enabled, files go to the trash through a system request
                    // instead of the confirmation dialog; the return below keeps this path from
                    // also reaching the userConfirmed branch.
                    if (preferenceManager.deleteLocalPhoto) {
                        val uris = imagesToBeProcessed.mapToUriList()
                        if (uris != null) {
                            // Success carries a pending intent the user must approve, Empty means
                            // there is nothing to ask so the records are deleted directly, and
                            // Failed shows the error and ends the run unsuccessfully.
                            when (val result = MediaStoreRequestHelper.createTrashRequest(
                                contentResolver,
                                uris,
                                true
                            )) {
                                is RequestResult.Success -> {
                                    try {
                                        val sender = result.pendingIntent.intentSender
                                        val request = IntentSenderRequest.Builder(sender).build()
                                        deleteUrisLauncher.launch(request)
                                    } catch (e: IntentSender.SendIntentException) {
                                        e.printStackTrace()
                                        onSyncActionDone(false)
                                    }
                                }

                                is RequestResult.Empty -> {
                                    deleteSelectionItemsAfterLocalStep()

                                }

                                is RequestResult.Failed -> {
                                    SnackbarHelper.showErrorSticky(result.throwable)
                                    onSyncActionDone(false)
                                }
                            }
                        } else {
                            // No URI list could be built from the images, so the device step is
                            // skipped.
                            toNextActionStep()
                        }
                        return
                    }

                    // The first pass shows the confirmation dialog; a positive answer sets
                    // userConfirmed and calls back into this method, which then counts and deletes
                    // the items.
                    if (userConfirmed) {
                        accumulateCurrentStepItemCount()
                        // Only failure finishes here; success records the items, and advancing is
                        // left to the reqStatLiveData observer, which calls toNextActionStep on
                        // the done state.
                        mViewModel.deleteSelectionItems(object : DeleteItemsCallback {
                            override fun onSuccess(
                                deletedItemSet: Set<IFolderItem>,
                                duplicatedItemSet: Set<ImageTable>
                            ) {
                                mViewModel.addProcessedItems(deletedItemSet, duplicatedItemSet)
                            }

                            override fun onError() {
                                onSyncActionDone(false)
                            }
                        })
                    } else {
                        DialogHelper.showConfirmDeleteFilesDialog(
                            this@DeleteActivity, DIALOG_DELETE_SELECTION_FILES,
                            imagesToBeProcessed.size, mViewModel.deleteConfirmMsgId
                        )
                    }
                }

                // Same confirm-then-delete sequence as the on-device branch, without the failure
                // and platform checks.
                SyncStep.REMOTE -> {
                    if (userConfirmed) {
                        accumulateCurrentStepItemCount()
                        mViewModel.deleteSelectionItems(object : DeleteItemsCallback {
                            override fun onSuccess(
                                deletedItemSet: Set<IFolderItem>,
                                duplicatedItemSet: Set<ImageTable>
                            ) {
                                mViewModel.addProcessedItems(deletedItemSet, duplicatedItemSet)
                            }

                            override fun onError() {
                                onSyncActionDone(false)
                            }
                        })
                    } else {
                        DialogHelper.showConfirmDeleteFilesDialog(
                            this@DeleteActivity, DIALOG_DELETE_SELECTION_FILES,
                            imagesToBeProcessed.size, mViewModel.deleteConfirmMsgId
                        )
                    }
                }

                else -> {
                    // Any step other than ON_DEVICE and REMOTE ends the flow and records it as
                    // successful.
                    onSyncActionDone(true)
                }
            }
        }
    }

    /**
     * Deletes the selection's records after the device step, reached from an accepted trash
     * request or the Empty case; unlike the confirmed branches it skips
     * accumulateCurrentStepItemCount.
     */
    private fun deleteSelectionItemsAfterLocalStep() {
        mViewModel.deleteSelectionItems(object : DeleteItemsCallback {
            override fun onSuccess(
                deletedItemSet: Set<IFolderItem>,
                duplicatedItemSet: Set<ImageTable>
            ) {
                mViewModel.addProcessedItems(deletedItemSet, duplicatedItemSet)
            }

            override fun onError() {
                onSyncActionDone(false)
            }
        })
    }

    /**
     * Posting idle replaces the done status that triggered this call. Then proceed is called on
     * the action and doSyncStep handles whatever step it is left at. With no action, nothing
     * happens.
     */
    private fun toNextActionStep() {
        if (mViewModel.currentSyncAction != null) {
            reqStatLiveData.postValue(RequestStatus.idle)
            mViewModel.currentSyncAction!!.proceed()
            doSyncStep()
        }
    }

    override fun onDialogResult(dialogID: Int, result: Int, extra: Bundle?) {
        // Only the positive button counts as confirmation; every other result cancels.
        val confirmed = (result == DialogInterface.BUTTON_POSITIVE)

        when (dialogID) {
            DIALOG_DELETE_SELECTION_FILES -> {
                if (confirmed) {
                    mViewModel.currentSyncAction?.userConfirmed = true
                    doSyncStep()
                } else {
                    onSyncActionCanceled()
                }
            }
            DIALOG_DELETE_RULE_SETTING -> {
                if (confirmed) {
                    // The delete action is built again for the same mode. checkSyncStep runs
                    // without force, so the rule dialog appears again unless needCheckDeleteLocal
                    // now returns false.
                    val action =
                        selectionModeManager.createDeleteAction(mViewModel.key)
                    if (action != null) {
                        checkSyncStep()
                    }
                } else {
                    onSyncActionCanceled()
                }
            }

            else -> {
                super.onDialogResult(dialogID, result, extra)
            }
        }
    }

    private fun onSyncActionCanceled() {
        // No data is attached, so getResultRecord returns null for a cancel.
        setResult(RESULT_CANCELED)
        finish()
    }

    /**
     * The result code is RESULT_OK for both outcomes; success is kept inside the stored record,
     * whose id the caller reads back with getResultRecord.
     */
    private fun onSyncActionDone(success: Boolean) {
        mViewModel.onDeleteCompleted()
        reqStatLiveData.postValue(RequestStatus.idle)

        val recordId = mViewModel.insertOpResult(success)

        setResult(RESULT_OK, composeResultData(recordId))

        finish()
    }

    override fun onTargetsDecided(op: ImageOp, flatten: Boolean) {
        // Storing a value makes needCheckFlattenDelete false; the flow continues from
        // onSheetDismiss.
        mViewModel.needFlattenStack = flatten
    }

    override fun onSheetDismiss() {
        if (mViewModel.needFlattenStack == null) {
            // Sheet dismissed without a decision; cancel the op.
            finish()
        } else {
            // With a decision stored, checkSyncStep now skips the sheet.
            checkSyncStep()
        }
    }

    companion object {
        /**
         * Keys are private, so these extras are written only through getIntent and read in
         * onCreate.
         */
        private const val KEY_SELECTION_MODE_KEY = "key"
        private const val KEY_NEED_FLATTEN = "needFlatten"
        private const val KEY_NEED_CHECK_TYPE2_DELETE_BOTH = "needCheckType2DeleteBoth"
        private const val KEY_DELETE_CONFIRM_MSG_ID = "deleteConfirmMsgId"

        private const val KEY_RESULT_RECORD_ID = "result_record_id"

        /**
         * Dialog ids routed back through onDialogResult; the busy id tags the progress dialog.
         */
        const val DIALOG_DELETE_SELECTION_FILES = -1
        private const val DIALOG_BUSY_PROGRESS_DIALOG = -2

        /**
         * Nullable options are written only when given, so the hasExtra checks in onCreate can
         * tell an omitted option from a given one; needFlatten = null leaves needFlattenStack at
         * the view model's own value.
         */
        fun getIntent(
            ctx: Context,
            key: Mode,
            needFlatten: Boolean? = null,
            needCheckT2DelBoth: Boolean = true,
            @StringRes deleteConfirmMsgId: Int? = null
        ): Intent {
            val intent = Intent(ctx, DeleteActivity::class.java)
            intent.putExtra(KEY_SELECTION_MODE_KEY, key.ordinal)
            if (needFlatten != null) {
                intent.putExtra(KEY_NEED_FLATTEN, needFlatten)
            }
            intent.putExtra(KEY_NEED_CHECK_TYPE2_DELETE_BOTH, needCheckT2DelBoth)

            if (deleteConfirmMsgId != null) {
                intent.putExtra(KEY_DELETE_CONFIRM_MSG_ID, deleteConfirmMsgId)
            }
            return intent
        }

        private fun composeResultData(id: Long): Intent {
            val intent = Intent()
            intent.putExtra(KEY_RESULT_RECORD_ID, id)
            return intent
        }

        /**
         * A null intent gives null without calling DeleteOpManager; a missing id becomes -1 and is
         * still passed to getResult.
         */
        fun getResultRecord(intent: Intent?): DeleteOpManager.Result? {
            return if (intent != null) {
                val id = intent.getLongExtra(KEY_RESULT_RECORD_ID, -1)
                DeleteOpManager
                    .getResult(id)
            } else null
        }
    }
}
