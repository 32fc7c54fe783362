/*
 * Coordinates database corruption recovery as a persisted state machine. Failures reported from
 * database code are classified, reported to crash logging once per store per process, and moved
 * between states such as NONE, VALIDATION_NEEDED, REPAIR_NEEDED and OBSERVING under the instance
 * lock. At app start it resets stores that stayed clean through the observation period, then tells
 * the caller whether to schedule a validation probe or a shadow salvage. Background work claims a
 * salvage run first, then reports probe and salvage outcomes, which apply only if the store is
 * still in the state that asked for them. Completed probes and salvages are stored as tokens built
 * from a version constant and the store generation, so a new generation makes old marks stale.
 */
package com.zalvono.projectkailash.datasource.database.repair

import androidx.annotation.VisibleForTesting
import com.zalvono.projectkailash.util.CrashlyticsUtil
import com.zalvono.projectkailash.util.firebase.FirebaseAnalyticsHelper
import com.zalvono.sylibx.applog.core.SyLog
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject
import javax.inject.Singleton

/**
 * 中央 coordinator：detection 訊號收斂入口 [onDbFailure]、app-start 行動決策 [onAppStart]、
 * probe 結果套用 [onProbeResult]、shadow salvage 結果套用 [onShadowSalvageResult]。
 * 所有狀態走 [DbRepairPreferenceManager]，process 重啟後保留。
 */
