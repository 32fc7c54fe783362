/*
 * Keeps a de-duplicated list of media URIs to delete and a status LiveData. startService fills the
 * list and starts FreeUpSpaceService, which reads the list and reports its status back through
 * changeStatus.
 */
package com.zalvono.projectkailash.freeupspace

import android.content.Context
import android.net.Uri

import androidx.lifecycle.MutableLiveData

import com.zalvono.projectkailash.datasource.RequestStatus

object FreeUpSpaceManager {

    var uriList = arrayListOf<Uri>()

    var statusLiveData = MutableLiveData<RequestStatus>().apply {
        postValue(RequestStatus.idle)
    }

    fun startService(context: Context, selectedUriList: List<Uri>) {
        uriList.clear()
        selectedUriList.forEach {
            if (!uriList.contains(it)) {
                uriList.add(it)
            }
        }
        // An empty selection starts no service and leaves the status unchanged.
        if (uriList.size > 0) {
            context.startService(FreeUpSpaceService.getIntent(context))
            changeStatus(RequestStatus.busy)
        }
    }

    internal fun changeStatus(status: RequestStatus) {
        statusLiveData.postValue(status)
    }
}
