/*
 * Closed set of results for a shadow salvage run, so a `when` over it can be exhaustive: success
 * with its report, retryable or terminal failure, or stale generation.
 */
package com.zalvono.projectkailash.datasource.database.repair

sealed class ShadowSalvageOutcome {
  data class Success(val report: SalvageEngine.SalvageReport) : ShadowSalvageOutcome()
  data class Retryable(
    val reason: String,
    val throwable: Throwable? = null,
    val durationMs: Long = 0L,
  ) : ShadowSalvageOutcome()
  data class TerminalFailure(
    val kind: String,
    val entity: String?,
    val throwable: Throwable?,
    val durationMs: Long,
  ) : ShadowSalvageOutcome()
  object StaleGeneration : ShadowSalvageOutcome()
}