@Singleton
class DbHealthMonitor @Inject constructor(
    private val repairPrefs: DbRepairPreferenceManager,
    private val firebaseAnalyticsHelper: FirebaseAnalyticsHelper,
) {
    // 測試注入點
    @VisibleForTesting
    internal var nowProvider: () -> Long = { System.currentTimeMillis() }
    /**
     * The fingerprint is part of the probe token, so when it returns a different string, stores
     * probed earlier count as not probed.
     */
    @VisibleForTesting
    internal var probeFingerprintProvider: () -> String = { DbValidationProbe.modelFingerprint() }

    /** 本 process 內已回報 Crashlytics 的 store（dedupe）；狀態機轉移不受影響。 */
    private val reportedStores = ConcurrentHashMap<String, AtomicBoolean>()

    /**
     * DB 開啟/使用處的 detection 入口。僅 repair trigger 類失敗進狀態機，
     * 且 [REPAIRABLE_STORES] 之外僅記錄不進狀態機。
     */
    fun onDbFailure(storeName: String, throwable: Throwable): DbFailure {
        // Classification runs before any filtering, so every failure, repairable or not, is logged
        // and returned with its kind and signature.
        val failure = DbFailureClassifier.classify(storeName, throwable)
        SyLog.e("[DbRepair] $storeName failure kind=${failure.kind} sig=${failure.signature}")

        // Failures the classifier does not mark as repair triggers stop here and never touch
        // persisted state.
        if (!failure.isRepairTrigger()) return failure

        // Only the main database is in REPAIRABLE_STORES, so failures on the other labelled stores
        // are logged but never enter the state machine.
        if (storeName !in REPAIRABLE_STORES) {
            SyLog.e("[DbRepair] $storeName is not repair-enabled, detection recorded only")
            return failure
        }

        // getOrPut plus compareAndSet lets exactly one caller per store win the false-to-true
        // flip, so concurrent failures on one store send a single crash report; the map lives in
        // memory only, so each new process reports again.
        reportedStores.getOrPut(storeName) { AtomicBoolean(false) }
            .takeIf { it.compareAndSet(false, true) }
            ?.let {
                CrashlyticsUtil.logException(
                    TAG,
                    "Structural DB corruption detected: store=$storeName sig=${failure.signature}",
                    throwable,
                )
            }

        // Uses the same monitor as the @Synchronized methods, so detection cannot interleave with
        // app-start, probe, salvage or logout updates; onProbeResult re-enters here while holding
        // the lock, which the reentrant monitor allows.
        synchronized(this) {
            transitionOnDetection(storeName, failure)
        }
        return failure
    }

    /**
     * App 啟動時的行動決策：
     * - 套用 30d 觀察期：OBSERVING 且 now-max(repairedAt,lastDetectedAt)>=30d → 重置 store
     * - 決定本次是否排程 probe / shadow salvage
     */
    @Synchronized
    fun onAppStart(isUpdatedInstall: Boolean): AppStartActions {
        // 清潔 30d 觀察期通過 → cured
        for (store in REPAIRABLE_STORES) {
            if (repairPrefs.getState(store) != DbRepairState.OBSERVING) continue
            // Taking the later of repair time and last detection means any detection restarts the
            // clean period. Example: repaired on day 0, detected on day 10, checked on day 35
            // gives 25 days observed, so not cured; on day 40 it is cured.
            val healthyBase = maxOf(repairPrefs.getRepairedAt(store), repairPrefs.getLastDetectedAt(store))
            val observedFor = nowProvider() - healthyBase
            // A base of zero means neither timestamp was written, so the store is never cured from
            // unset values.
            if (healthyBase > 0 && observedFor >= OBSERVATION_CLEAN_MILLIS) {
                SyLog.d("[DbRepair] $store cured: 30d observation clean")
                repairPrefs.resetStore(store)
            }
        }

        var probe = false
        // With probing disabled no store is promoted, and stores already in VALIDATION_NEEDED wait
        // without a probe being scheduled.
        if (repairPrefs.probeEnabled) {
            for (store in REPAIRABLE_STORES) {
                when (repairPrefs.getState(store)) {
                    DbRepairState.NONE -> {
                        // Only an updated install promotes a store, and only if the current probe
                        // token is not already marked done, so a store that passed under the same
                        // version, generation and fingerprint is not probed again.
                        if (isUpdatedInstall && !isProbeDone(store)) {
                            repairPrefs.setState(store, DbRepairState.VALIDATION_NEEDED)
                            probe = true
                            SyLog.d("[DbRepair] $store: NONE -> VALIDATION_NEEDED (updated install)")
                        }
                    }
                    // A store left in VALIDATION_NEEDED requests a probe on every start until a
                    // probe result moves it.
                    DbRepairState.VALIDATION_NEEDED -> probe = true
                    else -> {}
                }
            }
        }
        // Decided independently of the probe flag; repairEnabled gates it inside
        // shouldRunShadowSalvage.
        val shadow = REPAIRABLE_STORES.any { shouldRunShadowSalvage(it) }
        return AppStartActions(scheduleProbe = probe, scheduleShadowSalvage = shadow)
    }

    /**
     * 判斷 store 是否該跑 shadow salvage。
     * 閘門：repairEnabled 開 + store 在可修範圍 + 狀態 == REPAIR_NEEDED + 當前代次尚未標 done。
     */
    fun shouldRunShadowSalvage(storeName: String): Boolean {
        if (!repairPrefs.repairEnabled || storeName !in REPAIRABLE_STORES) return false
        if (repairPrefs.getState(storeName) != DbRepairState.REPAIR_NEEDED) return false
        // Done is compared with the token for the current generation, so a store whose generation
        // changed becomes eligible again after an earlier salvage finished.
        return !isShadowDone(storeName)
    }

    /**
     * 提交背景工作前的原子閘門。通過時寫入當前代次的嘗試計數並回傳 true；
     * 已達 [SHADOW_MAX_ATTEMPTS] 次則標 done、回報耗盡並回傳 false。
     */
    @Synchronized
    fun claimShadowSalvageRun(storeName: String): Boolean {
        // Rechecks eligibility under the lock, so two workers racing to claim one store see each
        // other's attempt count.
        if (!shouldRunShadowSalvage(storeName)) return false
        // Example with the limit of 3: claims seeing 0, 1 and 2 attempts write 1, 2 and 3 and
        // succeed; the next sees 3, marks the generation done and returns false, which also makes
        // shouldRunShadowSalvage false from then on.
        val attempts = shadowAttempts(storeName)
        if (attempts >= SHADOW_MAX_ATTEMPTS) {
            markShadowDone(storeName)
            SyLog.e("[DbRepair] $storeName shadow salvage exhausted after $attempts attempts")
            CrashlyticsUtil.logException(
                TAG,
                "Shadow salvage exhausted: store=${storeLabel(storeName)} attempts=$attempts",
                null,
            )
            firebaseAnalyticsHelper.logDbRepair("shadow_exhausted", storeLabel(storeName))
            return false
        }
        // The claim, not the result, consumes an attempt, so a Retryable outcome still uses one of
        // the three; the count is stored with the token it belongs to.
        repairPrefs.setShadowAttempt(storeName, shadowToken(storeName), attempts + 1)
        return true
    }

    /**
     * A stored count tied to another generation or salvage version is ignored and counting
     * restarts at 0.
     */
    private fun shadowAttempts(storeName: String): Int =
        if (repairPrefs.getShadowAttemptToken(storeName) == shadowToken(storeName)) {
            repairPrefs.getShadowAttemptCount(storeName)
        } else 0

    /**
     * Shadow salvage 結果報告（與 [onProbeResult] 對稱）。狀態已非 REPAIR_NEEDED 時丟棄結果；
     * 成功與終止失敗標當前代次 done，可重試者不標。
     */
    @Synchronized
    fun onShadowSalvageResult(storeName: String, outcome: ShadowSalvageOutcome) {
        // A result arriving after detection, logout or another path moved the store off
        // REPAIR_NEEDED is dropped without marking done or logging analytics.
        if (repairPrefs.getState(storeName) != DbRepairState.REPAIR_NEEDED) {
            SyLog.d("[DbRepair] $storeName shadow result ignored: state moved on")
            return
        }
        when (outcome) {
            is ShadowSalvageOutcome.Success -> {
                markShadowDone(storeName)
                val report = outcome.report
                SyLog.d(
                    "[DbRepair] $storeName shadow salvage OK: rows=${report.totalCopiedRows} " +
                        "skippedRanges=${report.totalSkippedRanges} in ${report.durationMs}ms",
                )
                firebaseAnalyticsHelper.logDbRepair(
                    phase = "shadow_ok",
                    store = storeLabel(storeName),
                    durationBucket = FirebaseAnalyticsHelper.bucketDbRepairDuration(report.durationMs),
                    rowsBucket = FirebaseAnalyticsHelper.bucketDbRepairRows(report.totalCopiedRows),
                    skipsBucket = FirebaseAnalyticsHelper.bucketDbRepairSkips(report.totalSkippedRanges),
                    lossBucket = when {
                        // Unbounded loss is reported as "unknown"; otherwise a null worst permille
                        // leaves the loss bucket null.
                        report.hasUnboundedLoss -> "unknown"
                        else -> report.worstLossPermille?.let { FirebaseAnalyticsHelper.bucketDbRepairLoss(it) }
                    },
                    criticalRowsBucket = FirebaseAnalyticsHelper.bucketDbRepairCriticalRows(
                        report.criticalRows,
                    ),
                )
            }

            is ShadowSalvageOutcome.Retryable -> {
                // 不標 done：下次啟動重試，嘗試計數保留
                SyLog.d("[DbRepair] $storeName shadow salvage deferred: ${outcome.reason}")
                firebaseAnalyticsHelper.logDbRepair(
                    phase = "shadow_retry",
                    store = storeLabel(storeName),
                    kind = outcome.reason,
                    exception = outcome.throwable?.javaClass?.simpleName,
                    durationBucket = FirebaseAnalyticsHelper.bucketDbRepairDuration(outcome.durationMs),
                )
            }

            is ShadowSalvageOutcome.TerminalFailure -> {
                markShadowDone(storeName)
                SyLog.e("[DbRepair] $storeName shadow salvage failed: ${outcome.kind}")
                CrashlyticsUtil.logException(
                    TAG,
                    "Shadow salvage failed: store=${storeLabel(storeName)} " +
                        "kind=${outcome.kind} entity=${outcome.entity}",
                    outcome.throwable,
                )
                firebaseAnalyticsHelper.logDbRepair(
                    phase = "shadow_failed",
                    store = storeLabel(storeName),
                    kind = outcome.kind,
                    exception = outcome.throwable?.javaClass?.simpleName,
                    durationBucket = FirebaseAnalyticsHelper.bucketDbRepairDuration(outcome.durationMs),
                    entity = outcome.entity,
                )
            }

            // Changes nothing, not even the done mark, so salvage for the current generation can
            // still run.
            ShadowSalvageOutcome.StaleGeneration -> {
                SyLog.d("[DbRepair] $storeName shadow result discarded: stale generation")
            }
        }
    }

    /**
     * Yields "s", SHADOW_VERSION, a colon and the store generation; raising SHADOW_VERSION
     * invalidates every stored done mark and attempt count.
     */
    private fun shadowToken(storeName: String) =
        "s$SHADOW_VERSION:${repairPrefs.getStoreGeneration(storeName)}"

    private fun isShadowDone(storeName: String) =
        repairPrefs.getShadowDoneToken(storeName) == shadowToken(storeName)

    private fun markShadowDone(storeName: String) {
        repairPrefs.setShadowDoneToken(storeName, shadowToken(storeName))
    }

    /**
     * Probe 結果套用；僅在 VALIDATION_NEEDED 時接受。Healthy → NONE，Structural → 走 detection，
     * Transient / Aborted 留待重試。
     */
    @Synchronized
    fun onProbeResult(storeName: String, outcome: ProbeOutcome) {
        // Results for stores no longer waiting on validation, for example already REPAIR_NEEDED,
        // are ignored entirely.
        if (repairPrefs.getState(storeName) != DbRepairState.VALIDATION_NEEDED) return

        when (outcome) {
            is ProbeOutcome.Healthy -> {
                repairPrefs.setState(storeName, DbRepairState.NONE)
                // Marking done after returning to NONE stops onAppStart from promoting the store
                // again on later updated starts until the token changes.
                markProbeDone(storeName)
                SyLog.d("[DbRepair] $storeName probe healthy: VALIDATION_NEEDED -> NONE")
                logRepairEvent("probe_healthy", storeName, durationMs = outcome.durationMs)
            }

            is ProbeOutcome.Structural -> {
                // Marked done before handing off; onDbFailure then classifies the throwable and
                // moves the store to REPAIR_NEEDED when it counts as a repair trigger.
                markProbeDone(storeName)
                logRepairEvent(
                    "probe_structural",
                    storeName,
                    failure = DbFailureClassifier.classify(storeName, outcome.throwable),
                    stage = outcome.stage,
                    durationMs = outcome.durationMs,
                )
                onDbFailure(storeName, outcome.throwable)
            }

            is ProbeOutcome.Transient -> {
                // Transient and Aborted leave the state and the done mark untouched, so the store
                // stays in VALIDATION_NEEDED and is probed again on the next start.
                SyLog.d("[DbRepair] $storeName probe transient failure (${outcome.throwable}), will retry")
                logRepairEvent(
                    "probe_retry",
                    storeName,
                    failure = DbFailureClassifier.classify(storeName, outcome.throwable),
                    stage = outcome.stage,
                    durationMs = outcome.durationMs,
                )
            }

            is ProbeOutcome.Aborted -> {
                SyLog.d("[DbRepair] $storeName probe aborted, will retry")
                logRepairEvent("probe_retry", storeName, durationMs = outcome.durationMs)
            }
        }
    }

    /** Firebase repair trail */
    private fun logRepairEvent(
        action: String,
        storeName: String,
        failure: DbFailure? = null,
        stage: String? = null,
        durationMs: Long? = null,
    ) {
        firebaseAnalyticsHelper.logDbRepair(
            phase = action,
            store = storeLabel(storeName),
            kind = failure?.kind?.name?.lowercase(),
            exception = failure?.throwable?.javaClass?.simpleName,
            stage = stage,
            durationBucket = durationMs?.let { FirebaseAnalyticsHelper.bucketDbRepairDuration(it) },
        )
    }

    /** 已知 store 逐一標記；其餘 store 標為 "other:<檔名>" */
    internal fun storeLabel(storeName: String): String =
        when (storeName) {
            "Photo_Backup.db" -> "photo_backup"
            "Download_Record.db" -> "download_record"
            "Edit_Record.db" -> "edit_record"
            "synology.photo.db" -> "main"
            "Upload_Queue.db" -> "upload"
            else -> "other:$storeName"
        }

    /**
     * Combines PROBE_VERSION, the store generation and the model fingerprint; a change in any one
     * makes isProbeDone false.
     */
    private fun probeToken(storeName: String) =
        "$PROBE_VERSION:${repairPrefs.getStoreGeneration(storeName)}:${probeFingerprintProvider()}"

    private fun isProbeDone(storeName: String) =
        repairPrefs.getProbeDoneToken(storeName) == probeToken(storeName)

    private fun markProbeDone(storeName: String) {
        repairPrefs.setProbeDoneToken(storeName, probeToken(storeName))
    }

    /**
     * 登出 hook：account generation bump，並重置全部 repairable store 狀態。
     */
    @Synchronized
    fun onLogout() {
        // Incremented before the per-store resets; resetStore runs for every repairable store
        // whatever its state, and the log line only flags stores that were not NONE.
        repairPrefs.accountGeneration = repairPrefs.accountGeneration + 1
        for (store in REPAIRABLE_STORES) {
            if (repairPrefs.getState(store) != DbRepairState.NONE) {
                SyLog.d("[DbRepair] $store state reset on logout")
            }
            repairPrefs.resetStore(store)
        }
    }

    // ---- 狀態機（lock held）----

    private fun transitionOnDetection(storeName: String, failure: DbFailure) {
        // Detection time and signature are written in every state, including those that otherwise
        // ignore the detection, which is how a later detection postpones the observation cure in
        // onAppStart.
        val now = nowProvider()
        repairPrefs.setLastDetected(storeName, now, failure.signature)

        val state = repairPrefs.getState(storeName)
        when (state) {
            // A failure found while waiting for validation skips the probe and goes straight to
            // repair.
            DbRepairState.NONE, DbRepairState.VALIDATION_NEEDED -> {
                repairPrefs.setState(storeName, DbRepairState.REPAIR_NEEDED)
                SyLog.e("[DbRepair] $storeName: $state -> REPAIR_NEEDED")
                logRepairEvent("detected", storeName, failure = failure)
            }

            DbRepairState.REPAIR_NEEDED, DbRepairState.COPY_IN_PROGRESS,
            DbRepairState.SWAP_READY, DbRepairState.CATCH_UP_NEEDED,
            DbRepairState.DISABLED_PENDING_USER_NOTICE,
            -> {
                // 已在修復流程中：僅記錄偵測時間，不重複轉移
            }

            DbRepairState.OBSERVING -> {
                // 復發窗口內（或無修復時間）累計復發計數，否則重新從 1 起算；達門檻即停用
                val repairedAt = repairPrefs.getRepairedAt(storeName)
                // A stored repair time of zero or less counts as inside the window.
                val withinRecurrenceWindow = repairedAt <= 0 ||
                    now - repairedAt <= RECURRENCE_WINDOW_MILLIS
                // Example with threshold 2: a stored count of 0 becomes 1 and the store is
                // repaired again; a later recurrence within 30 days of the repair time turns 1
                // into 2 and disables repair. Outside the window the count restarts at 1.
                val count = if (withinRecurrenceWindow) {
                    repairPrefs.getRecurrenceCount(storeName) + 1
                } else {
                    1
                }
                repairPrefs.setRecurrence(storeName, count, now)
                if (count >= RECURRENCE_DISABLE_THRESHOLD) {
                    repairPrefs.setState(storeName, DbRepairState.DISABLED_PENDING_USER_NOTICE)
                    SyLog.e("[DbRepair] $storeName: recurred ${count}x -> DISABLED_PENDING_USER_NOTICE")
                    CrashlyticsUtil.logException(
                        TAG,
                        "Recurrent DB corruption after repair: store=$storeName",
                        failure.throwable,
                    )
                    logRepairEvent("recurrence_disabled", storeName, failure = failure)
                } else {
                    repairPrefs.setState(storeName, DbRepairState.REPAIR_NEEDED)
                    SyLog.e("[DbRepair] $storeName: recurrence #$count -> REPAIR_NEEDED (repair again)")
                    logRepairEvent("recurred", storeName, failure = failure)
                }
            }
        }
    }

    /**
     * scheduleShadowSalvage is true when any repairable store passes shouldRunShadowSalvage; each
     * run still has to pass claimShadowSalvageRun.
     */
    data class AppStartActions(
        val scheduleProbe: Boolean,
        val scheduleShadowSalvage: Boolean,
    )

    companion object {
        private const val TAG = "DbHealthMonitor"

        // 啟用修復的 store
        @VisibleForTesting
        internal val REPAIRABLE_STORES: Set<String> = setOf(
            "synology.photo.db",
        )

        @VisibleForTesting
        internal const val CATCH_ALL_STORE_LABEL = "other"

        private val RECURRENCE_WINDOW_MILLIS = TimeUnit.DAYS.toMillis(30)
        private val OBSERVATION_CLEAN_MILLIS = TimeUnit.DAYS.toMillis(30)
        /**
         * Recurrences are counted from OBSERVING; the second within the window disables repair for
         * the store.
         */
        private const val RECURRENCE_DISABLE_THRESHOLD = 2
        private const val PROBE_VERSION = 2
        private const val SHADOW_VERSION = 1
        /**
         * Claims allowed per store generation before the salvage is marked exhausted.
         */
        private const val SHADOW_MAX_ATTEMPTS = 3
    }
}
