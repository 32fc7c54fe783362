package com.zalvono.projectkailash.datasource.database.repair

/**
 * Adapter from [ShadowSalvageRunner]'s run and outcome to [RepairJobRunner]'s
 * `gate` and `work` contract.
 */
object SalvageJobWork {
    fun gate(monitor: DbHealthMonitor): () -> Boolean = {
        monitor.shouldRunShadowSalvage("synology.photo.db")
    }

    /**
     * [observer] gets the run's outcome, or null when the run slot could not be
     * claimed. A lost claim finishes without retry and with a no-op commit.
     */
    fun work(
        shadowSalvageRunner: ShadowSalvageRunner,
        monitor: DbHealthMonitor,
        observer: (ShadowSalvageOutcome?) -> Unit = {},
    ): (() -> Boolean) -> RepairJobRunner.RunOutcome = { isActive ->
        if (!monitor.claimShadowSalvageRun("synology.photo.db")) {
            observer(null)
            RepairJobRunner.RunOutcome(false) {}
        } else {
            val result = shadowSalvageRunner.run(isActive)
            observer(result)
            // Only Retryable asks for a retry; every other outcome finishes without one.
            val isRetryable = result is ShadowSalvageOutcome.Retryable
            // The monitor records the result only inside commit, so a run ended by stop() leaves
            // no recorded result.
            RepairJobRunner.RunOutcome(isRetryable) {
                monitor.onShadowSalvageResult("synology.photo.db", result)
            }
        }
    }
}
