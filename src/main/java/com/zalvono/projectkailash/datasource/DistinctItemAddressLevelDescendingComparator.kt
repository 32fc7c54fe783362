package com.zalvono.projectkailash.datasource

import kotlin.Pair
import kotlin.comparisons.compareValues

/**
 * Orders address entries by descending level, the first value of the entry's inner [Pair].
 */
class DistinctItemAddressLevelDescendingComparator : Comparator<Any?> {

    /**
     *  Compares the levels of both entries, the higher level first.
     */
    override fun compare(a: Any?, b: Any?): Int {
        // Arguments are swapped to get descending order, so entries with a null level sort after
        // all others.
        return compareValues(b.getLevel(), a.getLevel())
    }

    /**
     * Returns the first value of the [Pair] held as the entry's second value.
     */
    private fun Any?.getLevel(): Comparable<*>? {
        // Throws ClassCastException unless the entry is a Pair whose second value is also a Pair.
        val levelToValue = (this as Pair<*, *>).second
        val idCategoryNamePair = (levelToValue as Pair<*, *>)
        return idCategoryNamePair.first as Comparable<*>?
    }
}
