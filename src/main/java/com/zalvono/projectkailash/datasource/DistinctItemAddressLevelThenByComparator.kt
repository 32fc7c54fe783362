package com.zalvono.projectkailash.datasource

import kotlin.Pair
import kotlin.comparisons.compareValues

/**
 * Applies [specialTag] first and, when it finds two entries equal, orders them ascending by the
 * second value of the entry's inner [Pair].
 */
class DistinctItemAddressLevelThenByComparator(private val specialTag: Comparator<Any?>)
    : Comparator<Any?>
{
    override fun compare(a: Any?, b: Any?): Int {
        // A non-zero result from the first comparator always decides the order.
        val previous = specialTag.compare(a, b)
        if (previous != 0) {
            return previous
        }
        // Ties are broken ascending by label name, with null names first.
        return compareValues(a.getLabelName(), b.getLabelName())
    }

    /**
     * Returns the second value of the [Pair] held as the entry's second value.
     */
    private fun Any?.getLabelName(): Comparable<*>? {
        // Entries must be a Pair holding a Pair as its second value, or the cast throws.
        val idCategoryNamePair = (this as Pair<*, *>).second
        val labelNamePair = (idCategoryNamePair as Pair<*, *>)
        return labelNamePair.second as Comparable<*>?
    }
}
