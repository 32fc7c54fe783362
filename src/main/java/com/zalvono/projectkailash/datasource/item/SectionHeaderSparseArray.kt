/*
 * Maps adapter positions to section headers and back, keeping a sparse array keyed by position and
 * a hash map from header to position. append fills both structures and clear empties both, so they
 * stay in step. Position lookups binary-search the sorted sparse array keys to find the section
 * that owns a row.
 */
package com.zalvono.projectkailash.datasource.item

import androidx.collection.SparseArrayCompat

class SectionHeaderSparseArray<Header> {
    private val headerSparseArray = SparseArrayCompat<Header>()
    private val headerPosMap = HashMap<Header, Int>()

    /**
     * Writes to both structures. Appending the same header at a new position moves its map entry,
     * but the sparse array keeps the old key as well.
     */
    fun append(position: Int, header: Header) {
        headerSparseArray.put(position, header)
        headerPosMap[header] = position
    }

    fun getAdapterPosition(header: Header): Int {
        return headerPosMap.getOrThrow(header)
    }

    fun getSectionHeader(position: Int): Header {
        return headerSparseArray[getHeaderIndex(position)] ?: throw IndexOutOfBoundsException("Position not in list.")
    }

    /**
     * The range starts just after this header and ends at the next header's position, or at
     * Int.MAX_VALUE for the last header. For example, headers at 0 and 5 give 1..5 for the first
     * one.
     */
    fun getSectionRange(header: Header): IntRange {
        val nextHeader = getNextHeader(header)
        val fromIndex = getAdapterPosition(header) + 1
        val toIndex = nextHeader?.let { getAdapterPosition(it) } ?: Int.MAX_VALUE
        return fromIndex..toIndex
    }

    /**
     * Finds the header by a linear equality scan over the values. runCatching turns any lookup
     * failure into null.
     */
    private fun getNextHeader(header: Header): Header? {
        return runCatching {
            val curPosition = headerSparseArray.indexOf(header)
            if (curPosition + 1 >= headerSparseArray.size()) null else headerSparseArray.valueAt(curPosition + 1)
        }.getOrNull()
    }

    /**
     * Binary search that returns a header's position key, not its array index: the largest key at
     * or below sectionedPosition. With headers at 0, 4 and 9, position 6 gives 4.
     */
    fun getHeaderIndex(sectionedPosition: Int): Int {
        var lo = 0
        var hi = headerSparseArray.size() - 1
        while (lo <= hi) {
            val mid = (hi - lo) / 2 + lo
            val midVal = headerSparseArray.keyAt(mid)
            when {
                sectionedPosition > midVal -> lo = mid + 1
                sectionedPosition >= midVal -> return midVal
                else -> hi = mid - 1
            }
        }
        // After the loop, hi points at the last key below the target. If no key is that small, hi
        // is -1 and NO_POSITION is returned, so getSectionHeader throws.
        return if (hi >= 0) headerSparseArray.keyAt(hi) else NO_POSITION
    }

    fun getHeaderPositions(): List<Int> {
        return headerPosMap.values.sorted()
    }

    fun clear() {
        headerSparseArray.clear()
        headerPosMap.clear()
    }

    fun size(): Int = headerSparseArray.size()

    fun keyAt(index: Int): Int = headerSparseArray.keyAt(index)

    fun valueAt(index: Int): Header = headerSparseArray.valueAt(index)

    private fun HashMap<Header, Int>.getOrThrow(h: Header): Int {
        return get(h) ?: throw IllegalArgumentException("Header not existed.")
    }

    private fun SparseArrayCompat<Header>.indexOf(h: Header): Int {
        return (0 until size()).indexOfFirst { valueAt(it) == h }
    }

    companion object {
        private const val NO_POSITION = -1
    }
}
