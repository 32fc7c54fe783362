/*
 * Lets a fragment own a sync action while its host SyncActionFragmentActivity runs the steps.
 * Attaching registers the fragment with that host, which then reads this fragment's status stream
 * and action and forwards postSyncApi and onSyncActionDone back here. Detaching unregisters it.
 */
package com.zalvono.projectkailash.ui

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.zalvono.projectkailash.datasource.RequestStatus
import com.zalvono.projectkailash.datasource.sync.SyncAction

abstract class SyncActionFragment : BaseFragment() {
    private val syncActionActivity: SyncActionFragmentActivity?
        get() = activity as? SyncActionFragmentActivity

    open val reqStatLiveData: MutableLiveData<RequestStatus>?
        get() = selectionModeManager.reqStatLiveData

    open val currentSyncAction: SyncAction?
        get() = selectionModeManager.pendingSyncAction

    override fun onAttach(context: Context) {
        super.onAttach(context)
        syncActionActivity?.onSyncFragmentAttached(this)
    }

    override fun onDetach() {
        syncActionActivity?.onSyncFragmentDetached(this)
        super.onDetach()
    }

    abstract fun postSyncApi()
    abstract fun onSyncActionDone(processedCount: Int, throwable: Throwable?)

    /**
     * Does nothing when the host is not a SyncActionFragmentActivity.
     */
    protected fun checkSyncStep() {
        syncActionActivity?.checkSyncStep()
    }
}
