/*
 * Keeps the repair drill's state in a private SharedPreferences file, one key per field, so a
 * drill can pick up again after the process restarts. Every write builds one edit and ends in
 * commit(), which finishes before it returns. Getters read the keys on each call and fall back to
 * null, false, 0 or an empty set when a key is absent.
 */
package com.zalvono.projectkailash.datasource.database.repair

import android.content.Context
import android.content.SharedPreferences
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Persistence for the database repair drill. Holds state that must survive
 * process death:
 *
 *  - [CorruptionRequest] — the pending corruption instruction.
 *  - the armed flags (corruption applied, pending restore).
 *  - the last-run record (phase / summary / duration / time) and a separate
 *    record of the last corrupt phase.
 *  - the pending revert list and the crashed candidate offsets.
 */
@Singleton
class DbRepairDrillPrefs(private val prefs: SharedPreferences) {

    /**
     * Injected constructor; it opens the file named by PREF_NAME through raw(), while the primary
     * constructor accepts any SharedPreferences directly.
     */
    @Inject
    constructor(context: Context) : this(raw(context))

    // --- pending corruption request -----------------------------------------

    data class CorruptionRequest(
        val shape: String,
        val entity: String,
        val victimId: Long,
        val targetId: Long,
        val expectedCount: Long,
    )

    /**
     * All five request fields are written or removed in one commit; null removes every field.
     */
    fun setPendingCorruption(value: CorruptionRequest?) {
        prefs.edit().apply {
            if (value == null) {
                remove(KEY_PENDING_SHAPE)
                remove(KEY_PENDING_ENTITY)
                remove(KEY_PENDING_VICTIM)
                remove(KEY_PENDING_TARGET)
                remove(KEY_PENDING_COUNT)
            } else {
                putString(KEY_PENDING_SHAPE, value.shape)
                putString(KEY_PENDING_ENTITY, value.entity)
                putLong(KEY_PENDING_VICTIM, value.victimId)
                putLong(KEY_PENDING_TARGET, value.targetId)
                putLong(KEY_PENDING_COUNT, value.expectedCount)
            }
        }.commit()
    }

    /** The pending corruption request, or null if none queued. */
    fun getPendingCorruption(): CorruptionRequest? {
        // The shape key alone decides whether a request exists; once it is present, missing other
        // fields default to an empty entity and zero ids and count.
        val shape = prefs.getString(KEY_PENDING_SHAPE, null) ?: return null
        return CorruptionRequest(
            shape = shape,
            entity = prefs.getString(KEY_PENDING_ENTITY, "") ?: "",
            victimId = prefs.getLong(KEY_PENDING_VICTIM, 0L),
            targetId = prefs.getLong(KEY_PENDING_TARGET, 0L),
            expectedCount = prefs.getLong(KEY_PENDING_COUNT, 0L),
        )
    }

    // --- armed flags --------------------------------------------------------

    fun getCorruptionApplied(): Boolean = prefs.getBoolean(KEY_CORRUPTION_APPLIED, false)
    /**
     * Kept apart from the pending request, so setPendingCorruption(null) leaves this flag
     * unchanged.
     */
    fun setCorruptionApplied(value: Boolean) {
        // commit() writes synchronously.
        prefs.edit().putBoolean(KEY_CORRUPTION_APPLIED, value).commit()
    }

    fun getPendingRestore(): Boolean = prefs.getBoolean(KEY_PENDING_RESTORE, false)
    fun setPendingRestore(value: Boolean) {
        // commit() writes synchronously.
        prefs.edit().putBoolean(KEY_PENDING_RESTORE, value).commit()
    }

    // --- last-run record ----------------------------------------------------

    fun recordRun(phase: String, summary: String, durationMs: Long?, at: Long = System.currentTimeMillis()) {
        prefs.edit().apply {
            putString(KEY_LAST_PHASE, phase)
            putString(KEY_LAST_SUMMARY, summary)
            // A null duration is stored as -1, which getLastDurationMs turns back into null; a
            // real duration of 0 still reads back as 0.
            putLong(KEY_LAST_DURATION_MS, durationMs ?: -1L)
            putLong(KEY_LAST_AT, at)
            // Only the corrupt phase also writes the corrupt record, in the same commit as the
            // general last-run fields, so both records carry the same time.
            when (phase) {
                PHASE_CORRUPT -> {
                    // Separate record that later runs of other phases do not
                    // overwrite.
                    putString(KEY_LAST_CORRUPT_SUMMARY, summary)
                    putLong(KEY_LAST_CORRUPT_AT, at)
                }
            }
        }.commit()
    }

