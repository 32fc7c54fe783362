/*
 * Base for list screens that switch between a content grid, an empty view and a progress
 * indicator, driven by `handleLoadingStatus` and the subclass's `isEmpty`. It can inflate its own
 * app bar into the header slot and then steer D-pad focus between that bar and the grid. While
 * content is already shown, further loading is shown as a load-more snackbar, raised through
 * SnackbarHelper events and the hosting activity. Subclasses get `onViewLayoutDone` once after the
 * first layout, when view sizes are known.
 */
package com.zalvono.projectkailash.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DimenRes
import androidx.leanback.widget.BrowseFrameLayout
import androidx.leanback.widget.VerticalGridView
import androidx.lifecycle.Lifecycle
import com.google.android.material.snackbar.Snackbar
import com.zalvono.projectkailash.databinding.FragmentProgressBinding
import com.zalvono.projectkailash.databinding.LayoutAppBarBinding
import com.zalvono.projectkailash.util.SnackbarHelper
import com.zalvono.projectkailash.util.toVisibility
import com.zalvono.projectkailash.widget.KailashAppBar

abstract class BaseProgressFragment : BaseFragment(), FocusRecoverable {
    private lateinit var binding: FragmentProgressBinding

    private var loadingProgressSnackbar: Snackbar? = null

    /**
     * Read only by the focus-search listener: when true, left/right searches that reach the edge
     * keep focus on the current view. When false it returns null, so BrowseFrameLayout falls back
     * to its default search.
     */
    protected open val isFullScreenPage = true

    /**
     * When false, no app bar or focus-search listener is installed, and `addHeader` may fill the
     * header slot instead.
     */
    protected open val inflateAppBar = true

    protected var parentAppBar: KailashAppBar? = null

    private var selfAppBar: KailashAppBar? = null

    protected val verticalGridView: VerticalGridView
        get() = binding.contentList

    private val rootView: BrowseFrameLayout
        get() = binding.root

    /**
     * A parent-supplied bar takes precedence over the one this fragment inflated.
     */
    protected val appBar: KailashAppBar?
        get() = parentAppBar ?: selfAppBar

    enum class VisibleView {
        CONTENT, EMPTY, PROGRESS
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate so the observer exists before any loading event can be posted.
        SnackbarHelper.observeLoadMoreEvent(this) {
            onShowLoadMore(it.show)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentProgressBinding.inflate(inflater, container, false)
        if (inflateAppBar) {
            val lb = LayoutAppBarBinding.inflate(inflater, container, false)
            binding.headerReserved.addView(lb.root)
            selfAppBar = lb.appBar
            setupFocusSearch()
        }

        // Notify subclasses once, after the first layout pass
        binding.root.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
            ) {
                // Removed before the callback so later layout passes don't call `onViewLayoutDone`
                // again.
                binding.root.removeOnLayoutChangeListener(this)
                onViewLayoutDone()
            }
        })
        return binding.root
    }

    /**
     * Spreads the row's leftover width evenly between items. Example: grid 1000px, item 200px, 4
     * per row gives (1000 − 800) / 3 = 66.67, truncated to 66px. Rows of one item return early,
     * which also avoids dividing by zero. It needs the grid's measured width, so call it from
     * `onViewLayoutDone`.
     */
    protected fun calculateSpacingPx(@DimenRes itemWidthRes: Int, itemPerRow: Int) {
        if (itemPerRow <= 1) return
        val thumbnailWidth = verticalGridView.context.resources.getDimension(itemWidthRes)
        verticalGridView.setHorizontalSpacing(((verticalGridView.width - thumbnailWidth * itemPerRow) / (itemPerRow - 1)).toInt())
    }

    protected abstract fun onViewLayoutDone()

    override fun onDestroy() {
        // Dismissed here so a visible load-more snackbar does not outlive the fragment.
        loadingProgressSnackbar?.dismiss()
        super.onDestroy()
    }

    protected abstract val isEmpty: Boolean
    protected fun addHeader(header: View) {
        // With its own app bar inflated the header slot is already taken, so the header is
        // ignored.
        if (!inflateAppBar) {
            binding.headerReserved.addView(header)
        }
    }

    protected fun setEmptyView(emptyView: View) {
        binding.emptyViewParent.addView(emptyView)
    }

    protected fun setVisibleView(visibleView: VisibleView) {
        // Exactly one of the three views is made visible for any value.
        verticalGridView.visibility = (visibleView == VisibleView.CONTENT).toVisibility(false)
        binding.emptyViewParent.visibility = (visibleView == VisibleView.EMPTY).toVisibility()
        binding.progress.visibility = (visibleView == VisibleView.PROGRESS).toVisibility()
    }

    private fun onShowLoadMore(show: Boolean) {
        // If the activity isn't a SnackbarAnchorHost, the `return` leaves the field unchanged and
        // nothing is shown.
        loadingProgressSnackbar = if (show) {
            (activity as? SnackbarAnchorHost ?: return).showLoadMoreSnackbar()
        } else {
            loadingProgressSnackbar?.dismiss()
            null
        }
    }

    /**
     * Loading with no items shows the progress view and moves focus to the app bar's first child
     * if this fragment held focus, because the grid is about to hide. Loading with items keeps the
     * content and posts a load-more event instead. When loading ends, the load-more snackbar is
     * dismissed and either the empty view or the content is shown.
     */
    fun handleLoadingStatus(loading: Boolean) {
        val visibleView = if (loading) {
            if (isEmpty) {
                if (view?.hasFocus() == true) {
                    appBar?.getChildAt(0)?.requestFocus()
                }
                VisibleView.PROGRESS
            } else {
                SnackbarHelper.postLoadMore()
                VisibleView.CONTENT
            }
        } else {
            SnackbarHelper.dismissLoadMore()
            if (isEmpty) {
                VisibleView.EMPTY
            } else {
                // Focus returns to the grid only when it was parked on the app bar and the
                // activity is resumed.
                if (appBar?.hasFocus() == true
                        && activity?.lifecycle?.currentState?.isAtLeast(Lifecycle.State.RESUMED) == true) {
                    // Deferred to the next frame, so it runs after `setVisibleView` below has made
                    // the grid visible.
                    verticalGridView.postOnAnimation {
                        verticalGridView.requestFocus()
                    }
                }
                VisibleView.CONTENT
            }
        }
        setVisibleView(visibleView)
    }

    private fun setupFocusSearch() {
        // Down always targets the grid. Up targets the app bar, or keeps the current focus when
        // the bar has no children.
        rootView.setOnFocusSearchListener { focused, direction ->
            when (direction) {
                View.FOCUS_DOWN -> verticalGridView
                View.FOCUS_UP -> if (appBar?.childCount == 0) focused else appBar
                else -> if (isFullScreenPage) focused else null
            }
        }
    }
}
