package com.zalvono.projectkailash.util.map

import android.util.Log
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.pow

/**
 * A directional variant of [com.google.android.gms.maps.model.LatLngBounds] whose longitude range is a sector
 * running from [southWest] to [northEast], in either direction, and never wider than 180 degree.
 *
 * Note:
 * * [southWest] and [northEast] should ensure all points are located in the sector which goes from southWest to northEast.
 *   If you'd like to use an unspecified latitude / longitude range to [include], do not use this one.
 * * In other words, the [northEast] is equivalent to the **end** point of the target sector given by [southWest], [northEast].
 *   If [southWest] and [northEast] are the same LatLng, only that point is contained.
 * * By default, the sector is **anti-clockwise**. In case of clockwise, please put [northEast] at the left side of [southWest]
 * * If you want to include a point that might make the sector exceed 180 degree, it will be ignored. Please do the extra mechanism to keep it consistent.
 *
 * @see [com.google.android.gms.maps.model.LatLngBounds].
 * @param [southWest] The south west of bounds, or the begin point of target sector.
 * @param [northEast] The north east of bounds, or the end point of target sector.
 * @param [isAntiClockwise] Determine whether sector is anti clockwise or else. If this param is set to be true, then the target sector's longitude is increasing.
 */
data class Directional180DegreeLatLngBounds(
    val southWest: MapLatLng,
    val northEast: MapLatLng,
    val isAntiClockwise: Boolean = true
) {
    /**
     * Extends the values in [southWest] and [northEast] outward at the 12th digit under the point,
     * so that points lying on the edges are still treated as contained.
     */
    fun toTolerated(): Directional180DegreeLatLngBounds {
        // Rounds at 12 decimal places, always outward: latitude goes down at the south edge and up
        // at the north edge. Longitude rounds away from the sector depending on direction. Values
        // up to 180 * 10^12 stay below 2^53, so scaling keeps whole digits.
        return Directional180DegreeLatLngBounds(
            MapLatLng(
                southWest.latitude.floorWithDigitsUnderPoint(12),
                if (isAntiClockwise) southWest.longitude.floorWithDigitsUnderPoint(12) else
                    southWest.longitude.ceilWithDigitsUnderPoint(12)
            ),
            MapLatLng(
                northEast.latitude.ceilWithDigitsUnderPoint(12),
                if (isAntiClockwise) northEast.longitude.ceilWithDigitsUnderPoint(12) else
                    northEast.longitude.floorWithDigitsUnderPoint(12)
            ),
            isAntiClockwise
        )
    }

    /**
     * Determine if parameter point is contained in self.
     */
    fun contains(latLng: MapLatLng): Boolean {
        // A bounds made from a single point contains only a point equal to it.
        if (southWest == northEast) {
            return latLng == southWest
        }
        // Latitude is not directional; it is a plain south-to-north range.
        val inLatitude =
            southWest.latitude <= latLng.latitude && latLng.latitude <= northEast.latitude
        val inLongitude =
            when (isAntiClockwise) {
                true -> southWest.longitude <= latLng.longitude && latLng.longitude <= northEast.longitude
                else -> if (northEast.longitude <= southWest.longitude) {
                    northEast.longitude <= latLng.longitude && latLng.longitude <= southWest.longitude
                } else {
                    // The sector wraps across the antimeridian.
                    latLng.longitude <= southWest.longitude || northEast.longitude <= latLng.longitude
                }
            }

        return inLatitude && inLongitude
    }

    /**
     * Responsible for adding LatLng to bounds.
     * If only one point is added, then south west and north east will be the same point.
     */
    class Builder {
        private var southWest: MapLatLng? = null
        private var northEast: MapLatLng? = null
        private var isAntiClockwise = true
        /**
         * See [Builder]
         */
        fun include(addedLatLng: MapLatLng): Builder {
            // Both corners start from the first point, so the next call takes the single-point
            // branch.
            if (southWest == null && northEast == null) {
                southWest = MapLatLng(addedLatLng)
                northEast = MapLatLng(addedLatLng)
                return this
            }
            // The corners are only ever set together, so these throw only if that pairing is
            // broken.
            val southLatLng = southWest ?: throw IllegalStateException("southLatLng should not be null")
            val northLatLng = northEast ?: throw IllegalStateException("northLatLng should not be null")

// Condition: only one point is included.
            if (southLatLng == northLatLng) {
                val minLatitude =
                    listOf(southLatLng.latitude, northLatLng.latitude, addedLatLng.latitude).minOrNull()!!
                val maxLatitude =
                    listOf(southLatLng.latitude, northLatLng.latitude, addedLatLng.latitude).maxOrNull()!!
                // The larger longitude becomes the end. For example, a start of 10 with 50 added
                // gives 10 to 50. Equal longitudes fall to the else branch and keep a zero-width
                // sector.
                val direct2Pole = addedLatLng.longitude > southLatLng.longitude
                if (direct2Pole) {
                    southWest = MapLatLng(minLatitude, southLatLng.longitude)
                    northEast = MapLatLng(maxLatitude, addedLatLng.longitude)
                } else {
                    southWest = MapLatLng(minLatitude, addedLatLng.longitude)
                    northEast = MapLatLng(maxLatitude, northLatLng.longitude)
                }

                // A gap wider than 180 marks the sector clockwise rather than ignoring the point.
                isAntiClockwise = abs(addedLatLng.longitude - southLatLng.longitude) <= 180.0
                return this
            }

// Condition: south west and north east are not same.
            val validLatLngPoints = listOf(southLatLng, northLatLng, addedLatLng)
            // Sorting by longitude lets the gaps between neighbours be measured in a single pass.
            val sortedDegrees = validLatLngPoints.sortedBy { it.longitude }
            // Longitude gap from each point to the next one, wrapping around the globe.
            val longitudeDiffs = sortedDegrees.mapIndexed { index, latLng ->
                val diff = sortedDegrees[(index + 1) % sortedDegrees.size].longitude - latLng.longitude
                // The last-to-first gap wraps across the antimeridian. For example, 170 to -170
                // gives -340 + 360 = 20.
                if (diff < 0) (diff + 360.0) else diff
            }
            val maxDiff = longitudeDiffs.maxOrNull()
                ?: throw IllegalStateException("maxDiff should not be null")

            // With no gap of at least 180, no half-circle sector holds all three points, so the
            // new point is dropped. For example, 0, 120 and 240 give gaps of 120, 120 and 120.
            if (maxDiff < 180.0) {
                Log.w(
                    TAG,
                    "Include point $addedLatLng ignore," +
                        "it may let the bounds($southWest, $northEast, $isAntiClockwise) exceed 180 degree."
                )
                return this
            }

            // The widest gap is the part left outside the sector. On a tie, indexOf keeps the
            // first one.
            val diffMaxIndex = longitudeDiffs.indexOf(maxDiff)

            val edgeHeadLatLng = sortedDegrees[diffMaxIndex]
            val edgeTailLatLng = sortedDegrees[(diffMaxIndex + 1) % sortedDegrees.size]
            // The sector is anti-clockwise only when the widest gap is the wrap from last to
            // first. For example, 10, 50 and 100 give gaps of 40, 50 and 270, so the sector runs
            // from 10 to 100.
            isAntiClockwise = diffMaxIndex == (sortedDegrees.size - 1)

            // The latitude range spans all three points whatever the direction.
            val leftLatitude = sortedDegrees.minOf { it.latitude }
            val leftLongitude = if (isAntiClockwise) {
                edgeTailLatLng.longitude
            } else {
                edgeHeadLatLng.longitude
            }
            southWest = MapLatLng(leftLatitude, leftLongitude)

            val rightLatitude = sortedDegrees.maxOf { it.latitude }
            val rightLongitude = if (isAntiClockwise) {
                edgeHeadLatLng.longitude
            } else {
                edgeTailLatLng.longitude
            }
            northEast = MapLatLng(rightLatitude, rightLongitude)

            return this
        }

        /**
         * See [Builder]
         */
        fun include(latLngs: List<MapLatLng>): Builder {
            // Order matters, because each point is tested against the bounds built so far. A later
            // point may be dropped where an earlier one was kept.
            latLngs.forEach {
                include(it)
            }
            return this
        }

        /**
         * See [Builder]
         */
        fun include(vararg latLngs: MapLatLng): Builder {
            return include(latLngs.toList())
        }

        /**
         * Get the bounds.
         * If none of the point is included. [IllegalStateException] will be thrown.
         */
        fun build(): Directional180DegreeLatLngBounds {
            // Throws if include was never called.
            return Directional180DegreeLatLngBounds(
                southWest = southWest ?: throw IllegalStateException("Not any point included yet."),
                northEast = northEast ?: throw IllegalStateException("Not any point included yet."),
                isAntiClockwise = isAntiClockwise
            )
        }
    }

    companion object {
        private const val TAG = "Directional180DegreeLatLngBounds"
    }

    /**
     * For example, 1.23 with 12 digits is ceil(1.23e12) / 1e12.
     */
    private fun Double.ceilWithDigitsUnderPoint(digits: Int): Double {
        return ceil(this * 10.0.pow(digits)) / 10.0.pow(digits)
    }

    private fun Double.floorWithDigitsUnderPoint(digits: Int): Double {
        return floor(this * 10.0.pow(digits)) / 10.0.pow(digits)
    }
}
