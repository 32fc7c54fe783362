/*
 * Builds the two one-row menu entries for slideshow speed and play order, and keeps their summary
 * text in step with PreferenceManager. The two private getters read both summaries fresh from the
 * preferences. They are used by refreshSummary and by the inner listener when it is told a key
 * changed. Row clicks go to whatever prefPageOpener holds at click time, so the opener can be set
 * after the adapters exist. With no opener set, a click does nothing.
 */
package com.zalvono.projectkailash.ui.actionmenu

import android.content.Context
import android.content.SharedPreferences
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.datasource.PreferenceManager
import com.zalvono.projectkailash.ui.actionmenu.adapter.ListPrefAdapter
import com.zalvono.projectkailash.ui.actionmenu.adapter.SlideshowOrderAdapter
import com.zalvono.projectkailash.util.toInt
import javax.inject.Inject

class SlideshowMenuHelper @Inject constructor(
    private val context: Context,
    private val prefManager: PreferenceManager
) {
    /**
     * Created on first access. Its click lambda reads prefPageOpener on each click rather than
     * capturing it.
     */
    val slideshowSpeedAdapter by lazy {
        ListPrefAdapter(R.string.str_slideshow_speed, slideshowSpeedStr) {
            prefPageOpener?.openSlideshowSpeedPage()
        }
    }

    val slideshowOrderAdapter by lazy {
        ListPrefAdapter(R.string.str_slideshow_play_order, slideshowOrderStr) {
            prefPageOpener?.openSlideshowOrderPage()
        }
    }

    /**
     * Fed preference keys; only the two keys matched in onSharedPreferenceChanged update a row.
     */
    val slideshowPrefChangedListener by lazy {
        SlideshowPrefChangedListener()
    }

    var prefPageOpener: SlideshowPrefsPageOpener? = null

    interface SlideshowPrefsPageOpener {
        fun openSlideshowOrderPage()
        fun openSlideshowSpeedPage()
    }

    /**
     * Rebinds both rows from the current preference values. The with block only supplies the
     * receiver for the first changeSummary call.
     */
    fun refreshSummary() = with(slideshowSpeedAdapter) {
        changeSummary(slideshowSpeedStr)
        slideshowOrderAdapter.changeSummary(slideshowOrderStr)
    }

    private val slideshowSpeedStr
        get() = context.getString(R.string.str_seconds, prefManager.slideshowSpeed)

    /**
     * The shuffle flag, passed through toInt, picks str_off or str_on from SlideshowOrderAdapter's
     * list, so the row summary and the radio page share one label list.
     */
    private val slideshowOrderStr
        get() = context.getString(SlideshowOrderAdapter.slideshowOrders[prefManager.slideshowIsShuffle.toInt()])

    inner class SlideshowPrefChangedListener : SharedPreferences.OnSharedPreferenceChangeListener {
        override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
            when (key) {
                "slideshow_speed" -> slideshowSpeedAdapter.changeSummary(slideshowSpeedStr)
                "slidwshow_is_shuffle" -> slideshowOrderAdapter.changeSummary(slideshowOrderStr)
            }
        }
    }
}
