/*
 * Maps each section title to the adapter position of its header and finds which section a given
 * adapter position falls in.
 */
package com.zalvono.projectkailash.freeupspace

import kotlin.ranges.IntRange

/**
 * Keeps the section titles in insertion order together with their header positions in the adapter.
 */
class SectionHeaderMap {
    private val map: HashMap<FreeUpSpaceHandler.SectionTitle, Int> = HashMap()
    /**
     * A title put twice appears twice here, while the map keeps only its last position.
     */
    private val list: ArrayList<FreeUpSpaceHandler.SectionTitle> = ArrayList()

    fun put(sectionTitle: FreeUpSpaceHandler.SectionTitle, pos: Int) {
        map[sectionTitle] = pos
        list.add(sectionTitle)
    }

    private fun getAdapterPosition(sectionTitle: FreeUpSpaceHandler.SectionTitle) = map.getOrThrow(sectionTitle)

    /**
     * An exact header position wins; otherwise the last section whose range holds pos is taken.
     * With headers at 0 and 5, pos 5 gives the second title and pos 3 gives the first.
     */
    fun getSectionTitle(pos: Int): FreeUpSpaceHandler.SectionTitle {
        var sectionTitle = list.lastOrNull {
            map[it]?.let { headerPos -> headerPos == pos } ?: false
        }

        if (sectionTitle == null) {
            sectionTitle = list.lastOrNull {
                getSectionRange(it).contains(pos)
            }
        }
        return sectionTitle ?: throw IndexOutOfBoundsException("Position not in list.")
    }

    fun getSectionRange(header: FreeUpSpaceHandler.SectionTitle): IntRange {
        val nextHeader = getNextHeader(header)
        // The range ends at the next header's position, inclusive, or at Int.MAX_VALUE for the
        // last section.
        return (getAdapterPosition(header) + 1) .. (nextHeader?.let(this::getAdapterPosition) ?: Int.MAX_VALUE)
    }

    private fun getNextHeader(sectionTitle: FreeUpSpaceHandler.SectionTitle): FreeUpSpaceHandler.SectionTitle? {
        var nextAdapterPos: FreeUpSpaceHandler.SectionTitle? = null
        try {
            // For the last title this indexes past the end, and the catch leaves the result null.
            nextAdapterPos = list[list.indexOf(sectionTitle) + 1]
        } catch (ignored: Throwable) {
        }
        return nextAdapterPos
    }

    /**
     * HashMap values come back in no guaranteed order.
     */
    fun getHeaderPositions(): IntArray = map.values.toIntArray()

    fun clear() {
        list.clear()
        map.clear()
    }

    private fun HashMap<FreeUpSpaceHandler.SectionTitle, Int>.getOrThrow(key: FreeUpSpaceHandler.SectionTitle) = this[key]
            ?: throw IllegalArgumentException("Header not existed.")
}
