package com.zalvono.projectkailash.ui.smartalbum

import androidx.lifecycle.MutableLiveData
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Whether a change to the people (rename, merge, separate, hide) is running, for the screens that
 * show a progress dialog meanwhile.
 */
@Singleton
class PersonProgressStatusHelper @Inject constructor() {

    enum class ProgressStatus {
        BUSY,
        IDLE
    }

    val reqStatusLiveData = MutableLiveData(ProgressStatus.IDLE)

    @Volatile
    private var status = ProgressStatus.IDLE

    val isIdle: Boolean
        get() = status == ProgressStatus.IDLE

    fun postBusy() {
        status = ProgressStatus.BUSY
        reqStatusLiveData.postValue(ProgressStatus.BUSY)
    }

    fun postIdle() {
        status = ProgressStatus.IDLE
        reqStatusLiveData.postValue(ProgressStatus.IDLE)
    }
}
