package com.zalvono.sylibx.symediauploader.core

import com.zalvono.sylibx.applog.core.SyLog
import com.zalvono.sylibx.symediauploader.core.SyMediaUploader.safeToList
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Runs upload tasks: a pre-processing stage with [preProcessingCount] slots, then an upload stage
 * with [uploadingCount] slots plus [fastLaneCount] more while the fast lane is on. At most
 * [maxRunningCount] tasks (plus the fast-lane slots) are taken at once. Running tasks are kept in
 * [SyMediaUploader.runningTaskSet]. When nothing is running and nothing is left, the callback is
 * told the upload stopped.
 */
internal class Pipeline(
    private val callback: UploadCallback,
    private val preProcessingCount: Int,
    private val uploadingCount: Int,
    private val maxRunningCount: Int,
    private val fastLaneCount: Int,
) {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val preProcessingSlots = Semaphore(preProcessingCount.coerceAtLeast(1))
    private val activeUploads = MutableStateFlow(0)
    private val fastLane = MutableStateFlow(false)
    private val runningCount = MutableStateFlow(0)

    /** Woken whenever a task ends, so the loop asks for the next item. */
    private val taskEnded = Channel<Unit>(Channel.CONFLATED)

    @Volatile
    private var loopJob: Job? = null

    /** Cleared before onUploadStopped, so the callback already sees the pipeline as idle. */
    @Volatile
    private var running = false

    @Volatile
    private var isShutdown = false

    /** Set when backup conditions fail: no new task is taken, the loop ends when idle. */
    @Volatile
    private var isDissatisfied = false

    fun isRunning(): Boolean = running

    /**
     * Starts the loop that keeps taking tasks from [next] while slots are free. [next] returns
     * null when nothing may start now.
     */
    fun runPipeline(next: () -> UploadTask?) {
        if (isShutdown || isRunning()) return
        isDissatisfied = false
        running = true
        loopJob = scope.launch {
            try {
                loop(next)
            } finally {
                running = false
            }
            if (!isShutdown) {
                SyLog.d("[Backup][Upload] Pipeline idle")
                callback.onUploadStopped()
            }
        }
    }

    private suspend fun CoroutineScope.loop(next: () -> UploadTask?) {
        while (isActive) {
            val task = if (isDissatisfied || runningCount.value >= runningLimit()) null else next()
            if (task != null) {
                start(task)
                continue
            }
            if (runningCount.value == 0) {
                if (!isDissatisfied && callback.needDelayServiceStop()) {
                    delay(POLL_INTERVAL)
                    continue
                }
                break
            }
            // Wait for a task to end, or poll again: a blocked item may become free.
            withTimeoutOrNull(POLL_INTERVAL) { taskEnded.receive() }
        }
    }

    private fun runningLimit(): Int = maxRunningCount + if (fastLane.value) fastLaneCount else 0

    private fun uploadLimit(fastLaneOn: Boolean): Int = uploadingCount + if (fastLaneOn) fastLaneCount else 0

    private fun start(task: UploadTask) {
        SyMediaUploader.runningTaskSet.add(task)
        runningCount.update { it + 1 }
        task.job = scope.launch {
            try {
                if (task.needsPreExecute() && !task.isCancelled) {
                    preProcessingSlots.withPermit { task.doPreExecute() }
                }
                if (!task.isCancelled) {
                    uploadSlot { task.doInBackground() }
                    if (!task.isCancelled) task.doPostExecute()
                }
                if (task.isCancelled) withContext(NonCancellable) { task.onCancelled() }
            } catch (e: CancellationException) {
                withContext(NonCancellable) { task.onCancelled() }
            } catch (e: Throwable) {
                if (task.isCancelled) {
                    withContext(NonCancellable) { task.onCancelled() }
                } else {
                    task.onError(e)
                }
            } finally {
                SyMediaUploader.runningTaskSet.remove(task)
                runningCount.update { it - 1 }
                taskEnded.trySend(Unit)
            }
        }
    }

    private suspend fun uploadSlot(block: suspend () -> Unit) {
        while (true) {
            combine(activeUploads, fastLane) { active, fast -> active < uploadLimit(fast) }.first { it }
            val active = activeUploads.value
            if (active < uploadLimit(fastLane.value) && activeUploads.compareAndSet(active, active + 1)) break
        }
        try {
            block()
        } finally {
            activeUploads.update { it - 1 }
        }
    }

    private inline fun MutableStateFlow<Int>.update(transform: (Int) -> Int) {
        while (true) {
            val current = value
            if (compareAndSet(current, transform(current))) return
        }
    }

    fun enableFastLane() {
        fastLane.value = true
    }

    fun disableFastLane() {
        fastLane.value = false
    }

    /**
     * Backup conditions (network, Wi-Fi, charging) no longer hold: the reason becomes the status,
     * running tasks are cancelled except those whose file is already sent, and no new task is
     * taken, so the loop ends once idle.
     */
    fun cancelDissatisfied() {
        val reason = SyMediaUploader.getDissatisfiedReason() ?: return
        SyLog.d("[Backup][Upload] Pipeline.cancelDissatisfied: $reason")
        isDissatisfied = true
        SyMediaUploader.setStatusMainThread(reason)
        SyMediaUploader.runningTaskSet.safeToList()
            .filterNot { it.isRequestBodyFullyWritten() }
            .forEach { it.cancel() }
        taskEnded.trySend(Unit)
    }

    /**
     * Ends the loop and cancels what still runs. A shut-down pipeline never runs again and does
     * not report onUploadStopped.
     */
    fun shutdown() {
        isShutdown = true
        loopJob?.cancel()
        SyMediaUploader.runningTaskSet.safeToList().forEach { it.cancel() }
        scope.cancel()
    }

    companion object {
        private const val POLL_INTERVAL = 1000L
    }
}
