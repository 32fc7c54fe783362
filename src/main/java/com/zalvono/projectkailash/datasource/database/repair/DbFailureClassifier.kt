package com.zalvono.projectkailash.datasource.database.repair

import io.objectbox.exception.ConstraintViolationException
import io.objectbox.exception.DbException
import io.objectbox.exception.DbFullException
import io.objectbox.exception.DbMaxDataSizeExceededException
import io.objectbox.exception.DbMaxReadersExceededException
import io.objectbox.exception.DbShutdownException
import io.objectbox.exception.FileCorruptException
import java.util.concurrent.CancellationException

/**
 * Maps a database exception to [DbFailureKind].
 *
 * Ordering matters:
 * 1. Internal signals ([DbRepairBootstrapException], [DbCanaryAnomalyException])
 *    are classified first.
 * 2. Specific exception classes take priority over message matching. The
 *    message fallback covers only the `DbException` cases the type cannot
 *    distinguish.
 */
object DbFailureClassifier {

    fun classify(storeName: String, throwable: Throwable): DbFailure =
        DbFailure(storeName = storeName, kind = classifyKind(throwable), throwable = throwable)

    private fun classifyKind(t: Throwable): DbFailureKind = when {
        // 1. internal signals
        t is DbRepairBootstrapException -> DbFailureKind.UNKNOWN
        t is DbCanaryAnomalyException -> DbFailureKind.STRUCTURAL_CORRUPTION

        // 2. specific SDK classes
        t is FileCorruptException -> DbFailureKind.STRUCTURAL_CORRUPTION
        // Both size limits map to NO_SPACE, so neither one triggers a repair.
        t is DbFullException || t is DbMaxDataSizeExceededException -> DbFailureKind.NO_SPACE
        t is DbMaxReadersExceededException || t is DbShutdownException ->
            DbFailureKind.TRANSACTION_LIFECYCLE
        t is ConstraintViolationException -> DbFailureKind.CONSTRAINT

        // 3. DbException message fallback (cannot distinguish these by type)
        t is DbException && t.message?.contains("read transaction") == true ->
            DbFailureKind.TRANSACTION_LIFECYCLE
        t is DbException && t.message?.contains("Another BoxStore is still open") == true ->
            DbFailureKind.STORE_ALREADY_OPEN
        // Catch-all for every remaining DbException. A branch for a DbException subclass placed
        // below this line is never reached, so new typed branches must go above the message
        // fallback.
        t is DbException -> DbFailureKind.UNKNOWN

        // 4. generic JVM
        t is OutOfMemoryError -> DbFailureKind.RESOURCE_EXHAUSTION
        // A cancelled coroutine is reported as UNKNOWN, so cancellation never starts a repair.
        t is CancellationException -> DbFailureKind.UNKNOWN
        // Prefix match, not contains: only messages starting with a listed prefix count, and a
        // null message never matches.
        t is IllegalStateException && STRUCTURAL_ASSERT_PREFIXES.any { t.message?.startsWith(it) == true } ->
            DbFailureKind.STRUCTURAL_CORRUPTION

        else -> DbFailureKind.UNKNOWN
    }

    // Message prefixes of IllegalStateException invariant violations treated as
    // structural corruption.
    private val STRUCTURAL_ASSERT_PREFIXES = listOf(
        "State condition failed in visitMatchesOrdered",
    )
}
