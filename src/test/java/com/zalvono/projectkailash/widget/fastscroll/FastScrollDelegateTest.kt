package com.zalvono.projectkailash.widget.fastscroll

import com.zalvono.projectkailash.widget.fastscroll.FastScrollDelegate.Companion.scrollPercentForThumbTop
import com.zalvono.projectkailash.widget.fastscroll.FastScrollDelegate.Companion.thumbTopFor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The thumb moves over the track (top 100 to bottom 1100, thumb 200 tall, so tops 100..900) as
 * the list scrolls over its range, and dragging it back gives the same share of the range.
 */
@RunWith(RobolectricTestRunner::class)
class FastScrollDelegateTest {

    @Test
    fun thumbFollowsScrollOffset() {
        assertEquals(100, thumbTopFor(0, 5000, 100, 1100, 200))
        assertEquals(500, thumbTopFor(2500, 5000, 100, 1100, 200))
        assertEquals(900, thumbTopFor(5000, 5000, 100, 1100, 200))
        // Overscroll and an unscrollable list keep the thumb on the track.
        assertEquals(900, thumbTopFor(6000, 5000, 100, 1100, 200))
        assertEquals(100, thumbTopFor(-50, 5000, 100, 1100, 200))
        assertEquals(100, thumbTopFor(0, 0, 100, 1100, 200))
    }

    @Test
    fun draggedThumbGivesShareOfRange() {
        assertEquals(0f, scrollPercentForThumbTop(100, 100, 1100, 200), 0f)
        assertEquals(0.25f, scrollPercentForThumbTop(300, 100, 1100, 200), 0f)
        assertEquals(1f, scrollPercentForThumbTop(900, 100, 1100, 200), 0f)
        assertEquals(1f, scrollPercentForThumbTop(1000, 100, 1100, 200), 0f)
        assertEquals(0f, scrollPercentForThumbTop(50, 100, 1100, 200), 0f)
        // A track no taller than the thumb can't be dragged.
        assertEquals(0f, scrollPercentForThumbTop(100, 100, 250, 200), 0f)
    }

    @Test
    fun mappingRoundTrips() {
        for (offset in listOf(0, 1234, 2500, 4999, 5000)) {
            val percent = scrollPercentForThumbTop(thumbTopFor(offset, 5000, 100, 1100, 200), 100, 1100, 200)
            assertEquals(offset.toFloat(), percent * 5000, 5000f / 800)
        }
    }
}
