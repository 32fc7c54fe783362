package com.zalvono.projectkailash.datasource.database.repair

import kotlinx.coroutines.CoroutineScope

/**
 * Testable core of [DbValidationProbeJobService]: runs the probe only while probing is
 * enabled and the main store needs validation, asks for a reschedule on transient or
 * aborted outcomes, and forwards every outcome to [DbHealthMonitor.onProbeResult].
 */
internal class ProbeJobRunner(
    repairPrefs: DbRepairPreferenceManager,
    dbHealthMonitor: DbHealthMonitor,
    scope: CoroutineScope,
    probe: (isActive: () -> Boolean) -> ProbeOutcome,
) {
    /**
     * The gate means the probe never runs unless probing is enabled and the state is still
     * VALIDATION_NEEDED.
     */
    private val runner = RepairJobRunner(
        scope = scope,
        gate = {
            repairPrefs.probeEnabled &&
                repairPrefs.getState("synology.photo.db") == DbRepairState.VALIDATION_NEEDED
        },
        work = { isActive ->
            val outcome = probe(isActive)
            val reschedule = outcome is ProbeOutcome.Transient || outcome is ProbeOutcome.Aborted
            RepairJobRunner.RunOutcome(reschedule) {
                // Every outcome is forwarded, including the ones that are rescheduled.
                dbHealthMonitor.onProbeResult("synology.photo.db", outcome)
            }
        },
    )

    fun start(finish: (reschedule: Boolean) -> Unit): Boolean = runner.start(finish)

    fun stop(): Boolean = runner.stop()
}
