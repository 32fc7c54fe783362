/*
 * Polls the people-migration status from ConnectionManager on an IO coroutine and publishes
 * changes through a LiveData to observers bound to a lifecycle owner. startObserve launches the
 * polling job unless one is already running for the same inTeamLib value. stopObserve cancels the
 * job, removes that owner's observers and clears the stored value. The wait between queries
 * doubles after each query and drops back to one second whenever the status changes.
 */
package com.zalvono.projectkailash.ui

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.zalvono.projectkailash.datasource.network.ConnectionManager
import com.zalvono.projectkailash.datasource.network.vo.PeopleMigrationStatusVo
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class PeopleMigrationStatusHelper @Inject constructor(
    private val connectionManager: ConnectionManager
) {
    private var mJob: Job? = null
    private var mInTeamLib = false
    private var period = 1
    private val statusLiveData = MutableLiveData<PeopleMigrationStatusVo.Data>()

    fun startObserve(
        inTeamLib: Boolean,
        scope: CoroutineScope,
        owner: LifecycleOwner,
        observer: Observer<PeopleMigrationStatusVo.Data>
    ) {
        if (inTeamLib != mInTeamLib || mJob == null) {
            // A restart clears the stored value, so after it the first non-null status always
            // counts as a change and is posted.
            stopObserve(owner)

            mInTeamLib = inTeamLib
            // The loop reads mInTeamLib on each query, so it must be set before launch.
            mJob = scope.launch(Dispatchers.IO) {
                updateStatusPeriodically()
            }
        }

        statusLiveData.observe(owner, observer)
    }

    fun stopObserve(owner: LifecycleOwner) {
        mJob?.cancel()
        mJob = null
        statusLiveData.removeObservers(owner)
        statusLiveData.value = null
    }

    private suspend fun updateStatusPeriodically() {
        resetPeriod()

        while (true) {
            try {
                val status = connectionManager.getPeopleMigrationStatus(mInTeamLib)

                if (status != statusLiveData.value) {
                    resetPeriod()
                    statusLiveData.postValue(status)
                }
            } catch (th: Throwable) {
                // query failed; try again after the next delay
            }
            delayForNextQuery()
        }
    }

    private fun resetPeriod() {
        period = 1
    }

    private suspend fun delayForNextQuery() {
        // The delays run 1, 2, 4, and so on up to 64 seconds, then 128 seconds, and stay at 128
        // until a status change resets the period.
        delay(period * 1000L)
        if (period < MAX_PERIOD) {
            period *= 2
        }
    }

    companion object {
        private const val MAX_PERIOD = 128
    }
}
