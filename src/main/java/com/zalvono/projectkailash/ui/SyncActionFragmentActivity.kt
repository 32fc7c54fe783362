/*
 * Routes SyncActionActivity's status stream, current action and callbacks to the one registered
 * SyncActionFragment. With no fragment registered, these properties are null, so binding and
 * stepping do nothing and the callbacks are dropped.
 */
package com.zalvono.projectkailash.ui

import androidx.lifecycle.MutableLiveData
import com.zalvono.projectkailash.datasource.RequestStatus
import com.zalvono.projectkailash.datasource.sync.SyncAction

open class SyncActionFragmentActivity : SyncActionActivity() {
    private var syncActionFragment: SyncActionFragment? = null

    override val reqStatLiveData: MutableLiveData<RequestStatus>?
        get() = syncActionFragment?.reqStatLiveData

    override val currentSyncAction: SyncAction?
        get() = syncActionFragment?.currentSyncAction

    fun onSyncFragmentAttached(f: SyncActionFragment) {
        syncActionFragment = f
        // Rebinding makes the observer follow the new fragment's status stream.
        bindReqStatLiveData()
    }

    fun onSyncFragmentDetached(f: SyncActionFragment) {
        // A fragment that was already replaced leaves the newer registration in place.
        if (syncActionFragment == f) {
            syncActionFragment = null
        }
    }

    override fun postSyncApi() {
        syncActionFragment?.postSyncApi()
    }

    override fun onSyncActionDone(processedCount: Int, throwable: Throwable?) {
        syncActionFragment?.onSyncActionDone(processedCount, throwable)
    }
}
