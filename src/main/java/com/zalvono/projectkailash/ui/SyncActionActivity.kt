/*
 * Drives a deletion-type sync action through its SyncStep stages, with subclasses supplying
 * postSyncApi and onSyncActionDone. checkSyncStep may first show the deletion-rule dialog; then
 * doSyncStep acts on the current step by asking for confirmation, posting the subclass request, or
 * launching a system trash request for on-device images. Results come back through
 * reqStatLiveData, which onStart binds: a success advances the action with proceed and runs the
 * next step, and a failure ends it. The action and status stream are read through overridable
 * properties, so subclasses can change where they come from.
 */
package com.zalvono.projectkailash.ui

import android.content.IntentSender
import android.os.Bundle
import android.provider.MediaStore
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.MutableLiveData
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.datasource.PreferenceManager
import com.zalvono.projectkailash.datasource.RequestStatus
import com.zalvono.projectkailash.datasource.sync.SyncAction
import com.zalvono.projectkailash.datasource.sync.SyncStep
import com.zalvono.projectkailash.datasource.sync.mapToUriList
import com.zalvono.projectkailash.ui.main.DeletionSettingsDialog
import com.zalvono.projectkailash.util.DialogHelper
import com.zalvono.projectkailash.util.isFalse
import com.zalvono.projectkailash.widget.SimpleAlertDialog
import com.zalvono.projectkailash.datasource.SelectionModeManager
import com.zalvono.projectkailash.datasource.selectionmode.SelectionModeScopeProvider
import com.zalvono.sylibx.syserviceutil.common.SdkChecker
import javax.inject.Inject

abstract class SyncActionActivity : BaseActivity() {
    /**
     * Set in onCreate. LiveData delivers to the status observer only once the activity is started,
     * so the observer always finds it initialized.
     */
    private lateinit var mProgressDialog: SimpleAlertDialog

    @Inject
    lateinit var preferenceManager: PreferenceManager

    /**
     * If this is null, binding does nothing and no progress or step changes are observed.
     */
    protected open val reqStatLiveData: MutableLiveData<RequestStatus>?
        get() = selectionModeManager.reqStatLiveData

    protected open val currentSyncAction: SyncAction?
        get() = selectionModeManager.pendingSyncAction

