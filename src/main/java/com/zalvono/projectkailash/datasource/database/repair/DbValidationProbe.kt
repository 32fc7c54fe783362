package com.zalvono.projectkailash.datasource.database.repair

import androidx.annotation.VisibleForTesting
import com.zalvono.projectkailash.MyObjectBox
import com.zalvono.projectkailash.datasource.database.ObjectBoxHelper
import com.zalvono.projectkailash.datasource.database.entity.ImageTable_
import com.zalvono.sylibx.applog.core.SyLog
import io.objectbox.BoxStoreBuilder
import io.objectbox.EntityInfo
import java.security.MessageDigest
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Read-only corruption probe for the main store, run in two stages:
 *
 * - **validate**: `BoxStore.validate()` over every page, including leaf level
 *   ([VALIDATE_CHECK_LEAF_LEVEL]).
 * - **canary**: keyset paging over the ids of the image table in ascending order; only ids
 *   are read, no objects. Anomalies in the id order are reported as [STAGE_CANARY] failures.
 */
@Singleton
class DbValidationProbe @Inject constructor(
    private val objectBoxHelper: ObjectBoxHelper,
) {

    companion object {
        const val STAGE_VALIDATE = "validate"
        const val STAGE_CANARY = "canary"

        private const val VALIDATE_CHECK_LEAF_LEVEL = true

        private const val VALIDATE_PAGE_LIMIT = 0L // 0 = unlimited (whole file)
        private const val DEFAULT_CANARY_PAGE_SIZE = 2000L

        /**
         * Version token of the object model: the first 16 hex chars of the MD5 of the
         * build-time model bytes, or the swept ImageTable schema fingerprint (prefixed
         * "prop:") when those bytes can't be read.
         */
        private val cachedModelFingerprint: String by lazy {
            // The lazy delegate means the reflection and hashing run once per process.
            modelBytesOrNull()?.let { bytes ->
                MessageDigest.getInstance("MD5")
                    .digest(bytes)
                    .joinToString("") { "%02x".format(it) }
                    .take(16)
            } ?: run {
                SyLog.e("[DbRepair] model bytes unreachable, probe token falls back to swept-schema fingerprint")
                "prop:" + sweptSchemaFingerprint()
            }
        }

        fun modelFingerprint(): String = cachedModelFingerprint

        /**
         * The build-time model produced by MyObjectBox.builder(), read from the private
         * `model` field of BoxStoreBuilder. Null when it can't be read.
         */
        internal fun modelBytesOrNull(): ByteArray? = runCatching {
            val builder = MyObjectBox.builder()
            // This throws if BoxStoreBuilder has no such field. runCatching turns that into null,
            // which selects the fallback fingerprint.
            val field = BoxStoreBuilder::class.java.getDeclaredField("model")
            field.isAccessible = true
            // as? yields null when the field holds something other than a ByteArray.
            field.get(builder) as? ByteArray
        }.getOrNull()

        /**
         * Hash of "id:name:type:customType:converter" for every property of [entity],
         * prefixed with the entity's db name.
         */
        fun sweptSchemaFingerprint(entity: EntityInfo<*> = ImageTable_.__INSTANCE): String =
            entity.allProperties.joinToString("|") { property ->
                listOf(
                    property.id.toString(),
                    property.dbName ?: property.name,
                    property.type.simpleName,
                    property.customType?.simpleName,
                    property.converterClass?.simpleName,
                ).filterNotNull().joinToString(":")
            }.let { Integer.toHexString((entity.dbName + "#" + it).hashCode()) }

        /**
         * Verifies one canary page (expected in ascending order) against the id visited just
         * before it, and returns the page's last id. A first id equal to [prevId] is the
         * inclusive paging bound and is skipped.
         *
         * @param prevId the last verified id from the previous page, or null at sweep start.
         * @throws DbCanaryAnomalyException on a duplicate or descending id.
         */
        internal fun checkCanaryPage(prevId: Long?, ids: LongArray): Long {
            var prev = prevId
            // The paging bound is inclusive, so every page after the first starts with the
            // previous page's last id. For example, with prevId 2000 and a page [2000, 2001, …],
            // checking starts at index 1 so 2000 isn't reported as a duplicate.
            val start = if (prev != null && ids.isNotEmpty() && ids[0] == prev) 1 else 0
            for (i in start until ids.size) {
                val id = ids[i]
                if (prev != null) {
                    if (id == prev) throw DbCanaryAnomalyException("duplicate @Id visited: $id")
                    // Ids are compared as unsigned values, so negative longs rank above all
                    // positive ones. For example, 5 then -1 passes because -1 reads as 2^64-1, but
                    // -1 then 5 fails.
                    if (id.toULong() < prev.toULong()) {
                        throw DbCanaryAnomalyException("unsigned id order violated: $prev then $id")
                    }
                }
                prev = id
            }
            // prev can be null only if prevId is null and ids is empty. The sweep returns on an
            // empty page before calling this.
            return requireNotNull(prev) { "checkCanaryPage called with an empty first page" }
        }
    }

    /** Test seam: tiny pages force multiple cursor opens on real data. */
    @VisibleForTesting
    internal var canaryPageSize: Long = DEFAULT_CANARY_PAGE_SIZE

    /**
     * Runs validation, then the canary sweep. [isActive] gates between stages and per page.
     */
    fun probeMainStore(isActive: () -> Boolean): ProbeOutcome {
        val startNanos = System.nanoTime()
        val elapsedMs = { TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNanos) }

        // Validation runs first. A failure here returns before the canary reads the image table.
        runCheck(STAGE_VALIDATE, elapsedMs) {
            objectBoxHelper.boxStore.validate(VALIDATE_PAGE_LIMIT, VALIDATE_CHECK_LEAF_LEVEL)
        }?.let { return it }

        if (!isActive()) return ProbeOutcome.Aborted(elapsedMs())

        runCheck(STAGE_CANARY, elapsedMs) { canaryOrderedSweep(isActive) }?.let { return it }

        // Without this check, a sweep cut short by isActive would be reported as Healthy.
        if (!isActive()) return ProbeOutcome.Aborted(elapsedMs())
        return ProbeOutcome.Healthy(elapsedMs())
    }

    /** Runs one check; null means green. */
    private fun runCheck(
        stage: String,
        elapsedMs: () -> Long,
        block: () -> Unit,
    ): ProbeOutcome? = try {
        block()
        null
    } catch (t: Throwable) {
        val kind = DbFailureClassifier.classify("probe", t).kind
        SyLog.e("[DbRepair] probe stage '$stage' failed, kind=$kind: $t")
        // Only STRUCTURAL_CORRUPTION is structural. Every other kind is reported as Transient.
        if (kind == DbFailureKind.STRUCTURAL_CORRUPTION) {
            ProbeOutcome.Structural(t, stage = stage, durationMs = elapsedMs())
        } else {
            ProbeOutcome.Transient(t, stage = stage, durationMs = elapsedMs())
        }
    }

    /**
     * Keyset paging over ascending [ImageTable_.itemId], reading ids only.
     * [checkCanaryPage] enforces the ascending-order assumption the paging relies on.
     */
    private fun canaryOrderedSweep(isActive: () -> Boolean) {
        val box = objectBoxHelper.imageTableBox
        var lastId: Long? = null
        // When isActive turns false, the sweep returns without throwing, so runCheck reports
        // green. probeMainStore's later isActive check turns that into Aborted.
        while (isActive()) {
            // Later pages re-read lastId as their first row, so each page adds at most
            // canaryPageSize - 1 new ids.
            val query = (lastId?.let { greaterOrEqual ->
                box.query(ImageTable_.itemId.greaterOrEqual(greaterOrEqual))
            } ?: box.query()).order(ImageTable_.itemId).build()
            // use closes each page's query before the next one is built.
            val ids = query.use { it.findIds(0, canaryPageSize) }
            if (ids.isEmpty()) return
            lastId = checkCanaryPage(lastId, ids)
            // If the final page holds exactly canaryPageSize ids, one more query runs and returns
            // only lastId. That page is short, which ends the sweep.
            if (ids.size < canaryPageSize) return // short page ⇒ sweep complete
        }
    }
}
