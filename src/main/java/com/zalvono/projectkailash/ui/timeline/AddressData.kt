/*
 * Aggregates addresses from many items into six hierarchy levels, from country down to district,
 * and turns them into one display line. Each level maps a value to an Int weight that is later
 * used to rank its keys. addAddress feeds the maps and clears the cached string; addressString
 * computes the line lazily and keeps it until the next add.
 */
package com.zalvono.projectkailash.ui.timeline

import android.text.TextUtils
import com.zalvono.projectkailash.datasource.item.Address
import com.zalvono.projectkailash.util.accumulate

class AddressData {
    private val addressMapArray = Array(LEVELS) { HashMap<String, Int>() }

    private var cachedAddressString: String? = null

    fun addAddress(address: Address?) {
        cachedAddressString = null
        if (address != null) {
            addressMapArray[0].accumulateIfNotEmpty(address.country)
            addressMapArray[1].accumulateIfNotEmpty(address.state)
            addressMapArray[2].accumulateIfNotEmpty(address.county)
            addressMapArray[3].accumulateIfNotEmpty(address.city)
            addressMapArray[4].accumulateIfNotEmpty(address.town)
            addressMapArray[5].accumulateIfNotEmpty(address.district)
        }
    }

    val addressString: String
        get() {
            // Returns the cached line when no address has been added since the last read.
            cachedAddressString?.let { return it }

            // Stop at the first level holding more than one distinct value, keeping the level above it
            var largeMap: Map<String, Int>? = null
            var largeList: List<String>? = null
            // Empty levels are skipped, so "the level above" is the previous non-empty one.
            // Because the loop stops at the first level with several keys, that parent level holds
            // exactly one key. Example: country {A}, state empty, city {B, C} gives largeList [A]
            // and largeMap city; with only country {A}, largeList stays null.
            for (map in addressMapArray) {
                if (map.isNotEmpty()) {
                    largeList = largeMap?.keys?.toList()
                    largeMap = map
                    if (map.size > 1)
                        break
                }
            }
            return getDisplayAddress(largeMap, largeList).apply { cachedAddressString = this }
        }

    private fun getDisplayAddress(smallMap: Map<String, Int>?, largeList: List<String>?): String {
        smallMap ?: return ""
        if (smallMap.isEmpty()) return ""

        // Keeps at most the three keys with the highest weights, e.g. {B=5, C=2, D=4, E=1} becomes
        // B, D, C.
        val smallListString = smallMap.entries
                .sortedByDescending { it.value }
                .subList(0, smallMap.size.coerceAtMost(3))
                .map { it.key }

        return when {
            // Yields "A - B, D, C" when a parent value exists, otherwise only the joined keys.
            !largeList.isNullOrEmpty() && largeList[0].isNotEmpty() -> {
                return "%s - %s".format(largeList[0], TextUtils.join(", ", smallListString))
            }
            else -> TextUtils.join(", ", smallListString)
        }
    }

    private fun MutableMap<String, Int>.accumulateIfNotEmpty(key: String) {
        if (key.isNotEmpty()) accumulate(key)
    }

    companion object {
        private const val LEVELS = 6
    }
}