    /**
     * Handles the user's answer to the system trash request. On approval, the step's items are
     * counted and the subclass request is posted. On refusal, the action ends with its count so
     * far and no error. It is registered as a field initializer because the activity result API
     * requires registration before the activity starts.
     */
    private val deleteUrisLauncher: ActivityResultLauncher<IntentSenderRequest> = registerForActivityResult(
        ActivityResultContracts.StartIntentSenderForResult()) { result: ActivityResult ->
        val curSyncAction = currentSyncAction ?: return@registerForActivityResult

        if (result.resultCode == RESULT_OK) {
            curSyncAction.accumulateCurrentStepItemCount()
            postSyncApi()
        } else {
            onSyncActionDone(curSyncAction.processedCount, null)
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val message = getString(R.string.processing)
        mProgressDialog = SimpleAlertDialog.createProgressDialog(DIALOG_BUSY_PROGRESS_DIALOG, message)
    }

    override fun onStart() {
        super.onStart()
        bindReqStatLiveData()
    }

    protected fun bindReqStatLiveData() {
        // Removing first keeps repeated binds, from onStart or from a fragment attaching, from
        // stacking observers on this stream.
        reqStatLiveData?.removeObservers(this)
        reqStatLiveData?.observe(this) { reqStat ->
            // 1: in progress, 2: succeeded, 3: failed
            when (reqStat.stat) {
                1 -> mProgressDialog.showIfNotShowing(supportFragmentManager)
                2 -> {
                    // A success completes the current step, so the action moves on; the next step
                    // may post another request, ask for confirmation or end the action.
                    toNextActionStep()
                    mProgressDialog.dismissIfShowing(supportFragmentManager)
                }
                3 -> {
                    // The failure is kept on the action, so an ON_DEVICE step reached later is
                    // skipped instead of deleting local images.
                    currentSyncAction?.throwable = reqStat.throwable
                    onSyncActionDone(currentSyncAction?.processedCount ?: 0, currentSyncAction?.throwable)
                    mProgressDialog.dismissIfShowing(supportFragmentManager)
                }
            }
        }
    }

    /**
     * Builds the pending delete action from the selection of this screen's scope; a screen that
     * is not a SelectionModeScopeProvider uses Mode.NONE.
     */
    protected open fun createDeleteAction(): SyncAction? {
        val mode = (this as? SelectionModeScopeProvider)?.key() ?: SelectionModeManager.Mode.NONE
        return selectionModeManager.createDeleteAction(mode)
    }

    protected abstract fun postSyncApi()
    protected abstract fun onSyncActionDone(processedCount: Int, throwable: Throwable?)

    fun checkSyncStep(force: Boolean = false) {
        // The rule dialog is shown only when media URI operations are supported, the call is not
        // forced, no local-photo deletion choice is stored, and isFalse does not hold for the
        // action's hasLocalImage. Its confirmation comes back through onDialogResult.
        if (SdkChecker.isSupportMediaUriOp() && !force && !preferenceManager.hasDeleteLocalPhotoFlag && !currentSyncAction?.hasLocalImage.isFalse()) {
            val dialog = DeletionSettingsDialog()
            dialog.show(this@SyncActionActivity, DIALOG_DELETE_RULE_SETTING)
            return
        }

        doSyncStep()
    }

    private fun doSyncStep() {
        val curSyncAction = currentSyncAction ?: return

        when (curSyncAction.currentStep) {
            // A step posts only after userConfirmed is set. The delete-files dialog sets it and
            // calls doSyncStep again. The step's item count is accumulated before posting.
            SyncStep.REMOTE -> if (curSyncAction.userConfirmed) {
                curSyncAction.accumulateCurrentStepItemCount()
                postSyncApi()
            } else {
                val size = curSyncAction.imagesToBeProcessed.size
                DialogHelper.showConfirmDeleteFilesDialog(this, DIALOG_DELETE_SELECTION_FILES, size)
            }

            // Local deletion runs only if no earlier step failed and the platform supports media
            // URI requests; otherwise this step is skipped.
            SyncStep.ON_DEVICE -> if (curSyncAction.throwable == null && SdkChecker.isSupportMediaUriOp()) {
                if (preferenceManager.deleteLocalPhoto) {
                    // With local deletion enabled, the images go to the system trash through a
                    // request the user approves, answered in deleteUrisLauncher, instead of the
                    // confirm dialog. A null URI list launches nothing.
                    val pendingUris = mapToUriList(curSyncAction.imagesToBeProcessed)
                    pendingUris?.let {
                        val intent = MediaStore.createTrashRequest(contentResolver, it, true)
                        try {
                            val intentSender = intent.intentSender
                            val request = IntentSenderRequest.Builder(intentSender).build()
                            deleteUrisLauncher.launch(request)
                        } catch (e: IntentSender.SendIntentException) {
                            e.printStackTrace()
                        }
                    }
                } else if (curSyncAction.userConfirmed) {
                    curSyncAction.accumulateCurrentStepItemCount()
                    postSyncApi()
                } else {
                    val size = curSyncAction.imagesToBeProcessed.size
                    DialogHelper.showConfirmDeleteFilesDialog(this, DIALOG_DELETE_SELECTION_FILES, size)
                }
            } else {
                toNextActionStep()
            }

            else -> onSyncActionDone(curSyncAction.processedCount, curSyncAction.throwable)
        }
    }

    private fun toNextActionStep() {
        val curSyncAction = currentSyncAction ?: return
        // Replaces the handled status with idle before proceed moves the action to its next step,
        // which doSyncStep then runs.
        reqStatLiveData?.postValue(RequestStatus.idle)
        curSyncAction.proceed()
        doSyncStep()
    }

    override fun onDialogResult(dialogID: Int, result: Int, extra: Bundle?) {
        val confirmed = result == RESULT_OK
        when (dialogID) {
            DIALOG_DELETE_SELECTION_FILES -> {
                if (confirmed) {
                    currentSyncAction?.userConfirmed = true
                    doSyncStep()
                } else {
                    // Declining ends the action with its processed count and no error.
                    onSyncActionDone(currentSyncAction?.processedCount ?: 0, null)
                }
            }

            DIALOG_DELETE_RULE_SETTING -> {
                if (confirmed) {
                    // Confirming the rule dialog builds a new pending delete action and continues
                    // only if one was created; declining does nothing.
                    if (createDeleteAction() != null) {
                        doSyncStep()
                    }
                }
            }

            else -> super.onDialogResult(dialogID, result, extra)
        }
    }

    companion object {
        /**
         * Dialog IDs that onDialogResult matches to route results.
         */
        const val DIALOG_DELETE_SELECTION_FILES: Int = -1

        private const val DIALOG_BUSY_PROGRESS_DIALOG = -2
    }
}
