package com.zalvono.projectkailash.datasource.database.repair

import android.content.Context
import com.zalvono.projectkailash.MyObjectBox
import com.zalvono.projectkailash.datasource.database.ObjectBoxHelper
import com.zalvono.projectkailash.util.maxSizeInByte
import com.zalvono.sylibx.applog.core.SyLog
import io.objectbox.BoxStore
import java.io.File
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Salvages the live ObjectBox store into a temporary shadow store. It handles the
 * free-space preflight (20% margin plus a fixed reserve), the 12 GiB shadow cap,
 * opening the destination, reaping stale and orphaned run directories, and cleaning up
 * the run directory afterwards.
 *
 * The source store is never closed here; only the shadow store opened for the run is.
 */
@Singleton
class ShadowSalvageRunner @Inject constructor(
    private val context: Context,
    private val objectBoxHelper: ObjectBoxHelper,
    private val repairPrefs: DbRepairPreferenceManager,
) {
    /**
     * A fresh [SalvageEngine] is built for every run. The providers below default to the
     * production collaborators and can be replaced, for example in tests.
     */
    internal var engineProvider: () -> SalvageEngine = { SalvageEngine() }
    internal var sourceStoreProvider: () -> BoxStore = { objectBoxHelper.boxStore }
    /**
     * The 12 GiB cap bounds the shadow store. Errors from opening or filling it are classified by
     * the caller.
     */
    internal var destinationOpener: (File) -> BoxStore = { dir ->
        MyObjectBox.builder()
            .directory(dir)
            .maxSizeInByte(MAX_SHADOW_STORE_BYTES)
            .build()
    }
    internal var shadowRootProvider: () -> File = {
        File(File(context.filesDir, SHADOW_ROOT_DIR), "synology.photo.db")
    }
    internal var usableSpaceProvider: () -> Long = { context.filesDir.usableSpace }
    /**
     * length() returns 0 for a missing file, which defers the run as size_unknown.
     */
    internal var sourceSizeProvider: () -> Long = {
        File(context.filesDir, "objectbox/synology.photo.db/data.mdb").length()
    }
    internal var nowProvider: () -> Long = { System.currentTimeMillis() }

    /**
     * Runs one full shadow-salvage cycle. [isActive] is handed to the engine as the
     * cooperative-cancellation check. The result is dropped as stale when the account
     * generation changed during the run.
     */
    @Suppress("TooGenericExceptionCaught")
    fun run(isActive: () -> Boolean): ShadowSalvageOutcome {
        val startNanos = System.nanoTime()
        // This is evaluated at each return, so every outcome reports the time up to that point.
        val durationMs = { TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNanos) }
        // Any unexpected throwable other than cancellation maps to a terminal failure
        // instead of propagating.
        return try {
            runInternal(isActive, durationMs)
        } catch (ce: CancellationException) {
            // Coroutine cancellation also arrives here, because kotlinx's CancellationException
            // aliases this type. It is rethrown so that it is never reported as an orchestration
            // failure.
            throw ce
        } catch (t: Throwable) {
            SyLog.e("[DbRepair] shadow salvage orchestration failed: $t")
            ShadowSalvageOutcome.TerminalFailure(
                kind = KIND_ORCHESTRATION,
                entity = null,
                throwable = t,
                durationMs = durationMs(),
            )
        }
    }

    /**
     * Deletes the run directories recorded as orphans and forgets every one that is gone.
     */
    fun reapRecordedOrphans() {
        for (dirName in repairPrefs.getShadowOrphanDirNames()) {
            val runDir = File(shadowRootProvider(), dirName)
            runDir.deleteRecursively()
            // The name is kept for a later pass while the dir still exists. A dir that is already
            // missing counts as reaped.
            if (!runDir.exists()) {
                SyLog.d("[DbRepair] reaped recorded shadow orphan $dirName")
                repairPrefs.removeShadowOrphanDirName(dirName)
            }
        }
    }

    @Suppress("TooGenericExceptionCaught")
    private fun runInternal(isActive: () -> Boolean, durationMs: () -> Long): ShadowSalvageOutcome {
        // The generation is read before any reaping or copying, so a change at any point in the
        // run is caught by the check at the end.
        val generationAtStart = repairPrefs.accountGeneration
        val shadowRoot = shadowRootProvider()

        // Reaping happens before the space preflight so that space freed from old run dirs counts
        // toward usableSpace.
        reapRecordedOrphans()
        reapStaleRunDirs(shadowRoot)

        // A provider that throws is treated like a missing data.mdb, which has length 0. Either
        // way the run is deferred instead of guessed at.
        val sourceBytes = runCatching { sourceSizeProvider() }.getOrDefault(0L)
        if (sourceBytes <= 0L) {
            SyLog.e("[DbRepair] shadow salvage deferred: source size unknown")
            return ShadowSalvageOutcome.Retryable(REASON_SIZE_UNKNOWN, null, durationMs())
        }

        // Preflight: require the data.mdb size plus a 20% margin and a fixed 500 MiB reserve
        // before the shadow store is opened.
        val required = sourceBytes + (sourceBytes * SPACE_MARGIN_PERCENT / 100) + FIXED_RESERVE_BYTES
        // Example: a 1 GiB source needs 1073741824 + 214748364 (integer 20%) + 524288000 =
        // 1812778188 bytes free.
        if (usableSpaceProvider() < required) {
            SyLog.d("[DbRepair] shadow salvage deferred: need $required bytes")
            return ShadowSalvageOutcome.Retryable(REASON_NO_SPACE, null, durationMs())
        }

        // Wall-clock millis plus nanoTime keeps two runs in the same millisecond apart. mkdirs
        // returns false if the dir already exists, so a collision becomes a retry.
        val runDir = File(shadowRoot, "run-${nowProvider()}-${System.nanoTime()}")
        if (!runDir.mkdirs()) {
            return ShadowSalvageOutcome.Retryable(REASON_SHADOW_DIR, null, durationMs())
        }

        val engine = engineProvider()
        // Out-of-space errors while opening the destination map to a retry, everything
        // else to a terminal failure.
        val destinationStore = try {
            destinationOpener(runDir)
        } catch (t: Throwable) {
            // A run dir that cannot be cleaned up wins over the open-error classification. The dir
            // has already been recorded as an orphan at this point.
            if (!cleanupRunDir(runDir)) {
                return ShadowSalvageOutcome.Retryable(REASON_CLEANUP_FAILED, t, durationMs())
            }
            val classification = DbFailureClassifier.classify("shadow", t)
            return if (classification.kind == DbFailureKind.NO_SPACE) {
                ShadowSalvageOutcome.Retryable(REASON_NO_SPACE, t, durationMs())
            } else {
                ShadowSalvageOutcome.TerminalFailure(KIND_DESTINATION_OPEN, null, t, durationMs())
            }
        }

        val outcome = try {
            // The source store comes from the provider on each run and is only read here. This
            // method never closes it.
            when (val engineOutcome = engine.salvageStore(sourceStoreProvider(), destinationStore, isActive)) {
                is SalvageEngine.EngineOutcome.Completed -> {
                    // A null worstLoss passes the loss check below and yields Success.
                    val worstLoss = engineOutcome.report.worstLossPermille
                    when (val verify = engine.verifyDestination(destinationStore, isActive)) {
                        is SalvageEngine.VerifyResult.Failed ->
                            ShadowSalvageOutcome.TerminalFailure(
                                kind = KIND_VERIFY_FAILED,
                                entity = null,
                                throwable = verify.throwable,
                                durationMs = durationMs(),
                            )

                        SalvageEngine.VerifyResult.Aborted ->
                            ShadowSalvageOutcome.Retryable(REASON_ABORTED, null, durationMs())

                        // The loss ceiling is only checked after verification passes. Example: 500
                        // permille means half of the worst entity's data is lost, which is
                        // terminal.
                        SalvageEngine.VerifyResult.Ok ->
                            if (worstLoss != null && worstLoss >= EXCESSIVE_LOSS_PERMILLE) {
                                ShadowSalvageOutcome.TerminalFailure(KIND_EXCESSIVE_LOSS, null, null, durationMs())
                            } else {
                                ShadowSalvageOutcome.Success(engineOutcome.report)
                            }
                    }
                }

                SalvageEngine.EngineOutcome.Aborted ->
                    ShadowSalvageOutcome.Retryable(REASON_ABORTED, null, durationMs())

                is SalvageEngine.EngineOutcome.Failed -> when (engineOutcome.kind) {
                    SalvageEngine.SalvageFailureKind.DESTINATION_NO_SPACE ->
                        ShadowSalvageOutcome.Retryable(REASON_NO_SPACE, engineOutcome.throwable, durationMs())

                    SalvageEngine.SalvageFailureKind.SOURCE_RESOURCE ->
                        ShadowSalvageOutcome.Retryable(REASON_RESOURCE, engineOutcome.throwable, durationMs())

                    else -> ShadowSalvageOutcome.TerminalFailure(
                        kind = engineOutcome.kind.name.lowercase(),
                        entity = engineOutcome.entity,
                        throwable = engineOutcome.throwable,
                        durationMs = durationMs(),
                    )
                }
            }
        } catch (t: Throwable) {
            // Release the shadow store and remove the run dir before propagating the error.
            runCatching { destinationStore.close() }
            // The cleanup result is ignored because the original error is rethrown. A failed
            // delete still records the dir as an orphan.
            cleanupRunDir(runDir)
            throw t
        }

        // Only the shadow store is closed; the source store stays open.
        runCatching { destinationStore.close() }
        // A run dir that cannot be removed turns the result into a retry.
        if (!cleanupRunDir(runDir)) {
            // This check runs before the generation check, so a leftover dir is recorded even when
            // the result would be discarded as stale.
            SyLog.e("[DbRepair] shadow cleanup incomplete, deferring verdict")
            return ShadowSalvageOutcome.Retryable(REASON_CLEANUP_FAILED, null, durationMs())
        }

        // The result is dropped when the signed-in account changed during the run.
        if (repairPrefs.accountGeneration != generationAtStart) {
            SyLog.d("[DbRepair] shadow salvage result discarded: account changed mid-run")
            return ShadowSalvageOutcome.StaleGeneration
        }
        return outcome
    }

    /** Deletes entries under [shadowRoot] older than [STALE_RUN_DIR_MILLIS]. */
    private fun reapStaleRunDirs(shadowRoot: File) {
        val now = nowProvider()
        // listFiles returns null when the root does not exist yet, so nothing is reaped. Age is
        // judged by each entry's own lastModified only.
        shadowRoot.listFiles()?.forEach { dir ->
            if (now - dir.lastModified() > STALE_RUN_DIR_MILLIS) {
                SyLog.d("[DbRepair] reaping stale shadow dir ${dir.name}")
                dir.deleteRecursively()
            }
        }
    }

    /**
     * Tries up to [MAX_CLEANUP_DELETE_ATTEMPTS] times to delete [runDir]. If it still
     * exists, its name is recorded via [DbRepairPreferenceManager.addShadowOrphanDirName]
     * so a later pass can reap it, and false is returned.
     */
    private fun cleanupRunDir(runDir: File): Boolean {
        // deleteRecursively's return value is not used. Only the dir actually being gone counts as
        // success.
        repeat(MAX_CLEANUP_DELETE_ATTEMPTS) {
            runDir.deleteRecursively()
            if (!runDir.exists()) return true
        }
        SyLog.e("[DbRepair] failed to delete shadow run dir ${runDir.name}, recording as orphan")
        repairPrefs.addShadowOrphanDirName(runDir.name)
        return false
    }

    companion object {
        const val REASON_SIZE_UNKNOWN = "size_unknown"
        const val REASON_NO_SPACE = "no_space"
        const val REASON_SHADOW_DIR = "shadow_dir"
        const val REASON_ABORTED = "aborted"
        const val REASON_RESOURCE = "resource"
        const val REASON_CLEANUP_FAILED = "cleanup_failed"

        const val KIND_ORCHESTRATION = "orchestration"
        const val KIND_DESTINATION_OPEN = "destination_open"
        const val KIND_VERIFY_FAILED = "verify_failed"
        const val KIND_EXCESSIVE_LOSS = "excessive_loss"

        /**
         * Worst-entity data-loss ceiling, in permille, at or above which a salvage counts as
         * a hard failure rather than a partial recovery.
         */
        private const val EXCESSIVE_LOSS_PERMILLE = 500

        private const val SHADOW_ROOT_DIR = "db_repair_shadow"
        private const val MAX_CLEANUP_DELETE_ATTEMPTS = 3
        private val STALE_RUN_DIR_MILLIS = TimeUnit.HOURS.toMillis(24)

        /** Free-space margin over the copied data.mdb size, in percent. */
        private const val SPACE_MARGIN_PERCENT = 20L

        /** 500 MiB fixed reserve on top of the percentage margin. */
        private const val FIXED_RESERVE_BYTES = 500L * 1024 * 1024

        /** Maximum size of the shadow store (12 GiB). */
        private const val MAX_SHADOW_STORE_BYTES = 12L * 1024 * 1024 * 1024
    }
}
