/*
 * Runs one background worker thread that takes thumbnail tasks one at a time, gets each task's
 * source image, uploads a converted thumbnail, and then marks the task done or postpones it. Three
 * LiveData observers, registered at construction for uploader status, task count and run
 * permission, call tryStart or pause, so the worker yields while the media uploader is started or
 * uploading. An AtomicBoolean and a liveness check on the thread keep to one ContributionWork at a
 * time, and the thread clears the flag in onStopWork. Stopping is cooperative: pause interrupts
 * the thread, and checkInterrupted between steps turns an interrupt, or a long stay in background,
 * into an InterruptedException. checkFailure sorts each failure into either skip-and-mark-done or
 * postpone-and-stop, and reports a status to statusHelper.
 */
package com.zalvono.projectkailash.thumbcontributor

import android.content.Context
import android.system.ErrnoException
import android.system.OsConstants
import androidx.lifecycle.LiveData
import com.bumptech.glide.Glide
import com.zalvono.projectkailash.datasource.CertificateManager
import com.zalvono.projectkailash.datasource.glide.util.GlideExtensions
import com.zalvono.projectkailash.datasource.network.ConnectionManager
import com.zalvono.projectkailash.datasource.network.exception.ApiException
import com.zalvono.projectkailash.thumbcontributor.ui.ThumbContributorStatusHelper
import com.zalvono.projectkailash.upload.thumbnail.ThumbGenerationException
import com.zalvono.projectkailash.util.CrashlyticsUtil
import com.zalvono.projectkailash.util.isTrue
import com.zalvono.sylibx.applog.core.SyLog
import com.zalvono.sylibx.syhttp3.relay.RelayException
import com.zalvono.sylibx.symediauploader.core.SyMediaUploader
import com.zalvono.sylibx.symediauploader.core.util.ServiceStatus
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InterruptedIOException
import java.net.ConnectException
import java.net.NoRouteToHostException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject
import javax.inject.Singleton
import javax.net.ssl.SSLException
import javax.net.ssl.SSLHandshakeException
import javax.net.ssl.SSLPeerUnverifiedException
import org.apache.commons.lang3.exception.ExceptionUtils

/**
 * A singleton, so the observeForever registrations in init happen once and every caller shares one
 * worker flag and thread.
 */
