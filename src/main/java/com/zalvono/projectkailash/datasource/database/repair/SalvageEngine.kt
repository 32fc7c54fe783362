/*
 * Copies every entity that the copy policy selects from a source ObjectBox store into a
 * destination store, page by page in unsigned id order, and reports the rows copied and the ranges
 * skipped. salvageStore runs copyEntity for each entity in turn. copyEntity pops id windows off an
 * explicit stack, and when a source read hits structural corruption it splits the window in half
 * until a single id is skipped or the entity fails. Failures and aborts travel up as private
 * exceptions to salvageStore, which returns an EngineOutcome at the first one. verifyDestination
 * is a separate pass that validates the destination and walks its ids through the canary page
 * check.
 */
package com.zalvono.projectkailash.datasource.database.repair

import com.zalvono.sylibx.applog.core.SyLog
import io.objectbox.Box
import io.objectbox.BoxStore
import io.objectbox.EntityInfo
import io.objectbox.Property
import io.objectbox.internal.IdGetter
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit

/** Best-effort copy of copy-policy entities from the source store with unsigned id-range bisection. */
class SalvageEngine(
    private val policy: Map<EntityInfo<*>, SalvageCopyPolicy> = SalvagePolicy.mainStore,
    private val batchSize: Long = DEFAULT_BATCH_SIZE,
    private val maxSkippedRangesPerEntity: Int = DEFAULT_MAX_SKIPPED_RANGES,
) {

    /**
     * Engine checks give the first four kinds, failed source reads give the SOURCE_ kinds, and
     * failed destination puts give the DESTINATION_ kinds.
     */
    enum class SalvageFailureKind {
        CRITICAL_ROW_UNREADABLE,
        SKIP_CAP_EXCEEDED,
        SOURCE_ORDER_ANOMALY,
        ENTITY_LOST,

        /** An unclassified source-read failure never becomes a skip. */
        SOURCE_UNKNOWN,
        SOURCE_RESOURCE,

        DESTINATION_NO_SPACE,
        DESTINATION_STRUCTURAL,
        DESTINATION_CONSTRAINT_BUG,
        DESTINATION_UNKNOWN,
    }

    /**
     * sourceCountEstimate is null when count() on the source box threw.
     */
    data class EntityReport(
        val entity: String,
        val copiedRows: Long,
        val skippedRanges: Int,
        val sourceCountEstimate: Long?,
    )

    data class SalvageReport(val entities: List<EntityReport>, val durationMs: Long) {
        val totalCopiedRows: Long get() = entities.sumOf { it.copiedRows }
        val totalSkippedRanges: Int get() = entities.sumOf { it.skippedRanges }

        /**
         * Sums copied rows for entities whose report name, from SalvagePolicy.reportName, is
         * listed in criticalEntityNames.
         */
        val criticalRows: Long
            get() = entities.filter { it.entity in SalvagePolicy.criticalEntityNames }.sumOf { it.copiedRows }

        /** null when no entity has a positive source count estimate. */
        val worstLossPermille: Int?
            get() = entities
                .mapNotNull { er ->
                    val estimate = er.sourceCountEstimate?.takeIf { it > 0 } ?: return@mapNotNull null
                    // Copying more rows than the estimate counts as zero loss, not as a negative
                    // one.
                    val lost = (estimate - er.copiedRows).coerceAtLeast(0)
                    // Rounds up, so any loss gives at least 1. With estimate 1000 and 997 copied:
                    // (3*1000 + 999) / 1000 = 3. With estimate 3 and 0 copied: (3000 + 2) / 3 =
                    // 1000.
                    if (lost == 0L) 0 else ((lost * 1000L + estimate - 1) / estimate).toInt()
                }
                .maxOrNull()

        /** true when loss cannot be bounded (skip occurred but no source row count exists). */
        val hasUnboundedLoss: Boolean
            get() = entities.any { it.skippedRanges > 0 && it.sourceCountEstimate == null }
    }

    sealed class EngineOutcome {
        data class Completed(val report: SalvageReport) : EngineOutcome()
        data class Failed(
            val kind: SalvageFailureKind,
            val entity: String?,
            val throwable: Throwable?,
        ) : EngineOutcome()
        /**
         * Returned when isActive reports false or a read or put throws CancellationException.
         */
        object Aborted : EngineOutcome()
    }

    sealed class VerifyResult {
        object Ok : VerifyResult()
        data class Failed(val throwable: Throwable) : VerifyResult()
        object Aborted : VerifyResult()
    }

    /**
     * These exceptions carry an outcome out of nested local functions and loops up to
     * salvageStore's catch blocks.
     */
    private class EntityAbortException : RuntimeException()
    private class EntityFailedException(val outcome: EngineOutcome.Failed) : RuntimeException()

    fun salvageStore(
        source: BoxStore,
        destination: BoxStore,
        isActive: () -> Boolean,
    ): EngineOutcome {
        val started = System.nanoTime()
        val reports = ArrayList<EntityReport>()
        /**
         * Stops at the first failed or aborted entity and drops the reports gathered so far; rows
         * already put into the destination are not removed here.
         */
        for (info in SalvagePolicy.copyEntities(policy)) {
            try {
                reports += copyEntity(info, source, destination, isActive)
            } catch (e: EntityAbortException) {
                return EngineOutcome.Aborted
            } catch (e: EntityFailedException) {
                SyLog.e("[DbRepair] salvage failed: entity=${info.dbName} kind=${e.outcome.kind}")
                return e.outcome
            }
        }
        val report = SalvageReport(reports, TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - started))
        SyLog.d(
            "[DbRepair] salvage completed: rows=${report.totalCopiedRows} " +
                "skippedRanges=${report.totalSkippedRanges} in ${report.durationMs}ms",
        )
        return EngineOutcome.Completed(report)
    }

    /** Validates the destination store, then scans each copied entity's ids in order through the canary page check. */
    fun verifyDestination(
        destination: BoxStore,
        isActive: () -> Boolean = { true },
    ): VerifyResult {
        try {
            // Any throw from store validation fails verification before any entity is scanned.
            destination.validate(0, true)
        } catch (t: Throwable) {
            return VerifyResult.Failed(t)
        }
        for (info in SalvagePolicy.copyEntities(policy)) {
            val box = boxOf(destination, info)
            val idProperty = idPropertyOf(info)
            try {
                var lastId: Long? = null
                while (true) {
                    if (!isActive()) return VerifyResult.Aborted
                    // After the first page, the query starts at the id returned by
                    // checkCanaryPage, inclusive.
                    val query = if (lastId == null) box.query() else box.query(idProperty.greaterOrEqual(lastId))
                    val ids = query.order(idProperty).build().use { it.findIds(0, batchSize) }
                    if (ids.isEmpty()) break
                    lastId = DbValidationProbe.checkCanaryPage(lastId, ids)
                    // A page shorter than batchSize is the last one for this entity.
                    if (ids.size < batchSize) break
                }
            } catch (t: Throwable) {
                return VerifyResult.Failed(t)
            }
        }
        return VerifyResult.Ok
    }

    @Suppress("UNCHECKED_CAST")
    private fun copyEntity(
        info: EntityInfo<*>,
        source: BoxStore,
        destination: BoxStore,
        isActive: () -> Boolean,
    ): EntityReport {
        val sourceBox = boxOf(source, info)
        val destinationBox = boxOf(destination, info)
        val idProperty = idPropertyOf(info)
        // The cast lets getId accept rows typed as Any from boxOf.
        val idGetter = info.idGetter as IdGetter<Any>
        // Only COPY_ZERO_SKIP forbids skipping; an entity missing from the map allows it.
        val skipAllowed = policy[info] != SalvageCopyPolicy.COPY_ZERO_SKIP

        var copiedRows = 0L
        var skippedRanges = 0
        var lastSkippedHi: Long? = null
        // A failing count() gives null, which makes hasUnboundedLoss true once a skip happens and
        // makes the ENTITY_LOST check fail.
        val sourceCountEstimate = runCatching { sourceBox.count() }.getOrNull()

        fun recordSkip(lo: Long, throwable: Throwable) {
            // Adjacent skipped ids merge into one range: after skipping 5, lastSkippedHi is 6, so
            // skipping 6 next adds no new range. A successful page read resets it (see the reset
            // after a non-empty page).
            if (lastSkippedHi == null || lastSkippedHi != lo) {
                skippedRanges++
                if (skippedRanges > maxSkippedRangesPerEntity) {
                    failEntity(info, SalvageFailureKind.SKIP_CAP_EXCEEDED, throwable)
                }
            }
            // Becomes null after skipping the maximum id, so the next skip always starts a new
            // range.
            lastSkippedHi = nextUpUnsigned(lo)
        }

        // Explicit stack, hi-half pushed first so lower id ranges are processed first; bounded.
        val stack = ArrayDeque<Triple<Long, Long, Int>>()
        // Starts with ids 1 to ULong.MAX_VALUE; id 0 is never read.
        stack.addLast(Triple(FULL_RANGE_LO, FULL_RANGE_HI, 0))
        // Counts splits for the whole entity, not per window.
        var splitsUsed = 0

        // A failed range read is classified first: structural corruption splits the range, or skips it
        // once it is a single row; every other class fails the entity.
        fun onRangeError(throwable: Throwable, lo: Long, hi: Long, depth: Int) {
            if (throwable is CancellationException) throw EntityAbortException()
            val classification = DbFailureClassifier.classify(info.dbName ?: "entity", throwable)
            when (classification.kind) {
                DbFailureKind.STRUCTURAL_CORRUPTION -> {
                    // A single unreadable id is skipped, or fails the entity when skipping is not
                    // allowed.
                    if (lo == hi) {
                        if (skipAllowed) recordSkip(lo, throwable)
                        else failEntity(info, SalvageFailureKind.CRITICAL_ROW_UNREADABLE, throwable)
                    } else {
                        splitsUsed++
                        if (splitsUsed > MAX_SPLITS || depth >= MAX_BISECT_DEPTH) {
                            failEntity(info, SalvageFailureKind.SKIP_CAP_EXCEEDED, throwable)
                        }
                        val mid = midpointUnsigned(lo, hi)
                        // Pushed before the low half, so the low half is popped first and ids are
                        // handled in ascending order.
                        stack.addLast(Triple(mid + 1L, hi, depth + 1))
                        stack.addLast(Triple(lo, mid, depth + 1))
                    }
                }
                DbFailureKind.RESOURCE_EXHAUSTION ->
                    failEntity(info, SalvageFailureKind.SOURCE_RESOURCE, throwable)
                else ->
                    failEntity(info, SalvageFailureKind.SOURCE_UNKNOWN, throwable)
            }
        }

        outer@ while (stack.isNotEmpty()) {
            // LIFO pop: the most recently pushed low half comes first.
            val (lo, hi, depth) = stack.removeLast()
            var cursor = lo
            pageLoop@ while (true) {
                if (!isActive()) throw EntityAbortException()
                val batch = try {
                    // Reads at most batchSize rows from cursor to hi.
                    sourceBox.query(idProperty.between(cursor, hi)).build().use { it.find(0, batchSize) }
                } catch (t: Throwable) {
                    // Only cursor to hi is split or skipped, because rows below cursor in this
                    // window were already copied.
                    onRangeError(t, cursor, hi, depth)
                    // Drops the rest of this window; onRangeError has already pushed its halves or
                    // recorded the skip.
                    continue@outer
                }
                if (batch.isEmpty()) break@pageLoop
                // A readable page ends any run of adjacent skips.
                lastSkippedHi = null

                // Page ids must be ascending and not below the cursor, compared unsigned.
                var pageMax = cursor
                var prev: Long? = null
                for (entity in batch) {
                    val id = idGetter.getId(entity)
                    // An id below cursor fails the entity instead of being copied twice or out of
                    // order.
                    if (!lessOrEqualUnsigned(cursor, id)) {
                        failEntity(
                            info,
                            SalvageFailureKind.SOURCE_ORDER_ANOMALY,
                            DbCanaryAnomalyException("id below window start: $id < $cursor"),
                        )
                    }
                    if (prev != null && !lessOrEqualUnsigned(prev, id)) {
                        failEntity(
                            info,
                            SalvageFailureKind.SOURCE_ORDER_ANOMALY,
                            DbCanaryAnomalyException("unsigned id order violated: $prev then $id"),
                        )
                    }
                    prev = id
                    pageMax = maxUnsigned(pageMax, id)
                }

                try {
                    // Any put failure fails the entity after classification; no branch retries or
                    // skips.
                    destinationBox.put(batch)
                } catch (t: Throwable) {
                    if (t is CancellationException) throw EntityAbortException()
                    val classification = DbFailureClassifier.classify(info.dbName ?: "entity", t)
                    when (classification.kind) {
                        DbFailureKind.NO_SPACE ->
                            failEntity(info, SalvageFailureKind.DESTINATION_NO_SPACE, t)
                        DbFailureKind.STRUCTURAL_CORRUPTION ->
                            failEntity(info, SalvageFailureKind.DESTINATION_STRUCTURAL, t)
                        DbFailureKind.CONSTRAINT ->
                            failEntity(info, SalvageFailureKind.DESTINATION_CONSTRAINT_BUG, t)
                        else -> failEntity(info, SalvageFailureKind.DESTINATION_UNKNOWN, t)
                    }
                }
                // Counted only after the put succeeds.
                copiedRows += batch.size

                // A short page or a page that reached hi means this window is finished.
                if (batch.size < batchSize || pageMax == hi) break@pageLoop
                // The next page starts one past the largest id seen. At ULong.MAX_VALUE there is
                // nothing further, so the window ends.
                cursor = nextUpUnsigned(pageMax) ?: break@pageLoop
            }
        }
        // Zero copied rows with skipped ranges means the entity is lost, unless the source count was
        // positively zero; an unknown count fails too.
        if (copiedRows == 0L && skippedRanges > 0 && sourceCountEstimate != 0L) {
            failEntity(info, SalvageFailureKind.ENTITY_LOST, null)
        }

        return EntityReport(
            entity = SalvagePolicy.reportName(info),
            copiedRows = copiedRows,
            skippedRanges = skippedRanges,
            sourceCountEstimate = sourceCountEstimate,
        )
    }

    /**
     * Returning Nothing lets callers use this in expressions and when branches; it always throws.
     */
    private fun failEntity(info: EntityInfo<*>, kind: SalvageFailureKind, throwable: Throwable?): Nothing {
        throw EntityFailedException(EngineOutcome.Failed(kind, info.dbName, throwable))
    }

    @Suppress("UNCHECKED_CAST")
    private fun boxOf(store: BoxStore, info: EntityInfo<*>): Box<Any> =
        store.boxFor(info.entityClass as Class<Any>)

    @Suppress("UNCHECKED_CAST")
    private fun idPropertyOf(info: EntityInfo<*>): Property<Any> =
        info.idProperty as Property<Any>

    companion object {
        // Page size for both reads and puts in copyEntity and for id pages in verifyDestination.
        private const val DEFAULT_BATCH_SIZE = 2_000L
        private const val DEFAULT_MAX_SKIPPED_RANGES = 256
        private const val MAX_BISECT_DEPTH = 70
        private const val MAX_SPLITS = 32_768

        private const val FULL_RANGE_LO = 1L
        // All 64 bits set, which is the largest unsigned value.
        private const val FULL_RANGE_HI = -1L  // = ULong.MAX_VALUE

        // Works unsigned, so no overflow. Example: lo=4, hi=9 gives diff 5 and mid 6, splitting
        // into 4..6 and 7..9. With lo=1 and hi=-1, mid is 2^63 (Long.MIN_VALUE).
        internal fun midpointUnsigned(lo: Long, hi: Long): Long {
            val diff = hi - lo
            return lo + java.lang.Long.divideUnsigned(diff, 2)
        }

        // Unsigned comparison puts ids with the top bit set after all positive ids.
        internal fun maxUnsigned(a: Long, b: Long): Long = if (java.lang.Long.compareUnsigned(a, b) >= 0) a else b

        internal fun lessOrEqualUnsigned(a: Long, b: Long): Boolean = java.lang.Long.compareUnsigned(a, b) <= 0

        /** null only when a == ULong.MAX_VALUE: the whole range is exhausted. */
        internal fun nextUpUnsigned(a: Long): Long? = if (a == FULL_RANGE_HI) null else a + 1
    }
}
