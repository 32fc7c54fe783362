/*
 * Builds a row of TextView menu items in code from a Menu, rebuilding the row on every
 * invalidateMenu call. More than two visible items select icon style with equal-weight items.
 * Otherwise the text style is used, with a weighted empty spacer inserted in the middle. Clicks
 * are routed to the context when it implements BottomSheetMenuCallback, gated by
 * menuItemPreCondition. The row height is then set from a dimension, animated only when the
 * parent's BottomSheetBehavior is expanded.
 */
package com.zalvono.projectkailash.widget

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.util.toInt
import com.zalvono.projectkailash.util.withFixedFontScale

/**
 * A wrapper of [LinearLayout] to set and manage the menu items programmatically, without XML.
 */
class BottomSheetMenuLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0): LinearLayout(context, attrs, defStyle) {

    /**
     * Resolved once in init and reused as the background of every item view.
     */
    private val selectableItemBackgroundBorderlessResId: Int

    init {
        val typedValue = TypedValue()
        context.theme.resolveAttribute(
            android.R.attr.selectableItemBackgroundBorderless,
            typedValue,
            true
        )
        // If the theme does not resolve the attribute, resourceId stays 0, and
        // setBackgroundResource(0) leaves the items without a background.
        selectableItemBackgroundBorderlessResId = typedValue.resourceId
    }

    fun invalidateMenu(menu: Menu) {
        // Every call discards the previous item views and the spacer, then rebuilds from the menu.
        removeAllViews()
        // When the context does not implement the callback, item clicks do nothing.
        val callback = context as? BottomSheetMenuCallback
        // For example, three visible items select icon style, while two select text style.
        val enableIcon = getVisibleItemCount(menu) > TEXT_STYLE_LIMIT
        getThemedContext(enableIcon).let { themedContext ->
            for (i in 0..<menu.size()) {
                val item = menu.getItem(i)
                // Hidden items get no view at all.
                if (item.isVisible) {
                    val itemView = TextView(themedContext).apply {
                        id = item.itemId
                        text = item.title
                        tooltipText = item.tooltipText
                        visibility = if (item.isVisible) VISIBLE else GONE
                        isEnabled = item.isEnabled
                        setBackgroundResource(selectableItemBackgroundBorderlessResId)
                        // The icon goes in the top position and is shown only in icon style.
                        setCompoundDrawablesWithIntrinsicBounds(
                            null,
                            if (enableIcon) item.icon else null,
                            null, null
                        )
                        setOnClickListener {
                            // The precondition is checked at click time, not when the row is
                            // built.
                            if (callback != null && callback.menuItemPreCondition(item)) {
                                callback.onActionModeMenuItemSelected(item)
                            }
                        }
                    }
                    addView(itemView)
                    if (enableIcon) {
                        // Called after addView, because the view has no LinearLayout params until
                        // it is added, and updateWeight casts them.
                        itemView.updateWeight()
                    }
                }
            }
            if (!enableIcon) {
                // With two text items, childCount is 2 and the spacer goes to index 1 between
                // them. With one item, the spacer goes at index 0, before it.
                addPlaceHolder(childCount / 2)
            }
            adjustMenuHeight(enableIcon)
        }
    }

    private fun adjustMenuHeight(enableIcon: Boolean) {
        val desiredMenuHeight = getDesiredMenuHeight(enableIcon)
        // height is the laid-out height, which is 0 before the first layout, so the first call
        // normally proceeds.
        if (height == desiredMenuHeight) return

        val parentView = parent as View
        // BottomSheetBehavior.from throws IllegalArgumentException if the parent is not a
        // CoordinatorLayout child with a BottomSheetBehavior.
        val behavior = BottomSheetBehavior.from(parentView)
        // When the bottom sheet is not expanded, update the height directly without animation
        if (behavior.state != BottomSheetBehavior.STATE_EXPANDED) {
            this@BottomSheetMenuLayout.layoutParams.height = desiredMenuHeight
            requestLayout()
        } else {
            // When the bottom sheet is expanded, animate the height change
            ValueAnimator.ofInt(height, desiredMenuHeight).apply {
                interpolator = AccelerateDecelerateInterpolator()
                // Each animation frame writes the interpolated height into the layout params and
                // requests a new layout, over 100 ms.
                addUpdateListener { animator ->
                    this@BottomSheetMenuLayout.layoutParams.height = animator.animatedValue as Int
                    requestLayout()
                }
                duration = 100
            }.start()
        }
    }

    private fun addPlaceHolder(index: Int) {
        // The spacer uses the plain context rather than the themed one, and it takes weight 1 like
        // the icon items.
        View(context).apply {
            addView(this, index)
            updateWeight()
        }
    }

    private fun getDesiredMenuHeight(enableIcon: Boolean): Int = context.resources.run {
        if (enableIcon) getDimensionPixelSize(R.dimen.selection_mode_icon_menu_height) else getDimensionPixelSize(
            R.dimen.selection_mode_text_menu_height
        )
    }

    /**
     * The item style is layered on top of the context returned by withFixedFontScale, and the
     * choice follows the icon or text mode.
     */
    private fun getThemedContext(enableIcon: Boolean): Context = withFixedFontScale(context).run {
        if (enableIcon) ContextThemeWrapper(this, R.style.BottomToolMenuIconItem) else ContextThemeWrapper(this, R.style.BottomToolMenuTextItem)
    }

    /**
     * Setting width 0 with weight 1 makes all weighted children share the row's leftover width
     * equally.
     */
    private fun View.updateWeight() { layoutParams = (this.layoutParams as LayoutParams).apply { gravity = Gravity.CENTER; width = 0; weight = 1f }
    }

    private fun getVisibleItemCount(menu: Menu): Int {
        var visibleCount = 0
        for (i in 0 until menu.size()) {
            visibleCount += menu.getItem(i).isVisible.toInt()
        }
        return visibleCount
    }

    /**
     * Implemented by the hosting context, which invalidateMenu looks up by casting its context.
     */
    interface BottomSheetMenuCallback {
        fun onActionModeMenuItemSelected(menu: MenuItem?)
        fun menuItemPreCondition(menu: MenuItem): Boolean
    }

    companion object {
        /**
         * A count of two or fewer visible items uses text style, and more switches to icons.
         */
        private const val TEXT_STYLE_LIMIT = 2 // Maximum number of menu items to use text style
    }

}
