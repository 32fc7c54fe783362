package com.zalvono.projectkailash.ui

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import android.widget.ScrollView
import com.zalvono.projectkailash.R
import dagger.android.support.DaggerDialogFragment

abstract class BaseGreetingDialogFragment : DaggerDialogFragment() {

    companion object {

        /**
         * On wide screen, open dialog occupy 75% of the screen width
         */
        const val WIDTH_LIMIT_IN_WIDE_SCREEN = 0.75F
    }

    /**
     * Sizing runs in onStart, once the dialog window exists, so subclasses can size it in
     * onSetDialogSize.
     */
    override fun onStart() {
        super.onStart()
        onSetDialogSize()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.window?.setBackgroundDrawableResource(R.drawable.bg_album_notify_inset_rounded_dialog)
    }

    /**
     * Override to handle dialog size setting
     */
    protected open fun onSetDialogSize() {
    }

    /**
     * Skips the dismiss when the fragment is not added.
     */
    protected fun dismissDialog() {
        if (isAdded) {
            dismiss()
        }
    }

    /**
     * If either view is null, nothing happens. The posted call sets the first state after layout,
     * once heights are measured. The listener then updates it on every scroll.
     */
    protected fun observesCanShowGradient(scrollView: ScrollView?, gradientIfCanScroll: View?) {
        scrollView ?: return
        gradientIfCanScroll ?: return
        scrollView.viewTreeObserver
            ?.addOnScrollChangedListener {
                showGradientIfContentCanScroll(scrollView, gradientIfCanScroll)
            }
        scrollView.post {
            showGradientIfContentCanScroll(scrollView, gradientIfCanScroll)
        }
    }

    /**
     * [scrollView.height][ViewGroup.getHeight]    ->    [ScrollView] height
     * [scrollView.getScrollY][ViewGroup.getScrollY]    ->    ScrollY of [ScrollView]
     * scrollView.getChildAt(0).height    ->    the height of single-child in [ScrollView]
     *
     * It shows while content remains below the visible area, i.e. this condition is true
     * ( [scrollView.scrollY][ViewGroup.getScrollY] + [scrollView.height][ViewGroup.getHeight] ) < child height
     *
     * It hides once [ScrollView] is scrolled to the bottom
     */
    private fun showGradientIfContentCanScroll(scrollView: ScrollView, gradientIfCanScroll: View) {
        // Example: scrollY 0, height 400, child 1000 gives 400 < 1000, so visible. At scrollY 600
        // the sum is 1000, not below 1000, so gone. The ScrollView must have a child.
        gradientIfCanScroll.visibility =
            if (scrollView.scrollY + scrollView.height < scrollView.getChildAt(0).height) {
                View.VISIBLE
            } else {
                View.GONE
            }
    }

    /**
     * True pins portrait and false hands the choice back to the system. With no host activity this
     * does nothing.
     */
    protected fun lockHostActivityOrientation(lock: Boolean) {
        activity?.requestedOrientation =
            if (lock) ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            else ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
    }
}
