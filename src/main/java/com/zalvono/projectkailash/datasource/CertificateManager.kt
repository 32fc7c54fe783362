/*
 * Tracks the last TLS certificate failure and drives recovery from it. onOccurError stores the
 * error, posts true to the LiveData and halts uploads. handleCertificateError later lets the user
 * decide through CertificateUtil, and trusting (or force) runs resolve. resolve re-logs in, clears
 * the state and restarts uploads on an IO coroutine.
 */
package com.zalvono.projectkailash.datasource

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import com.zalvono.projectkailash.datasource.network.ConnectionManager
import com.zalvono.projectkailash.photobackup.service.BackupCheckJobService
import com.zalvono.projectkailash.ui.main.CertificateManageActivity
import com.zalvono.projectkailash.upload.UploadTaskManager
import com.zalvono.projectkailash.util.SnackbarHelper
import com.zalvono.projectkailash.util.isTrue
import com.zalvono.sylibx.applog.core.SyLog
import com.zalvono.sylibx.sycertificatemanager.util.AbstractCertificateUtil
import com.zalvono.sylibx.sycertificatemanager.util.CertificateUtil
import com.zalvono.sylibx.syhttp3.exceptions.IQcServerSSLException
import com.zalvono.sylibx.symediauploader.core.SyMediaUploader
import com.zalvono.sylibx.symediauploader.core.UploadFailReason
import com.zalvono.sylibx.symediauploader.core.util.ServiceStatus
import java.io.EOFException
import javax.inject.Inject
import javax.inject.Singleton
import javax.net.ssl.SSLHandshakeException
import javax.net.ssl.SSLPeerUnverifiedException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

@Singleton
class CertificateManager @Inject constructor(
    private val connectionManager: ConnectionManager,
    private val uploadTaskManager: UploadTaskManager
) {
    // Create a mutable LiveData object to monitor certificate error status
    var isCertificateErrorLiveData = MutableLiveData<Boolean>()

    /**
     * Set by onOccurError and cleared only through clear; handleCertificateError reads it.
     */
    private var currentError: Throwable? = null

    fun onOccurError(error: Throwable) {
        currentError = error
        isCertificateErrorLiveData.postValue(true)
        // Uploads stop with reason CERTIFICATE_UNTRUSTED until resolve restarts them.
        uploadTaskManager.pauseBackupAndStopAllTasks(UploadFailReason.CERTIFICATE_UNTRUSTED)
        SyMediaUploader.setStatusMainThread(ServiceStatus.ERROR_CERTIFICATE_UNTRUSTED)
    }

    fun handleCertificateError(activity: AppCompatActivity, force: Boolean = false, callback: AbstractCertificateUtil.CallBack? = null) {
        val error = currentError
        // Only handshake or unverified-peer errors that are not IQcServerSSLException open the
        // trust flow.
        if (error != null && determineCertificateError(error)) {
            CertificateUtil.handleCertificateError(error, activity, object : AbstractCertificateUtil.CallBack {
                override fun trust() {
                    resolve()
                    // resolve runs before the caller's trust callback, but its work continues in
                    // the background.
                    callback?.trust()
                }

                override fun unTrust() {
                    callback?.unTrust()
                }
            }, CertificateManageActivity::class.java)
        } else if (force) {
            // Force resolving even if there is no certificate error
            resolve()
        }
    }

    private fun resolve() {
        GlobalScope.launch(Dispatchers.IO) {
            try {
                SyLog.d("Certificate error resolved.")
                connectionManager.tryReLogin()
                // clear runs only after tryReLogin returns; if the re-login throws, the error
                // stays stored, the LiveData stays true and a snackbar shows the failure.
                clear()
                SyMediaUploader.resetUploaderStatus()
                uploadTaskManager.loadAllTasksAndStartUpload(true)
                BackupCheckJobService.scheduleIfNotRunning(connectionManager.context)
            } catch (throwable: Throwable) {
                SyLog.e("Certificate error resolved failed", throwable)
                SnackbarHelper.showError(throwable)
            }
        }
    }

    fun clear() {
        currentError?.let {
            // False is posted only when an error was stored, so repeated clears post nothing.
            isCertificateErrorLiveData.postValue(false)
            currentError = null
        }
    }

    companion object {
        fun determineCertificateError(throwable: Throwable): Boolean {
            return (throwable is SSLHandshakeException || throwable is SSLPeerUnverifiedException) && throwable !is IQcServerSSLException
        }

        /**
         * True only for an SSLHandshakeException whose cause is an EOFException with "connection
         * closed" in its message, e.g. cause EOFException("connection closed by peer"); any other
         * type or a null cause gives false.
         */
        fun determineHandshakeConnectionClosed(throwable: Throwable): Boolean {
            val exception = throwable as? SSLHandshakeException
            return exception?.cause?.let {
                it is EOFException && it.message?.contains("connection closed").isTrue()
            } ?: false
        }
    }
}
