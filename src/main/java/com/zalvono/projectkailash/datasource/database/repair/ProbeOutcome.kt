package com.zalvono.projectkailash.datasource.database.repair

/**
 * Result of a database probe, carrying its timing and, on failure, the exception
 * and the stage it happened in.
 */
sealed class ProbeOutcome {
    /** The probe came back clean. */
    data class Healthy(val durationMs: Long) : ProbeOutcome()

    /** Transient failure during the probe. */
    data class Transient(
        val throwable: Throwable,
        val stage: String,
        val durationMs: Long,
    ) : ProbeOutcome()

    /** Structural failure during the probe. */
    data class Structural(
        val throwable: Throwable,
        val stage: String,
        val durationMs: Long,
    ) : ProbeOutcome()

    /** The probe was aborted; carries the time spent before the abort. */
    data class Aborted(val durationMs: Long) : ProbeOutcome()
}
