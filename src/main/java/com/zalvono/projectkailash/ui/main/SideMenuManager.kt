/*
 * Holds the selected page and whether the side menu is expanded as two LiveData values in one
 * shared singleton, and animates a layout guideline between the collapsed and expanded widths.
 * Focus changes come in through notifyFocusChanged, reset restores the defaults, and the companion
 * animations are driven separately by whoever watches the expansion state.
 */
package com.zalvono.projectkailash.ui.main

import android.animation.ValueAnimator
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.constraintlayout.widget.Guideline
import androidx.lifecycle.MutableLiveData
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class SideMenuManager @Inject constructor() {
    val selectedPage = MutableLiveData(DEFAULT_PAGE)

    val expendSideMenu = MutableLiveData(false)

    fun notifyFocusChanged(view: View?) {
        // A view counts as a menu item only if its tag is a PageType, so a null view or any
        // untagged view collapses the menu.
        val tag = view?.tag as? PageType
        val isSideMenuFocused = tag != null
        if (isSideMenuFocused) {
            // if expended, focusing a new side menu item selects the corresponding page
            if (expendSideMenu.value == true && selectedPage.value != tag) {
                selectedPage.value = tag
            }
        }
        // Writing only on change keeps observers from being re-notified, since setValue dispatches
        // even for an equal value.
        if (isSideMenuFocused != expendSideMenu.value) {
            expendSideMenu.value = isSideMenuFocused
        }
    }

    fun reset() {
        selectedPage.value = DEFAULT_PAGE
        expendSideMenu.value = false
    }

    companion object {
        private val DEFAULT_PAGE = PageType.PHOTOS
        private const val COLLAPSED_PERCENT = 0.07f
        private const val EXPENDED_PERCENT = 0.25f
        private const val DURATION = 430L
        /**
         * With a collapsed menu at 0.07 of the width, the content gets 1 - 0.07 = 0.93.
         */
        const val CONTENT_PERCENT = 1 - COLLAPSED_PERCENT

        fun expandMenu(v: Guideline) {
            // The animation always starts from the collapsed percent, whatever the guideline
            // currently shows.
            val animation = ValueAnimator.ofFloat(COLLAPSED_PERCENT, EXPENDED_PERCENT)
            animation.addUpdateListener { valueAnimator ->
                v.setGuidelinePercent(valueAnimator.animatedValue as Float)
            }
            animation.interpolator = AccelerateDecelerateInterpolator()
            animation.duration = DURATION
            animation.start()
        }

        fun collapseMenu(v: Guideline) {
            val animation = ValueAnimator.ofFloat(EXPENDED_PERCENT, COLLAPSED_PERCENT)
            animation.addUpdateListener { valueAnimator ->
                v.setGuidelinePercent(valueAnimator.animatedValue as Float)
            }
            animation.interpolator = DecelerateInterpolator()
            animation.duration = DURATION
            animation.start()
        }
    }
}