    /** Wipe the last corrupt-phase record. */
    fun clearLastCorrupt() {
        // Clears only the corrupt record; the general last-run fields stay.
        prefs.edit()
            .remove(KEY_LAST_CORRUPT_SUMMARY)
            .remove(KEY_LAST_CORRUPT_AT)
            .commit()
    }

    fun getLastCorruptSummary(): String? = prefs.getString(KEY_LAST_CORRUPT_SUMMARY, null)
    fun getLastCorruptAt(): Long = prefs.getLong(KEY_LAST_CORRUPT_AT, 0L)

    fun getLastPhase(): String? = prefs.getString(KEY_LAST_PHASE, null)
    fun getLastSummary(): String? = prefs.getString(KEY_LAST_SUMMARY, null)
    /**
     * Any negative stored value reads as null, and so does an absent key, because the default is
     * -1.
     */
    fun getLastDurationMs(): Long? = prefs.getLong(KEY_LAST_DURATION_MS, -1L).takeIf { it >= 0 }
    fun getLastAt(): Long = prefs.getLong(KEY_LAST_AT, 0L)

    // --- armed-drill history ------------------------------------------------
    /** Pending revert entries stored as "first:second" pairs, or null if none. */
    fun getPendingRevert(): List<Pair<Long, Int>>? {
        // An empty string counts the same as an absent key, so an empty list saved by
        // setPendingRevert reads back as null.
        val raw = prefs.getString(KEY_PENDING_REVERT, null)
                ?.takeIf { it.isNotEmpty() } ?: return null
        // Each comma-separated entry splits at its colon, e.g. "12:3,40:1" gives [(12, 3), (40,
        // 1)]; a non-numeric part throws NumberFormatException.
        return raw.split(',').map {
            val idx = it.substringBefore(':').toLong()
            val count = it.substringAfter(':').toInt()
            idx to count
        }
    }

    /**
     * Null removes the key; each pair is written as first:second and joined by commas, the format
     * getPendingRevert parses.
     */
    fun setPendingRevert(value: List<Pair<Long, Int>>?) {
        prefs.edit().apply {
            if (value == null) remove(KEY_PENDING_REVERT)
            else putString(KEY_PENDING_REVERT, value.joinToString(",") { "${it.first}:${it.second}" })
        }.commit()
    }

    /** Candidate offsets recorded as crashed. */
    fun getCrashedCandidates(): Set<Long> =
        prefs.getStringSet(KEY_CRASHED_CANDIDATES, null)?.mapNotNull(String::toLongOrNull)?.toSet()
            ?: emptySet()

    /**
     * Adds to what is already stored rather than replacing it; duplicates collapse in the set,
     * e.g. stored {4} plus [4, 9] becomes {4, 9}.
     */
    fun addCrashedCandidates(offsets: Collection<Long>) {
        val merged = getCrashedCandidates() + offsets
        // The strings handed to putStringSet are a new set built from the merge, not the set that
        // getStringSet returned.
        prefs.edit().putStringSet(KEY_CRASHED_CANDIDATES, merged.map(Long::toString).toMutableSet()).commit()
    }

    companion object {
        /**
         * Changing this name points the drill at a different file, so state saved under the old
         * name is no longer read.
         */
        const val PREF_NAME = "db_repair_drill_2918"

        private const val KEY_PENDING_SHAPE = "pending_shape"
        private const val KEY_PENDING_ENTITY = "pending_entity"
        private const val KEY_PENDING_VICTIM = "pending_victim_id"
        private const val KEY_PENDING_TARGET = "pending_target_id"
        private const val KEY_PENDING_COUNT = "pending_expected_count"
        private const val KEY_CORRUPTION_APPLIED = "corruption_applied"
        private const val KEY_PENDING_RESTORE = "pending_restore"
        private const val KEY_LAST_PHASE = "last_phase"
        private const val KEY_LAST_SUMMARY = "last_summary"
        private const val KEY_LAST_DURATION_MS = "last_duration_ms"
        private const val KEY_LAST_AT = "last_at"
        private const val KEY_LAST_CORRUPT_SUMMARY = "last_corrupt_summary"
        private const val KEY_LAST_CORRUPT_AT = "last_corrupt_at"
        private const val KEY_PENDING_REVERT = "pending_revert"
        private const val KEY_CRASHED_CANDIDATES = "crashed_candidates"

        // Corruption shape ids.
        const val SHAPE_DUPLICATE_ID = "duplicate_id"
        const val SHAPE_PAGE_DAMAGE = "page_damage"

        /** Phase id whose runs are also kept as the last corrupt record. */
        const val PHASE_CORRUPT = "corrupt"

        /**
         * Opens the drill file in private mode, so only this app can read it.
         */
        fun raw(context: Context): SharedPreferences =
            context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
    }
}
