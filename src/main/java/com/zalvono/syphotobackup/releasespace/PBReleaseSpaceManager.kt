package com.zalvono.syphotobackup.releasespace

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.zalvono.syphotobackup.core.SyPhotoBackup
import com.zalvono.syphotobackup.util.ServiceStatus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Frees device space by deleting files that are already backed up (used where the platform lets
 * the app delete them directly). The status is STOP when idle and STARTED while deleting.
 */
object PBReleaseSpaceManager {
    private val _statusLiveData = MutableLiveData(ServiceStatus.STOP)
    val statusLiveData: LiveData<ServiceStatus> = _statusLiveData

    /**
     * Deletes the files in the background and marks each deleted one in the backup records. Files
     * that cannot be deleted are left as they are.
     */
    fun startService(selectedFileUriList: List<Uri>) {
        if (_statusLiveData.value != ServiceStatus.STOP) return
        _statusLiveData.value = ServiceStatus.STARTED
        GlobalScope.launch(Dispatchers.IO) {
            val resolver = SyPhotoBackup.appContext.contentResolver
            selectedFileUriList.forEach { uri ->
                try {
                    if (resolver.delete(uri, null, null) > 0) {
                        SyPhotoBackup.getBackupDbManager().markPhotoDeleted(uri, true)
                    }
                } catch (e: Exception) {
                    // Not deletable (e.g. no permission): keep it.
                }
            }
            _statusLiveData.postValue(ServiceStatus.STOP)
        }
    }
}