@Singleton
class ThumbContributor @Inject constructor(
    private val prefManager: ThumbContributionPrefManager,
    private val taskCompletedHelper: ThumbContributionTaskCompletedHelper,
    private val taskProvider: ThumbContributionTaskProvider,
    private val certificateManager: CertificateManager,
    private val connectionManager: ConnectionManager,
    private val statusHelper: ThumbContributorStatusHelper
) {
    /**
     * The last started worker, kept so pause can interrupt it and so tryStart can refuse to start
     * a second thread while this one is still alive.
     */
    private var workThread: Thread? = null
    private val uploaderStatus = SyMediaUploader.getUploadStatus()
    private val isThreadRunning = AtomicBoolean(false)
    /**
     * Long.MAX_VALUE means the app is in foreground: currentTimeMillis minus MAX_VALUE is
     * negative, so the timeout check in checkInterrupted can never pass.
     */
    private var appOnBgTimeStamp = Long.MAX_VALUE

    init {
        uploaderStatus.observeForever {
            // When the uploader is active but statusHelper does not report working, neither branch
            // runs and the event is ignored.
            if (isWorking(uploaderStatus) && statusHelper.isWorking) {
                pause()
            } else if (!isWorking(uploaderStatus)) {
                tryStart()
            }
        }
        taskProvider.taskCount.observeForever {
            // A count of zero is ignored, because the worker ends its own run once the provider
            // has no task.
            if (it > 0) {
                tryStart()
            }
        }
        prefManager.allowRunWorker.observeForever {
            if (it) {
                tryStart()
            } else {
                pause()
            }
        }
    }

    fun isWorking(): Boolean {
        return isThreadRunning.get()
    }

    /**
     * isAppOnFg both clears the background timestamp and skips the isError gate, so coming to
     * foreground retries after an error; other callers stay blocked while the helper reports an
     * error.
     */
    fun tryStart(isAppOnFg: Boolean = false) {
        if (isAppOnFg) {
            resetAppOnBgTime()
        }
        if (isWorking(uploaderStatus) || !isTrue(prefManager.allowRunWorker.value)) {
            statusHelper.checkStopStatus()
            return
        }
        if (statusHelper.isError && !isAppOnFg) {
            return
        }
        // Only the caller that flips the flag from false starts a thread; onStopWork clears it at
        // the end of run, and it is cleared again here if the old thread has not yet exited.
        if (!isThreadRunning.getAndSet(true)) {
            // The previous thread was interrupted but has not reached onStopWork yet, so this
            // request is dropped, not queued; a later event or call has to start the worker again.
            if (workThread?.isAlive == true) {
                isThreadRunning.set(false)
                return
            }

            workThread = Thread(ContributionWork())
            workThread?.start()
        }
    }

    /**
     * Only sets the interrupt flag; the flag stays true until the worker notices at
     * checkInterrupted or through an InterruptedIOException and reaches onStopWork.
     */
    fun pause() {
        workThread?.interrupt()
    }

    /**
     * The worker keeps going after this call and stops at its first check more than
     * APP_BG_TIMEOUT_MILLIS later; only tryStart(true) clears the timestamp.
     */
    fun appOnBg() {
        appOnBgTimeStamp = System.currentTimeMillis()
    }

    private fun resetAppOnBgTime() {
        appOnBgTimeStamp = Long.MAX_VALUE
    }

    private fun isWorking(liveData: LiveData<ServiceStatus>): Boolean {
        return (liveData.value == ServiceStatus.STARTED
                || liveData.value == ServiceStatus.UPLOADING)
    }

    /**
     * A listed code counts as a failure of this task alone, so checkFailure marks the task done
     * and the loop goes on; any other code sets ERROR_API and ends the run.
     */
    private fun canKeepGoing(exception: ApiException): Boolean {
        return when (exception.errorCode) {
            105, 117, 120, 602, 801, 806 -> true

            else -> false
        }
    }

    companion object {
        private const val LOG_TAG = "ThumbContributorManager"
        /**
         * 3 * 60 * 1000 = 180000 ms.
         */
        private const val APP_BG_TIMEOUT_MILLIS = 3 * 60 * 1000 // 3min

    }

    /**
     * An inner class, so the runnable reads appOnBgTimeStamp and the injected helpers of the
     * enclosing instance.
     */
    inner class ContributionWork : Runnable {
        val context: Context = connectionManager.context

        /**
         * Runs in tryStart when the runnable is built, before the new thread starts.
         */
        init {
            taskCompletedHelper.clearRefreshLists()
        }

        /**
         * The loop ends on an interrupt or timeout, an empty provider, an unlinked connection, or
         * a failure that must be retried later; every exit goes through onStopWork.
         */
        override fun run() {
            statusHelper.setStatus(ServiceStatus.STARTED)
            while (true) {
                try {
                    checkInterrupted()
                } catch (e: InterruptedException) {
                    break
                }
                val currTask = taskProvider.task
                if (currTask == null) {
                    // No task left: asks the server for more and ends this run.
                    taskProvider.queryTasksFromServer()
                    break
                }

                var exception: Exception? = null
                try {
                    val origFile: File = try {
                        prepareOriginalFile(currTask)
                    } catch (ffe: FileNotFoundException) {
                        // Mapped to ThumbGenerationException so checkFailure treats a missing
                        // source as final and marks the task done instead of retrying it.
                        throw ThumbGenerationException.noSrcFile()
                    } catch (ioe: InterruptedIOException) {
                        // This catch must come before IOException. SocketTimeoutException is an
                        // InterruptedIOException, so a read timeout lands here; unless the thread
                        // was interrupted, it is rethrown and checkFailure maps it to NO_NETWORK.
                        checkInterrupted()
                        throw ioe
                    } catch (ioe: IOException) { //  android.system.ErrnoException: write failed: ENOSPC (No space left on device)
                        // A write that fails with ENOSPC becomes DeviceStorageFullException, which
                        // checkFailure reports as ERROR_STORAGE_FULL.
                        val errnoException = ioe.cause as? ErrnoException
                        throw if (errnoException != null && errnoException.errno == OsConstants.ENOSPC) {
                            DeviceStorageFullException()
                        } else {
                            ioe
                        }
                    }

                    // prepareOriginalFile writes nothing for videos, so this check is also what
                    // rejects a missing or empty file for them.
                    if (!origFile.exists() || origFile.length() == 0L) {
                        throw ThumbGenerationException.noSrcFile()
                    }

                    checkInterrupted()

                    connectionManager.uploadConvertedThumbnail(currTask.unitId, currTask.inTeamLib, origFile)

                    // An interrupt right after the upload skips the cache removal and the done
                    // mark, so checkFailure returns false and the task is postponed.
                    checkInterrupted()

                    ThumbContributorCacheUtils.removeCache(context, currTask.unitId, currTask.inTeamLib)
                } catch (e: Exception) {
                    exception = e
                }

                if (exception == null) {
                    taskProvider.markTaskDone(currTask.unitId)
                    taskCompletedHelper.onTaskDone(currTask)
                } else {
                    val msg = exception
                    // The stack trace is logged on a separate thread, and the worker does not wait
                    // for it.
                    Thread {
                        SyLog.d(
                            "ThumbContributor: " + ExceptionUtils.getStackTrace(
                                msg
                            )
                        )
                    }.start()
                    // Breaks without marking done or postponing, so the current task stays as it
                    // is for the next run.
                    if (!connectionManager.isLinked) {
                        // DSM unlinked, not thumbnail's problem, should not mark as done
                        break
                    }
                    // true marks the task done and the loop moves on to the next task; false
                    // postpones it and ends the run.
                    if (checkFailure(currTask, exception)) {
                        // Should not retry the task, mark as done
                        taskProvider.markTaskDone(currTask.unitId)
                    } else {
                        taskProvider.postponeCurrentTask()
                        break
                    }
                }
            }

            onStopWork()
        }

        private fun checkInterrupted() {
            // Thread.interrupted clears the flag. Example: appOnBg at t=0 and a check at t=180001
            // gives 180001 > 180000, so it throws.
            if (Thread.interrupted()) {
                throw InterruptedException()
            }
            if (System.currentTimeMillis() - appOnBgTimeStamp > APP_BG_TIMEOUT_MILLIS) {
                throw InterruptedException("App on background over 3 mins, terminate thumb contributor.")
            }
        }

        /**
         * For images, a Glide cache hit is copied over any existing file, and a miss falls back to
         * a network download into the same path.
         */
        private fun prepareOriginalFile(currTask: ThumbContributionTask): File {
            val origFile =
                ThumbContributorCacheUtils.getOrigFile(
                    context,
                    currTask.unitId,
                    currTask.inTeamLib
                )
            // Here we first try to GET from Glide disk Cache and COPY to CacheFolder.
            // If GET failed, use downloadUnitToFile() instead.
            if (!currTask.isVideo) {
                val f = tryGetFileFromGlideCache(currTask)
                if (f != null) {
                    f.copyTo(origFile, overwrite = true)
                } else {
                    connectionManager.downloadUnitToFile(currTask.unitId, currTask.inTeamLib, origFile)
                }
            }
            return origFile
        }

        /**
         * Looks up the unit's download URL in Glide's cache with a blocking call, which is why it
         * runs on the worker thread; a null result makes the caller download instead.
         */
        private fun tryGetFileFromGlideCache(currTask: ThumbContributionTask): File? {
            val downloadThumbUrl = connectionManager.composeDownloadUnitUrl(
                false,
                currTask.unitId,
                currTask.inTeamLib,
                null // don't care size
            )
            return GlideExtensions.blockingRetrieveFromCache(Glide.with(context), downloadThumbUrl)
        }


        /**
         * Returns true when the task should be given up and marked done, and false when the run
         * should stop and the task be retried later; only the false paths set a status.
         */
        private fun checkFailure(
            task: ThumbContributionTask,
            exception: Exception
        ): Boolean {
            if (exception is ThumbGenerationException) {
                val e: ThumbGenerationException = exception
                SyLog.d(e.generateAppLogMsg(task))
                CrashlyticsUtil.logException(
                    LOG_TAG,
                    e.generateCrashlyticsNonFatalMsg(task),
                    exception
                )
                if (e.needSetBroken) {
                    setThumbBroken(task)
                }
                return true
            }

            val status: ServiceStatus = when {
                exception is InterruptedException -> {
                    // An interrupt is not a task failure, so no status is set.
                    return false
                }
                exception is ApiException -> {
                    if (canKeepGoing(exception)) {
                        return true
                    }
                    statusHelper.setStatus(ServiceStatus.ERROR_API, exception)
                    return false
                }

                exception is ConnectException || exception is UnknownHostException ||
                exception is SocketTimeoutException || exception is NoRouteToHostException ||
                exception is RelayException
                -> ServiceStatus.NO_NETWORK

                exception is SSLHandshakeException || exception is SSLPeerUnverifiedException
                -> {
                    // The certificate manager is told only when determineCertificateError
                    // classifies the exception as a certificate problem.
                    if (CertificateManager.determineCertificateError(exception)) {
                        certificateManager.onOccurError(exception)
                        ServiceStatus.ERROR_CERTIFICATE_UNTRUSTED
                    } else {
                        ServiceStatus.ERROR_UNKNOWN
                    }
                }

                exception is SSLException
                -> {
                    // W/ckfinder: checkServer trustAnchors exception
                    // java.io.InterruptedIOException: Software caused connection abort
                    // W/TrustManagerImpl: Trust anchor for certificate not found
                    val msg = exception.message
                    // A connection aborted by software is reported as STOPPED, not as an error.
                    if (msg?.contains("Software caused connection abort") == true) {
                        ServiceStatus.STOPPED
                    } else {
                        ServiceStatus.ERROR_UNKNOWN
                    }
                }

                exception is SecurityException
                -> ServiceStatus.ERROR_NO_STORAGE_PERMISSION

                exception is DeviceStorageFullException
                -> ServiceStatus.ERROR_STORAGE_FULL

                else
                -> ServiceStatus.ERROR_UNKNOWN
            }

            statusHelper.setStatus(status, exception)
            return false
        }

        private fun setThumbBroken(task: ThumbContributionTask) {
            try {
                // Here we just ignore exception -
                // because it is "trying to set to broken"
                connectionManager.setConvertBroken(
                    task.unitId,
                    task.inTeamLib
                )
            } catch (ignore: Throwable) {
            }
        }

        private fun onStopWork() {
            // The flag is cleared last, so a tryStart during this cleanup finds it still true and
            // does nothing.
            taskCompletedHelper.onWorkStopped()
            statusHelper.checkStopStatus()
            isThreadRunning.set(false)
        }
    }

    /**
     * Raised only from the ENOSPC path in run, as an IOException subtype with no message.
     */
    private class DeviceStorageFullException : IOException()
}
