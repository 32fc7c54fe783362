package com.zalvono.projectkailash.util

import java.text.Collator

object NaturalOrderComparator {

    /**
     * Runs longer than 10 digits split into 10-digit chunks, and each chunk is padded separately.
     */
    private val regex = "(\\d{1,10})".toRegex()

    private val leadingZeros = arrayOf("", "000000000", "00000000", "0000000", "000000", "00000", "0000", "000", "00", "0")

    /**
     * Compare two string follow natural order.
     * 1. if s1 < s2 return a negative number <br>
     * 2. if s1 > s2 return a positive number <br>
     * 3. if s1 = s2 return 0 <br>
     *
     * @param s1 the String to be compared
     * @param s2 the String to be compared
     * @return negative integer, zero, or positive integer as s1 less, equal, or greater than s2
     */
    fun compareByNaturalOrder(s1: String?, s2: String?): Int {
        if (s1 == null && s2 == null) return 0
        // Null sorts before any string.
        if (s1 == null) return -1
        if (s2 == null) return 1
        return Collator.getInstance()
            .apply { strength = Collator.TERTIARY }
            .compare(addLeadingZeros(s1), addLeadingZeros(s2))
    }

    /**
     * Pads 1-9 digit runs to 10 digits so numbers compare by value. "a2" and "a10" become
     * "a0000000002" and "a0000000010", and "01" and "1" become equal.
     */
    private fun addLeadingZeros(s: String): String {
        if (s.isEmpty()) return ""
        return s.replace(regex) { match ->
            val l = match.value.length
            if (l in 1..9) {
                leadingZeros[l] + match.value
            } else {
                match.value
            }
        }
    }
}
