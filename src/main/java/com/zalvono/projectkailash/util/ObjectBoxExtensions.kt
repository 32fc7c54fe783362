/*
 * Extension helpers over ObjectBox boxes and query conditions. The ImageTable helpers set a
 * NotSyncReason on the given entities in place and write them back with a single put. The
 * duplicate helper also sets duplicateId. The batch helpers split a large set of Long or String
 * keys into slices of QUERY_LIMIT. Each slice runs one oneOf query, combined with an optional
 * extra condition, and the results are concatenated. No helper holds state or needs calls in any
 * order beyond the box it is given, and small adapters turn Kotlin collections into the arrays
 * that oneOf takes.
 */
package com.zalvono.projectkailash.util

import com.zalvono.projectkailash.datasource.database.entity.ImageTable
import com.zalvono.projectkailash.datasource.database.entity.ImageTable.NotSyncReason
import com.zalvono.projectkailash.datasource.database.entity.ImageTable_
import io.objectbox.Box
import io.objectbox.BoxStoreBuilder
import io.objectbox.Property
import io.objectbox.query.Query
import io.objectbox.query.QueryBuilder
import io.objectbox.query.QueryCondition

/**
 * Maximum number of keys placed in one oneOf condition by every batch helper below; 250 keys run
 * as three queries of 100, 100 and 50.
 */
const val QUERY_LIMIT = 100

/**
 * A nonzero duplicateWith marks the images as duplicates of that id, while 0 clears the link, so
 * the reason records which of the two happened. The entities passed in are changed in place before
 * the put.
 */
fun Box<ImageTable>.toggleDuplicated(images: List<ImageTable>, duplicateWith: Long) {
    val notSyncReason = if (duplicateWith != 0L) {
        NotSyncReason.BACKING_UP_DUPLICATE
    } else { // now not duplicated
        NotSyncReason.BACKING_UP_DUPLICATE_CLEARED
    }
    put(images.map { entity ->
        entity.duplicateId = duplicateWith
        entity
    }.setTo(notSyncReason))
}

fun Box<ImageTable>.setToNone(images: List<ImageTable>) {
    put(images.setTo(NotSyncReason.NONE))
}

/**
 * The extension above compiles to a static setToNone(Box, List) with the same JVM signature as
 * this function, so JvmName gives this one a distinct name.
 */
@JvmName("setToNoneIn") fun setToNone(box: Box<ImageTable>, images: List<ImageTable>) = box.setToNone(images)

fun Box<ImageTable>.setToBackupFailed(images: List<ImageTable>) {
    put(images.setTo(NotSyncReason.BACKING_UP_FAIL))
}

fun Box<ImageTable>.setToSkippedCleared(images: List<ImageTable>) {
    put(images.setTo(NotSyncReason.BACKING_UP_FAIL_CLEARED))
}

fun Box<ImageTable>.setToUserIgnored(images: List<ImageTable>) {
    put(images.setTo(NotSyncReason.USER_IGNORED))
}

fun Box<ImageTable>.setToRotateNotAppliedToLocal(images: List<ImageTable>) {
    put(images.setTo(NotSyncReason.ROTATE_NOT_APPLY_TO_LOCAL))
}

fun Box<ImageTable>.setToPendingLink(images: List<ImageTable>) {
    put(images.setTo(NotSyncReason.PENDING_LINK))
}

/**
 * Sets the reason on each entity itself via apply, so the returned list holds the caller's
 * instances rather than copies.
 */
private fun List<ImageTable>.setTo(notSyncReason: NotSyncReason): List<ImageTable> {
    return map {
        it.apply { this.notSyncReason = notSyncReason }
    }
}

fun Box<ImageTable>.findByItemIds(
    inValues: Collection<Long>,
    additionalCondition: (() -> QueryCondition<ImageTable>)? = null,
): List<ImageTable> {
    val property = ImageTable_.itemId
    // The extra condition is built once, even when inValues is empty, and the same instance is
    // reused for every batch.
    val condition = additionalCondition?.invoke()
    if (inValues.isEmpty()) return listOf()

    val result = mutableListOf<ImageTable>()

    var remainingLongs: Collection<Long> = inValues
    while (remainingLongs.isNotEmpty()) {
        val currentBatch = remainingLongs.take(QUERY_LIMIT)

        val newCondition = property.oneOf(currentBatch.toLongArray())
        // With no extra condition the batch condition is used alone; otherwise both must hold.
        val builder = condition?.and(newCondition) ?: newCondition

        result += query(builder).build().find()

        // drop returns a new collection of the keys still left, so the loop ends after the pass
        // that took the last QUERY_LIMIT or fewer ids.
        remainingLongs = remainingLongs.drop(QUERY_LIMIT)
    }

    return result
}

