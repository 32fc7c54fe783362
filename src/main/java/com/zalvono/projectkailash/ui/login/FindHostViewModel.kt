/*
 * Runs a FindHostTask and publishes the hosts it accepts as a sorted list through LiveData.
 * doFindHost starts a new task only when none is working, and it clears earlier results first.
 * When a task is already running it just re-posts what has been found so far. Each progress report
 * adds matching hosts to a set, where duplicates collapse according to DSInfo's equality. Every
 * report and the finish post the whole set again.
 */
package com.zalvono.projectkailash.ui.login

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.zalvono.projectkailash.datasource.DSInfo
import com.zalvono.sylib.libfindhost.core.data.model.NASInfo
import com.zalvono.sylib.libfindhost.core.util.FindHostTask
import javax.inject.Inject

class FindHostViewModel @Inject constructor(application: Application) : AndroidViewModel(application) {

    companion object {
        private const val OS_NAME_DSM = "DSM"
        private const val PHOTO_SUPPORTED_BUILD_VERSION = 41890
    }

    private var task: FindHostTask? = null
    private val liveData: MutableLiveData<List<DSInfo>> = MutableLiveData()
    private val infoSet: HashSet<DSInfo> = HashSet<DSInfo>()

    /**
     * True only while a task exists and reports that it is working.
     */
    private val isRunning: Boolean
        get() = task?.isWorking == true

    fun observe(lifecycleOwner: LifecycleOwner, observer: Observer<List<DSInfo>>) {
        liveData.observe(lifecycleOwner, observer)
    }

    fun doFindHost() {
        if (!isRunning) {
            val context = getApplication<Application>()
            infoSet.clear()
            task = FindHostTask(context, object : FindHostTask.Callback {
                override fun onUpdateFoundDevice(dsList: MutableList<NASInfo>?) {
                    dsList ?: return
                    infoSet.addAll(
                        dsList.filter {
                            // Keeps DSM hosts whose build is at least 41890; a build string that
                            // is not a number counts as 0 and is dropped, so "41890" passes and
                            // "41889" does not.
                            it.osName == OS_NAME_DSM && (it.buildVersion.toIntOrNull() ?: 0) >= PHOTO_SUPPORTED_BUILD_VERSION
                        }.map {
                            DSInfo(
                                it.dsName,
                                it.dsip,
                                it.dsmVersion,
                                it.buildVersion
                            )
                        }
                    )
                    post()
                }

                override fun onFindTaskFinished(isInterrupted: Boolean) {
                    post()
                }
            }).apply { this.startTask(context) }
        } else {
            post()
        }
    }

    private fun post() {
        // postValue can be called from any thread the task's callbacks run on; sorting needs
        // DSInfo to be Comparable and gives observers a stable order.
        liveData.postValue(infoSet.toList().sorted())
    }
}
