package com.zalvono.projectkailash.datasource.database.repair

import android.content.Context
import android.content.SharedPreferences
import com.zalvono.projectkailash.util.CrashlyticsUtil
import com.zalvono.sylibx.applog.core.SyLog
import javax.inject.Inject
import javax.inject.Named
import javax.inject.Singleton

/**
 * Per-store SQLite repair state and the repair gates, persisted in a dedicated SharedPreferences file.
 */
@Singleton
class DbRepairPreferenceManager @Inject constructor(
    @Named("db_repair_2918") private val repairPref: SharedPreferences
) {
    /** Serializes compound gate writes so a remote apply cannot interleave with a local override. */
    private val gatesLock = Any()
    /** Serializes read-modify-write updates of the shadow-orphan directory names. */
    private val shadowOrphanLock = Any()

    /** Remote account generation. */
    var accountGeneration: Long
        get() = repairPref.getLong(KEY_ACCOUNT_GENERATION, 0L)
        set(value) { repairPref.edit().putLong(KEY_ACCOUNT_GENERATION, value).commitOrLog() }

    /** Whether read-time integrity probes may run at all. */
    var probeEnabled: Boolean
        get() = repairPref.getBoolean(KEY_PROBE_ENABLED, false)
        set(value) { repairPref.edit().putBoolean(KEY_PROBE_ENABLED, value).commitOrLog() }

    /** Whether corruption-triggered recovery may run at all. */
    var repairEnabled: Boolean
        get() = repairPref.getBoolean(KEY_REPAIR_ENABLED, false)
        set(value) { repairPref.edit().putBoolean(KEY_REPAIR_ENABLED, value).commitOrLog() }

    /**
     * Whether the gates currently hold a local override (set by [overrideGateLocally]). A honored
     * override is not clobbered by [applyRemoteGates].
     */
    var gatesOverriddenLocally: Boolean
        get() = repairPref.getBoolean(KEY_GATES_LOCAL_OVERRIDE, false)
        set(value) { repairPref.edit().putBoolean(KEY_GATES_LOCAL_OVERRIDE, value).commitOrLog() }

    /**
     * Applies remotely fetched gates and clears the local override flag, unless a local override is
     * set and honored. Returns whether the remote gates were applied.
     */
    fun applyRemoteGates(probe: Boolean, repair: Boolean, honorLocalOverride: Boolean): Boolean =
        synchronized(gatesLock) {
            // The override is kept only when it is set and the caller honors it; in every other
            // case the remote gates win and the flag is cleared.
            val applied = if (gatesOverriddenLocally && honorLocalOverride) {
                false
            } else {
                // The flag and both gates go in one commit, so a failed write cannot leave the
                // remote gates applied with the override flag still set.
                repairPref.edit()
                    .putBoolean(KEY_GATES_LOCAL_OVERRIDE, false)
                    .putBoolean(KEY_PROBE_ENABLED, probe)
                    .putBoolean(KEY_REPAIR_ENABLED, repair)
                    .commitOrLog()
                true
            }
            applied
        }

    /** Sets one or both gates locally and marks the gates as locally overridden. */
    fun overrideGateLocally(probe: Boolean? = null, repair: Boolean? = null) = synchronized(gatesLock) {
        // The override flag is set even when both arguments are null, and a null argument leaves
        // that gate's stored value unchanged.
        repairPref.edit().putBoolean(KEY_GATES_LOCAL_OVERRIDE, true).apply {
            if (probe != null) putBoolean(KEY_PROBE_ENABLED, probe)
            if (repair != null) putBoolean(KEY_REPAIR_ENABLED, repair)
        }.commitOrLog()
    }

    /** Drops the local override flag; the next remote fetch re-applies the gates. */
    fun releaseLocalGateOverride() = synchronized(gatesLock) {
        // Only the flag is cleared; the gate values stay as the override left them until the next
        // applyRemoteGates.
        gatesOverriddenLocally = false
    }

    /**
     * Undoes a local override that is not honored: clears the override flag and turns both gates off.
     * Honored overrides are left untouched.
     */
    fun sanitizeLeakedLocalOverride(honorLocalOverride: Boolean) = synchronized(gatesLock) {
        // An unhonored override turns both gates off rather than restoring earlier values; remote
        // values return on the next applyRemoteGates.
        if (!honorLocalOverride && gatesOverriddenLocally) {
            repairPref.edit()
                .putBoolean(KEY_GATES_LOCAL_OVERRIDE, false)
                .putBoolean(KEY_PROBE_ENABLED, false)
                .putBoolean(KEY_REPAIR_ENABLED, false)
                .commitOrLog()
        }
    }

    /**
     * A missing key passes null to fromName.
     */
    fun getState(storeName: String): DbRepairState =
        DbRepairState.fromName(repairPref.getString(KEY_STATE + storeName, null))

    fun setState(storeName: String, state: DbRepairState) {
        // commit() reports failure instead of queueing, so a lost state write gets logged.
        repairPref.edit().putString(KEY_STATE + storeName, state.name).commitOrLog()
        // Crash-context breadcrumb: crash reports carry the latest repair state of this store.
        recordStateBreadcrumb(storeName, state)
    }

    private fun recordStateBreadcrumb(storeName: String, state: DbRepairState) {
        // One custom key is set per store name, so each store keeps its own latest value.
        CrashlyticsUtil.setCustomKey("db_repair_state_$storeName", state.name)
    }

    /** Store generation; 0 = none recorded yet. */
    fun getStoreGeneration(storeName: String): Long = repairPref.getLong(KEY_STORE_GENERATION + storeName, 0L)

    /**
     * 0 is the "none recorded" default, so storing 0 cannot be told apart from never having set a
     * value.
     */
    fun setStoreGeneration(storeName: String, value: Long) {
        repairPref.edit().putLong(KEY_STORE_GENERATION + storeName, value).commitOrLog()
    }

    fun getLastDetectedAt(storeName: String): Long = repairPref.getLong(KEY_LAST_DETECTED_AT + storeName, 0L)

    /**
     * The time and signature share one commit so they stay paired.
     */
    fun setLastDetected(storeName: String, atMillis: Long, signature: String) {
        repairPref.edit()
            .putLong(KEY_LAST_DETECTED_AT + storeName, atMillis)
            .putString(KEY_LAST_DETECTED_SIGNATURE + storeName, signature)
            .commitOrLog()
    }

    fun getLastDetectedSignature(storeName: String): String? =
        repairPref.getString(KEY_LAST_DETECTED_SIGNATURE + storeName, null)

    fun getRepairedAt(storeName: String): Long = repairPref.getLong(KEY_REPAIRED_AT + storeName, 0L)

    fun setRepairedAt(storeName: String, atMillis: Long) {
        repairPref.edit().putLong(KEY_REPAIRED_AT + storeName, atMillis).commitOrLog()
    }

    fun getRecurrenceCount(storeName: String): Int = repairPref.getInt(KEY_RECURRENCE_COUNT + storeName, 0)

    fun getLastRecurrenceAt(storeName: String): Long = repairPref.getLong(KEY_LAST_RECURRENCE_AT + storeName, 0L)

    /**
     * The count and time share one commit, so the count always has a matching timestamp.
     */
    fun setRecurrence(storeName: String, count: Int, atMillis: Long) {
        repairPref.edit()
            .putInt(KEY_RECURRENCE_COUNT + storeName, count)
            .putLong(KEY_LAST_RECURRENCE_AT + storeName, atMillis)
            .commitOrLog()
    }

    fun getCopyId(storeName: String): String? = repairPref.getString(KEY_COPY_ID + storeName, null)

    /**
     * Passing null to putString removes the key, so a later getCopyId returns null.
     */
    fun setCopyId(storeName: String, copyId: String?) {
        repairPref.edit().putString(KEY_COPY_ID + storeName, copyId).commitOrLog()
    }

    /** Token recorded once the probe for this store is done. */
    fun getProbeDoneToken(storeName: String): String? =
        repairPref.getString(KEY_PROBE_DONE_TOKEN + storeName, null)

    fun setProbeDoneToken(storeName: String, token: String) {
        repairPref.edit().putString(KEY_PROBE_DONE_TOKEN + storeName, token).commitOrLog()
    }

    /** Directory names of orphaned shadow copies. */
    fun getShadowOrphanDirNames(): Set<String> = synchronized(shadowOrphanLock) {
        // This copies the set, because the set returned by SharedPreferences must not be modified.
        repairPref.getStringSet(KEY_SHADOW_ORPHAN_DIR, null)?.toSet() ?: emptySet()
    }

    fun addShadowOrphanDirName(name: String) = synchronized(shadowOrphanLock) {
        // This is a read-modify-write under shadowOrphanLock, and the nested getter call re-enters
        // the same lock. Adding a name that is already present rewrites an unchanged set.
        repairPref.edit()
            .putStringSet(KEY_SHADOW_ORPHAN_DIR, getShadowOrphanDirNames() + name)
            .commitOrLog()
    }

    fun removeShadowOrphanDirName(name: String) = synchronized(shadowOrphanLock) {
        // Removing a name that is absent still commits the same set.
        val updated = getShadowOrphanDirNames() - name
        repairPref.edit().apply {
            // An empty set removes the key instead of storing it, and the getter maps the missing
            // key to emptySet.
            if (updated.isEmpty()) remove(KEY_SHADOW_ORPHAN_DIR) else putStringSet(KEY_SHADOW_ORPHAN_DIR, updated)
        }.commitOrLog()
    }

    /** Token of the shadow cycle whose verdict is already resolved for this store. */
    fun getShadowDoneToken(storeName: String): String? =
        repairPref.getString(KEY_SHADOW_DONE_TOKEN + storeName, null)

    fun setShadowDoneToken(storeName: String, token: String) {
        repairPref.edit().putString(KEY_SHADOW_DONE_TOKEN + storeName, token).commitOrLog()
    }

    /**
     * Shadow verification attempts, keyed by the token of the shadow cycle they belong to.
     */
    fun getShadowAttemptToken(storeName: String): String? = repairPref.getString(KEY_SHADOW_ATTEMPT_TOKEN + storeName, null)

    fun getShadowAttemptCount(storeName: String): Int = repairPref.getInt(KEY_SHADOW_ATTEMPT_COUNT + storeName, 0)

    /**
     * The count is stored together with the token of the cycle it counts.
     */
    fun setShadowAttempt(storeName: String, token: String, count: Int) {
        repairPref.edit()
            .putString(KEY_SHADOW_ATTEMPT_TOKEN + storeName, token)
            .putInt(KEY_SHADOW_ATTEMPT_COUNT + storeName, count)
            .commitOrLog()
    }

    /** Drops a cycle's shadow verdict AND its attempt count. */
    fun clearShadowVerdict(storeName: String) {
        // The probe-done token is left in place, so only the shadow cycle restarts.
        repairPref.edit()
            .remove(KEY_SHADOW_DONE_TOKEN + storeName)
            .remove(KEY_SHADOW_ATTEMPT_TOKEN + storeName)
            .remove(KEY_SHADOW_ATTEMPT_COUNT + storeName)
            .commitOrLog()
    }

    /** Drops the repair state for one store. */
    fun resetStore(storeName: String) {
        // The store generation, probe-done token and shadow orphan directory names survive a
        // reset.
        repairPref.edit()
            .remove(KEY_STATE + storeName)
            .remove(KEY_LAST_DETECTED_AT + storeName)
            .remove(KEY_LAST_DETECTED_SIGNATURE + storeName)
            .remove(KEY_REPAIRED_AT + storeName)
            .remove(KEY_RECURRENCE_COUNT + storeName)
            .remove(KEY_LAST_RECURRENCE_AT + storeName)
            .remove(KEY_COPY_ID + storeName)
            .remove(KEY_SHADOW_DONE_TOKEN + storeName)
            .remove(KEY_SHADOW_ATTEMPT_TOKEN + storeName)
            .remove(KEY_SHADOW_ATTEMPT_COUNT + storeName)
            .commitOrLog()
        // The crash breadcrumb is set to NONE, matching the removed state.
        recordStateBreadcrumb(storeName, DbRepairState.NONE)
    }

    /** Commits synchronously and logs when the prefs could not be written. */
    private fun SharedPreferences.Editor.commitOrLog() {
        // commit() blocks the calling thread on disk I/O. A failure is only logged, and callers
        // get no signal.
        if (!commit()) SyLog.e("[DbRepair] prefs commit failed, state transition may not be durable")
    }

    companion object {
        /** SharedPreferences file name. */
        const val PREF_NAME = "db_repair_2918"

        /** Raw handle to the repair prefs file. */
        fun rawPrefs(context: Context): SharedPreferences =
            context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)

        /**
         * These keys have no underscore suffix and hold one value for the whole file.
         */
        private const val KEY_ACCOUNT_GENERATION = "account_generation"
        private const val KEY_PROBE_ENABLED = "probe_enabled"
        private const val KEY_REPAIR_ENABLED = "repair_enabled"
        private const val KEY_GATES_LOCAL_OVERRIDE = "gates_local_override"
        /**
         * Per-store keys are this prefix followed by the store name, appended verbatim; for
         * example, store "photo" maps to "state_photo".
         */
        private const val KEY_STATE = "state_"
        private const val KEY_STORE_GENERATION = "store_generation_"
        private const val KEY_LAST_DETECTED_AT = "last_detected_at_"
        private const val KEY_LAST_DETECTED_SIGNATURE = "last_detected_signature_"
        private const val KEY_REPAIRED_AT = "repaired_at_"
        private const val KEY_RECURRENCE_COUNT = "recurrence_count_"
        private const val KEY_LAST_RECURRENCE_AT = "last_recurrence_at_"
        private const val KEY_COPY_ID = "copy_id_"
        private const val KEY_PROBE_DONE_TOKEN = "probe_done_token_"
        /**
         * This is a single key shared by all stores, not one per store.
         */
        private const val KEY_SHADOW_ORPHAN_DIR = "shadow_orphan_dir"
        private const val KEY_SHADOW_DONE_TOKEN = "shadow_done_token_"
        private const val KEY_SHADOW_ATTEMPT_TOKEN = "shadow_attempt_token_"
        private const val KEY_SHADOW_ATTEMPT_COUNT = "shadow_attempt_count_"
    }
}