/**
 * Same slicing as findByItemIds, matching on mediaStoreId instead of itemId.
 */
fun Box<ImageTable>.findByMediaStoreIds(
    inValues: List<Long>,
    additionalCondition: (() -> QueryCondition<ImageTable>)? = null,
): List<ImageTable> {
    val property = ImageTable_.mediaStoreId
    val condition = additionalCondition?.invoke()
    var remainingLongs: Collection<Long> = inValues
    if (remainingLongs.isEmpty()) return listOf()
    val result = mutableListOf<ImageTable>()

    while (remainingLongs.isNotEmpty()) {
        val currentBatch = remainingLongs.take(QUERY_LIMIT)

        val newCondition = property.oneOf(currentBatch.toLongArray())
        val builder = condition?.and(newCondition) ?: newCondition

        result += query(builder).build().find()
        remainingLongs = remainingLongs.drop(QUERY_LIMIT)
    }

    return result
}

/**
 * Generic form of the lookups above, where the caller picks the property and passes the extra
 * condition ready-built rather than as a lambda.
 */
fun <ENTITY> Box<ENTITY>.batchFindByLong(
    property: Property<ENTITY>,
    inValues: Collection<Long>,
    additionalCondition: QueryCondition<ENTITY>? = null
): List<ENTITY> {
    if (inValues.isEmpty()) {
        return emptyList()
    }

    val result = mutableListOf<ENTITY>()
    var remainingLongs: Collection<Long> = inValues

    while (remainingLongs.isNotEmpty()) {
        val currentBatch = remainingLongs.take(QUERY_LIMIT)

        val newCondition = property.oneOf(currentBatch.toLongArray())
        val builder = additionalCondition?.and(newCondition) ?: newCondition

        val queryResult = query(builder).build().find()
        result += queryResult
        remainingLongs = remainingLongs.drop(QUERY_LIMIT)
    }

    return result
}

fun <ENTITY> Box<ENTITY>.batchFindIdsByLong(
    property: Property<ENTITY>,
    inValues: Collection<Long>,
    additionalCondition: QueryCondition<ENTITY>? = null
): List<Long> {
    if (inValues.isEmpty()) {
        return emptyList()
    }

    val result = mutableListOf<Long>()
    var remainingLongs: Collection<Long> = inValues

    while (remainingLongs.isNotEmpty()) {
        val currentBatch = remainingLongs.take(QUERY_LIMIT)

        val newCondition = property.oneOf(currentBatch.toLongArray())
        val builder = additionalCondition?.and(newCondition) ?: newCondition

        // findIds reads only the ids of matching entities as a LongArray, and toList copies them
        // into Long values for the result.
        val queryResult = query(builder).build().findIds().toList()
        result += queryResult
        remainingLongs = remainingLongs.drop(QUERY_LIMIT)
    }

    return result
}

fun <ENTITY> Box<ENTITY>.batchFindByString(
    property: Property<ENTITY>,
    inValues: Collection<String>,
    additionalCondition: QueryCondition<ENTITY>? = null
): List<ENTITY> {
    if (inValues.isEmpty()) {
        return emptyList()
    }

    val result = mutableListOf<ENTITY>()
    var remainingStrings: Collection<String> = inValues

    while (remainingStrings.isNotEmpty()) {
        val currentBatch = remainingStrings.take(QUERY_LIMIT)

        // String keys go to oneOf as a typed array; otherwise the slicing matches batchFindByLong.
        val newCondition = property.oneOf(currentBatch.toTypedArray())
        val builder = additionalCondition?.and(newCondition) ?: newCondition

        val queryResult = query(builder).build().find()
        result += queryResult
        remainingStrings = remainingStrings.drop(QUERY_LIMIT)
    }

    return result
}

