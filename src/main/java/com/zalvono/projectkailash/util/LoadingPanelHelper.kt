/*
 * Decides when the loading panel may be dismissed from two flags, database observed and server
 * fetch done; postServerDone publishes that decision through the LiveData, and resetProgressFlags
 * restarts the wait.
 */
package com.zalvono.projectkailash.util

import androidx.lifecycle.MutableLiveData
import javax.inject.Inject

class LoadingPanelHelper @Inject constructor() {
    /**
     * set to true when database has done observed
     */
    var isDatabaseObserved: Boolean = false
    var isFetchDataFromServerDone: Boolean = false

    val refreshLoadingPanelLiveData: MutableLiveData<Boolean> = MutableLiveData()
    var isFirstTimeInited: Boolean = true

    fun isViewInited(): Boolean {
        val isViewInited = isFetchDataFromServerDone && isDatabaseObserved
        if (isViewInited && isFirstTimeInited) {
            isFirstTimeInited = false
        }
        // Once both flags have been true together, isFirstTimeInited stays false and this returns
        // true even if a flag later drops, until resetProgressFlags runs.
        return isViewInited || !isFirstTimeInited
    }

    fun databaseObserved(list: List<Any>, markServerDoneIfNotEmpty: Boolean = true) {
        isDatabaseObserved = true
        // Non-empty local data is treated as server data already fetched, unless the caller opts
        // out.
        if (list.isNotEmpty() && markServerDoneIfNotEmpty) {
            isFetchDataFromServerDone = true
        }
    }

    fun resetProgressFlags() {
        isFirstTimeInited = true
        isFetchDataFromServerDone = false
        isDatabaseObserved = false
    }

    /**
     * after fetching mediaItems from server
     */
    fun postServerDone() {
        isFetchDataFromServerDone = true
        refreshLoadingPanelLiveData.postValue(isViewInited())
    }
}
