package com.zalvono.projectkailash.util

private const val BYTES_IN_KB = 1024

fun getKB(kb: Int): Int = kb * BYTES_IN_KB

fun Long.getMB(): Long = this * BYTES_IN_KB * BYTES_IN_KB

fun getGB(gb: Long): Long = gb.getMB() * BYTES_IN_KB

val Int.KB: Long
    @JvmName("bytesOfKB") get() = toLong() * BYTES_IN_KB

val Long.MB: Long
    @JvmName("bytesOfMB") get() = getMB()

val Long.GB: Long
    @JvmName("bytesOfGB") get() = getGB(this)

/**
 * Formats a count with a 1024-based magnitude letter and no unit, e.g. 12897484 gives "12.3 M"
 * (callers append "B" or "P"). With [countMbAsLeast], smaller counts are still given in M.
 */
fun Long.toHumanReadableMagnitude(countMbAsLeast: Boolean = true, decimals: Int = 1): String {
    val magnitudes = arrayOf("", "K", "M", "G", "T", "P")
    var value = toDouble()
    var index = 0
    while (index < magnitudes.lastIndex && (value >= BYTES_IN_KB || (countMbAsLeast && index < 2))) {
        value /= BYTES_IN_KB
        index++
    }
    return String.format("%.${decimals}f %s", value, magnitudes[index])
}

fun <K> MutableMap<K, Int>.accumulate(key: K) {
    this[key] = (this[key] ?: 0) + 1
}