fun <ENTITY> Box<ENTITY>.batchRemoveByLong(
    property: Property<ENTITY>,
    inValues: Collection<Long>,
    additionalCondition: QueryCondition<ENTITY>? = null
) {
    if (inValues.isEmpty()) {
        return
    }

    // Matches from every batch are gathered here and removed in one call after the loop, so no
    // removal changes what a later batch's query sees.
    val result = mutableListOf<ENTITY>()
    var remainingLongs: Collection<Long> = inValues

    while (remainingLongs.isNotEmpty()) {
        val currentBatch = remainingLongs.take(QUERY_LIMIT)

        val newCondition = property.oneOf(currentBatch.toLongArray())
        val builder = additionalCondition?.and(newCondition) ?: newCondition

        result += query(builder).build().find()
        remainingLongs = remainingLongs.drop(QUERY_LIMIT)
    }

    remove(result)
}

/**
 * conditionBuilder turns each slice of at most QUERY_LIMIT inputs into a condition, and
 * queryExecutor decides what to read from the built query, such as find(). The same slicing
 * therefore serves any key type and result type.
 */
fun <ENTITY, SLICE, R> Box<ENTITY>.batchQuery(
    inValues: Collection<SLICE>,
    additionalCondition: QueryCondition<ENTITY>? = null,
    conditionBuilder: (slices: Collection<SLICE>) -> QueryCondition<ENTITY>,
    queryExecutor: (Query<ENTITY>) -> List<R>,
): List<R> {
    if (inValues.isEmpty()) {
        return emptyList()
    }

    val result = mutableListOf<R>()
    var remaining: Collection<SLICE> = inValues

    while (remaining.isNotEmpty()) {
        val currentBatch = remaining.take(QUERY_LIMIT)

        val newCondition = conditionBuilder.invoke(currentBatch)
        val builder = additionalCondition?.and(newCondition) ?: newCondition
        val query = query(builder).build()

        val queryResult = queryExecutor(query)
        result += queryResult

        remaining = remaining.drop(QUERY_LIMIT)
    }

    return result
}

fun <ENTITY> QueryCondition<ENTITY>.andIfNotNull(nullableCondition: QueryCondition<ENTITY>?): QueryCondition<ENTITY> {
    // The nullable condition is placed first in the AND, and with null the receiver comes back
    // unchanged.
    return nullableCondition?.and(this) ?: this
}

fun <ENTITY> Property<ENTITY>.equalIfNotNull(value: Boolean?): QueryCondition<ENTITY>? {
    // A null flag yields no condition, so a caller can skip that filter, for example by passing
    // the result to andIfNotNull.
    return value?.let { equal(it) }
}

/**
 * oneOf and notOneOf take arrays, so these adapters convert Kotlin collections before calling
 * them.
 */
fun <ENTITY> Property<ENTITY>.oneOfString(values: Collection<String>): QueryCondition<ENTITY> = oneOf(values.toTypedArray())
fun <ENTITY> Property<ENTITY>.oneOfString(values: Collection<String>, order: QueryBuilder.StringOrder): QueryCondition<ENTITY> = oneOf(values.toTypedArray(), order)

fun <ENTITY> Property<ENTITY>.oneOfLong(values: Collection<Long>): QueryCondition<ENTITY> = oneOf(values.toLongArray())
fun <ENTITY> Property<ENTITY>.notOneOfLong(values: Collection<Long>): QueryCondition<ENTITY> = notOneOf(values.toLongArray())

fun <ENTITY> Box<ENTITY>.triggerRelationUpdateById(
    relationProperty: Property<ENTITY>,
    relation: Long,
    targetProperty: Property<ENTITY>,
    target: Long,
) {
    // Finds the first entity whose two properties both match and puts it back unchanged, which
    // ObjectBox reports as a change to this box's observers. Nothing is written when no entity
    // matches.
    val relationEntity = query(relationProperty.equal(relation).and(targetProperty.equal(target)))
        .build().findFirst()
    relationEntity?.also {
        put(it)
    }
}

fun BoxStoreBuilder.maxSizeInByte(maxSizeInByte: Long): BoxStoreBuilder {
    // Divides the byte count by 1.KB to get the value that maxSizeInKByte takes, and returns the
    // builder so calls can be chained.
    return this.maxSizeInKByte(maxSizeInByte / 1.KB)
}
