/*
 * Runs database-repair drills from inside the app. It starts the validation probe or the shadow
 * salvage on a background IO scope, and stages corruption or restore requests in drill prefs,
 * which are applied on the next start. Both run methods check a gate flag and the store's repair
 * state, claim one shared running flag, advance the state, record "running..." and hand the work
 * to a job runner whose completion callback clears the flag. Outcomes are reduced to one-line
 * summaries through recordRun, and statusText reads them back alongside the repair prefs.
 */
package com.zalvono.projectkailash.datasource.database.repair

import android.os.Handler
import android.os.Looper
import com.zalvono.projectkailash.datasource.database.ObjectBoxHelper
import com.zalvono.sylibx.applog.core.SyLog
import io.objectbox.EntityInfo
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.comparisons.compareBy
import kotlin.math.abs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * Drill helper: runs the validation probe and the shadow salvage in-process,
 * and stages corruption or restore requests that are applied on the next start.
 */
@Singleton
class DbRepairDrillRunner @Inject constructor(
    private val objectBoxHelper: ObjectBoxHelper,
    private val shadowSalvageRunner: ShadowSalvageRunner,
    private val probe: DbValidationProbe,
    private val dbHealthMonitor: DbHealthMonitor,
    private val repairPrefs: DbRepairPreferenceManager,
    private val drillPrefs: DbRepairDrillPrefs
) {
    /**
     * Shared by both job runners; the SupervisorJob keeps one failed child from cancelling the
     * scope for later runs.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Claimed by compareAndSet in both run methods, so a probe and a shadow run can't overlap;
     * released by finish or when the runner refuses to start.
     */
    private val running = AtomicBoolean(false)
    /**
     * Key for every per-store read and write on repairPrefs in this class.
     */
    private val store = "synology.photo.db"

    /**
     * Optional hook, fired on the MAIN thread after a foreground run finishes.
     */
    @Volatile
    var onRunFinished: (() -> Unit)? = null

    fun isRunning(): Boolean = running.get()

    /**
     * Runs the detection probe in-process and records the outcome in the drill prefs.
     */
    fun runProbeNow(): String {
        // Checks run in a fixed order: gate, then state, then the running claim, so a refused call
        // never changes any state.
        if (!repairPrefs.probeEnabled) return "Enable the DB validation probe gate first"
        val state = repairPrefs.getState(store)
        // Any state other than these two means a real pipeline is in progress, and forcing
        // VALIDATION_NEEDED would interfere with it.
        if (state != DbRepairState.NONE && state != DbRepairState.VALIDATION_NEEDED) {
            return "State is $state - not touching a live pipeline"
        }
        // The atomic claim lets exactly one concurrent caller through; the others return at once
        // without touching prefs.
        if (!running.compareAndSet(false, true)) return "A drill run is already in progress"
        // Set only after the claim succeeds, so a call that loses the race leaves the stored state
        // as it was.
        repairPrefs.setState(store, DbRepairState.VALIDATION_NEEDED)
        drillPrefs.recordRun("probe", "running...", null)
        val started = ProbeJobRunner(
            repairPrefs,
            dbHealthMonitor,
            scope,
            {
                // The runner passes its argument in as it; the outcome is recorded in drill prefs
                // before it is returned to the runner.
                val outcome = probe.probeMainStore(it)
                recordProbe(outcome)
                outcome
            }
        ).start { finish() }
        // A refusal must release the flag here, or every later run would report a run already in
        // progress.
        if (!started) {
            running.set(false)
            drillPrefs.recordRun("probe", "refused by the gate", null)
            return "The probe gate refused the run"
        }
        return "Probe running in-process"
    }

    /**
     * Runs the shadow salvage job in-process behind the same gate as the
     * salvage job and records the outcome in the drill prefs.
     */
    fun runShadowNow(): String {
        if (!repairPrefs.repairEnabled) return "Enable the DB repair pipeline gate first"
        val state = repairPrefs.getState(store)
        // Same guard as the probe, but a store already marked REPAIR_NEEDED is also allowed.
        if (state != DbRepairState.NONE && state != DbRepairState.REPAIR_NEEDED) {
            return "State is $state - not touching a live pipeline"
        }
        if (!running.compareAndSet(false, true)) return "A drill run is already in progress"
        repairPrefs.setState(store, DbRepairState.REPAIR_NEEDED)
        // Drop any verdict left over from an earlier run.
        repairPrefs.clearShadowVerdict(store)
        drillPrefs.recordRun("shadow", "running...", null)
        // The work lambda reports its outcome through recordShadow, which also handles a null
        // outcome when the run was refused inside the work.
        val started = RepairJobRunner(
            scope,
            SalvageJobWork.gate(dbHealthMonitor),
            SalvageJobWork.work(shadowSalvageRunner, dbHealthMonitor) { recordShadow(it) }
        ).start { finish() }
        if (!started) {
            running.set(false)
            drillPrefs.recordRun("shadow", "refused by the gate", null)
            return "The salvage gate refused the run"
        }
        return "Shadow salvage running in-process"
    }

    /**
     * Stages a corruption of [shape] ("duplicate_id" or "page_damage") on
     * [entity] for the next start. The victim id is picked deterministically
     * from the entity's sorted ids.
     */
    fun requestCorruption(shape: String, entity: EntityInfo<*>): String {
        val entityName = SalvagePolicy.reportName(entity)
        // Loads every id of the entity and sorts it ascending, so both victim choices below are
        // repeatable for the same data.
        val sortedIds = objectBoxHelper.boxStore.boxFor(entity.entityClass as Class<Any>).query()
            .build().use { query -> query.findIds() }.toList().sorted()
        if (sortedIds.isEmpty()) return "$entityName is empty on this device - nothing to corrupt"
        val request = when (shape) {
            "duplicate_id" -> {
                // Returns null when no adjacent pair qualifies; the request is then refused with a
                // message.
                val (lower, upper) = pickDuplicatePair(sortedIds)
                    ?: return "$entityName has no two consecutive ids without a byte carry"
                // The last value is the entity's row count at the time of the request.
                DbRepairDrillPrefs.CorruptionRequest(
                    shape,
                    entityName,
                    lower,
                    upper,
                    sortedIds.size.toLong()
                )
            }
            "page_damage" -> {
                // Prefer the id with the most non-zero bytes, then the largest magnitude.
                val bestId = sortedIds.maxWithOrNull(
                    compareBy<Long>({ nonZeroBytes(it) }, { abs(it) })
                ) ?: sortedIds.first()
                // For example, 70000 is 0x011170, which has three non-zero bytes and is accepted;
                // 300 is 0x012C, which has two and is refused. Negative ids have eight non-zero
                // bytes, so they always win.
                if (nonZeroBytes(bestId) < 3) {
                    return "$entityName ids are too small to target safely by byte " +
                        "pattern (best id $bestId has ${nonZeroBytes(bestId)} non-zero " +
                        "bytes); use duplicate id instead"
                }
                // The second id is unused for page_damage.
                DbRepairDrillPrefs.CorruptionRequest(shape, entityName, bestId, 0L, sortedIds.size.toLong())
            }
            else -> return "Unknown shape $shape"
        }
        // Replaces any earlier pending corruption; the restore flag is left as it was.
        drillPrefs.setPendingCorruption(request)
        SyLog.w("[DbRepair] drill: corruption requested $request")
        // The note is added only for duplicate_id with a negative victim id.
        val localRowNote = if (shape == "duplicate_id" &&
            isLocalRow(request.victimId)
        ) " Note: $LOCAL_ROW_NOTE." else ""
        return "Requested: $shape on $entityName (victim id ${request.victimId}). " +
            "Kill and relaunch the app to apply.$localRowNote"
    }

    fun requestRestore(): String {
        // A pending corruption is left in place; statusText shows the corruption in preference to
        // the restore when both are set.
        drillPrefs.setPendingRestore(true)
        return "Requested: restore the healthy copy on next start. " +
            "Kill and relaunch the app to apply."
    }

    fun clearPendingRequests() {
        drillPrefs.setPendingCorruption(null)
        drillPrefs.setPendingRestore(false)
    }

    fun statusText(): String {
        // The pattern has no year; the formatter is created for each call.
        val formatter = SimpleDateFormat("MM-dd HH:mm:ss", Locale.US)
        // A pending corruption takes precedence over a pending restore in this text.
        val pending = drillPrefs.getPendingCorruption()?.let { "corrupt(${it.shape} ${it.entity} id=${it.victimId})" }
            ?: if (drillPrefs.getPendingRestore()) "restore" else "none"
        return buildString {
            append("state=").append(repairPrefs.getState(store))
            append("  storeGen=").append(repairPrefs.getStoreGeneration(store))
            append("  accountGen=").append(repairPrefs.accountGeneration)
            append('\n')
            append("gates: probe=").append(repairPrefs.probeEnabled)
            append(" repair=").append(repairPrefs.repairEnabled)
            append(" localOverride=").append(repairPrefs.gatesOverriddenLocally)
            append('\n')
            append("probeDone=").append(repairPrefs.getProbeDoneToken(store) ?: "-")
            append("  shadowDone=").append(repairPrefs.getShadowDoneToken(store) ?: "-")
            append("  shadowAttempts=").append(repairPrefs.getShadowAttemptCount(store))
            append('\n')
            // A value of zero or less means nothing has been detected yet and is shown as "-".
            val detectedAt = repairPrefs.getLastDetectedAt(store).takeIf { it > 0 }
            append("lastDetected=").append(detectedAt?.let { formatter.format(Date(it)) } ?: "-")
            append("  sig=").append(repairPrefs.getLastDetectedSignature(store) ?: "-")
            append('\n')
            append("pending on next start: ").append(pending)
            append('\n')
            drillPrefs.getLastCorruptSummary()?.let {
                append("last corrupt: @ ").append(formatter.format(Date(drillPrefs.getLastCorruptAt())))
                append("\n  ").append(it)
                append('\n')
            }
            append("drill last: ")
            // A null phase means recordRun has never stored a run.
            if (drillPrefs.getLastPhase() == null) {
                append("-")
            } else {
                append(drillPrefs.getLastPhase()).append(" @ ")
                    .append(formatter.format(Date(drillPrefs.getLastAt())))
                drillPrefs.getLastDurationMs()?.let { append(" (").append(it).append(" ms)") }
                append("\n  ").append(drillPrefs.getLastSummary())
            }
            if (isRunning()) append("\n  (a run is in progress)")
        }
    }

    /**
     * Counts the non-zero bytes among the eight bytes of the id; for example, 256 (0x0100) gives 1
     * and -1 gives 8.
     */
    private fun nonZeroBytes(id: Long): Int =
        (0 until BYTES_PER_ID).count { (id ushr ((BYTES_PER_ID - 1 - it) * 8)) and 0xFFL != 0L }

    private fun recordProbe(outcome: ProbeOutcome) {
        // Every probe outcome carries a duration. Only the structural case includes the
        // throwable's message.
        val (summary, duration) = when (outcome) {
            is ProbeOutcome.Healthy -> "probe_healthy" to outcome.durationMs
            is ProbeOutcome.Structural -> "probe_structural stage=${outcome.stage} " +
                "${outcome.throwable.javaClass.simpleName}: ${outcome.throwable.message}" to outcome.durationMs
            is ProbeOutcome.Transient -> "probe_retry (transient) stage=${outcome.stage} " +
                "${outcome.throwable.javaClass.simpleName}" to outcome.durationMs
            is ProbeOutcome.Aborted -> "probe_retry (aborted)" to outcome.durationMs
        }
        drillPrefs.recordRun("probe", summary, duration)
    }

    private fun recordShadow(outcome: ShadowSalvageOutcome?) {
        val (summary, duration) = when (outcome) {
            // A null outcome comes from the salvage work itself; it has no duration.
            null -> "refused: gate closed or attempt budget spent" to null
            is ShadowSalvageOutcome.Success -> {
                // Unbounded loss takes priority over the worst permille; n/a means no permille
                // figure was reported.
                val permille = when {
                    outcome.report.hasUnboundedLoss -> "unknown"
                    else -> outcome.report.worstLossPermille?.let { "$it permille" } ?: "n/a"
                }
                "shadow_ok rows=${outcome.report.totalCopiedRows} " +
                    "skippedRanges=${outcome.report.totalSkippedRanges} loss=$permille " +
                    "criticalRows=${outcome.report.criticalRows}" to outcome.report.durationMs
            }
            is ShadowSalvageOutcome.TerminalFailure -> "shadow_failed kind=${outcome.kind} " +
                "entity=${outcome.entity} ${outcome.throwable?.javaClass?.simpleName ?: ""}" to
                outcome.durationMs
            is ShadowSalvageOutcome.Retryable -> "shadow_retry reason=${outcome.reason} " +
                "${outcome.throwable?.javaClass?.simpleName ?: ""}" to outcome.durationMs
            // Recorded without a duration.
            ShadowSalvageOutcome.StaleGeneration -> "stale generation (logout during the run)" to null
        }
        drillPrefs.recordRun("shadow", summary, duration)
    }

    private fun finish() {
        // The flag is cleared before the hook is posted, so the hook sees isRunning() return false
        // and can start another run.
        running.set(false)
        // The hook is invoked on the main thread.
        Handler(Looper.getMainLooper()).post { onRunFinished?.invoke() }
    }

    companion object {
        /**
         * Eight bytes, the width of a Long id.
         */
        private const val BYTES_PER_ID = java.lang.Long.BYTES

        /**
         * Deterministic duplicate pair: among consecutive ids whose lower id has
         * no 0xFF low byte (so +1 does not carry into the next byte), the first
         * pair whose lower id is at least 256; otherwise the first such pair.
         */
        internal fun pickDuplicatePair(sortedIds: List<Long>): Pair<Long, Long>? {
            // Example: ids [10, 11, 255, 256, 300, 301] give the pairs (10, 11) and (300, 301).
            // The pair (255, 256) is dropped because 255's low byte is 0xFF.
            val qualifying = sortedIds
                .zipWithNext()
                .filter { (lower, upper) -> upper == lower + 1 && lower and 0xFFL != 0xFFL }
            // With the example above this returns (300, 301). If no lower id is at least 256, the
            // first qualifying pair is used.
            qualifying.firstOrNull { (lower, _) -> lower >= 256 }?.let { return it }
            return qualifying.firstOrNull()
        }

        /** Appended to the request message when the duplicate_id victim is a local row. */
        const val LOCAL_ROW_NOTE = "victim is a local (MediaStore) row: " +
            "the local re-list at app start may heal the shape within seconds " +
            "- run the probe right after the restart"

        // Local (MediaStore) rows carry negative ids.
        internal fun isLocalRow(id: Long): Boolean = id < 0
    }
}
