package com.zalvono.projectkailash.datasource.database.repair

import com.zalvono.sylibx.applog.core.SyLog
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Runs one background repair job at a time in [scope].
 *
 * Two paths can end a run: the background coroutine finishing its work, and [stop].
 * `finished` is a CAS, so at most one of them ends the run; only the coroutine path
 * runs the outcome's [RunOutcome.commit] and delivers the `finish` callback.
 */
class RepairJobRunner(
    private val scope: CoroutineScope,
    /** Checked once at [start]; the run is not launched when it returns false. */
    private val gate: () -> Boolean,
    /** The work itself; its argument reports whether the run is still active. */
    private val work: (() -> Boolean) -> RunOutcome,
) {

    /** One finished run's exit: whether to retry, and what to commit before finishing. */
    class RunOutcome(val retry: Boolean, val commit: () -> Unit)

    private class Run(val finish: (Boolean) -> Unit) {
        val active = AtomicBoolean(true)
        val finished = AtomicBoolean(false)
    }

    private val currentRun = AtomicReference<Run?>(null)

    /** Returns false if the gate rejects the run; otherwise launches the work and returns true. */
    fun start(finish: (Boolean) -> Unit): Boolean {
        if (!gate()) return false
        val run = Run(finish)
        currentRun.set(run)
        scope.launch {
            val outcome = try {
                work { run.active.get() }
            } catch (c: CancellationException) {
                // Rethrown so coroutine cancellation still propagates instead of becoming a
                // no-retry outcome.
                throw c
            } catch (t: Throwable) {
                // Keep an escaped exception from reaching the scope's handler.
                SyLog.e("[DbRepair] job work escaped the outcome taxonomy: $t")
                RunOutcome(false) {}
            }
            // The CAS loses when stop() already marked this run finished, so a stopped run's
            // outcome is dropped: no commit, no finish callback.
            if (run.finished.compareAndSet(false, true)) {
                outcome.commit()
                run.finish(outcome.retry)
            }
            // Clears the slot only if it still holds this run, so a run started later is not
            // unset.
            currentRun.compareAndSet(run, null)
        }
        return true
    }

    /**
     * Marks the in-flight run inactive and finished, so its outcome is neither
     * committed nor delivered. Always returns true.
     */
    fun stop(): Boolean {
        // getAndSet detaches the run once, so a repeated stop() finds null and changes nothing.
        val run = currentRun.getAndSet(null)
        if (run != null) {
            run.active.set(false)
            run.finished.compareAndSet(false, true)
        }
        return true
    }
}
