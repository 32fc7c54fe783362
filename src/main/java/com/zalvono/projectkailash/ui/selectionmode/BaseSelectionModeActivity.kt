package com.zalvono.projectkailash.ui.selectionmode

import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.annotation.MenuRes
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_COLLAPSED
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_HALF_EXPANDED
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_HIDDEN
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.databinding.ActivitySelectionModeBinding
import com.zalvono.projectkailash.datasource.SelectionModeManager
import com.zalvono.projectkailash.ui.BaseActivity
import com.zalvono.projectkailash.ui.BaseFragment
import com.zalvono.projectkailash.ui.MainDialogFragment
import com.zalvono.projectkailash.util.applyWindowInsets
import com.zalvono.projectkailash.widget.BottomSheetMenuLayout
import com.zalvono.sylibx.ui.style.InsetsHelper

/**
 * Base activity supports selection mode menu (toolbar menu + bottom sheet), and related callbacks.
 */
abstract class BaseSelectionModeActivity : BaseActivity(),
    SelectionModeManager.Callback, BottomSheetMenuLayout.BottomSheetMenuCallback {
    private var bottomSheetMenu: BottomSheetMenuLayout? = null
    private var bottomSheetMenuBehavior: BottomSheetBehavior<out View>? = null
    private var selectionModeMenu: Menu? = null
    private var selectionModeBottomSheetMenu: Menu? = null
    private var selectionModeBottomSheetMenuDialog: MainDialogFragment? = null
    private var actionModeToolbar: Toolbar? = null
    open val isRefreshDataForbidden: Boolean
        get() = false

    /**
     * Wraps the given content in the selection-mode layout, so the toolbar, bottom sheet menu and
     * snackbar parent sit on top of every screen that calls this.
     */
    override fun setContentView(view: View?) {
        val binding = ActivitySelectionModeBinding.inflate(layoutInflater)
        view?.let {
            it.layoutParams = CoordinatorLayout.LayoutParams(
                CoordinatorLayout.LayoutParams.MATCH_PARENT,
                CoordinatorLayout.LayoutParams.MATCH_PARENT
            )
        }

        // Index 0 puts the content first, so it is drawn under the action mode bar, bottom sheet
        // and snackbar parent.
        binding.root.addView(view, 0)
        actionModeToolbar = binding.actionModeBar

        // Bind bottomSheetMenu callback
        val callback = object : BottomSheetBehavior.BottomSheetCallback() {
            var bottomInset: Int = 0
            // Starts as hidden to match the sheet's initial state until the behavior reports a
            // change.
            var sheetState: Int = STATE_HIDDEN
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                sheetState = newState
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                // slideOffset runs from -1 (hidden) through 0 (collapsed) to 1 (expanded), so the
                // lift goes from 0 up to the sheet height. Height 200 with offset -0.5 gives 100;
                // at -1 it gives 0, raised to bottomInset (say 48) so the snackbar stays above the
                // navigation bar.
                val snackbarTranslationY =
                    (bottomSheet.height * (1 + slideOffset)).coerceAtLeast(bottomInset.toFloat())
                getSnackbarParent().translationY = -snackbarTranslationY
            }
        }

        binding.bottomSheet.apply {
            bottomSheetMenu = this.menu
            // Force bottom sheet menu to align system navigation bar
            applyWindowInsets(InsetsHelper.Direction.BOTTOM) { insets ->
                val params =
                    (root.layoutParams as ViewGroup.MarginLayoutParams).apply {
                        leftMargin =
                            insets.left
                        rightMargin =
                            insets.right
                    }
                // Kept for the snackbar offset, while the sheet itself only takes the side insets
                // as margins.
                callback.bottomInset = insets.bottom
                root.layoutParams = params
            }
            bottomSheetMenuBehavior = BottomSheetBehavior.from(root)
            bottomSheetMenuBehavior?.apply {
                // The user cannot drag the sheet, so its state changes only through
                // toggleSelectionModeMenu.
                isDraggable = false
                addBottomSheetCallback(callback)
            }
        }

        // Must run after the behavior is assigned, otherwise the state change is dropped on a null
        // behavior.
        toggleSelectionModeMenu()

        val snackbarParent = binding.snackbarParent
        /**
         * Keep the snackbar above the bottom sheet menu, using the bottom sheet height read before each draw.
         */
        binding.bottomSheet.root.viewTreeObserver.addOnPreDrawListener {
            val bottomSheetHeight: Int =
                binding.bottomSheet.root.height
            // Dragging and settling are left to onSlide, so the two do not fight over
            // translationY.
            when (callback.sheetState) {
                STATE_EXPANDED, STATE_HALF_EXPANDED -> snackbarParent.translationY =
                    -bottomSheetHeight.toFloat()

                STATE_COLLAPSED, STATE_HIDDEN ->
                    snackbarParent.translationY = -callback.bottomInset.toFloat()

                else -> {
                    // STATE_DRAGGING or STATE_SETTLING, so no-op
                }
            }
            // Returning true lets the current draw go ahead.
            true
        }

        // Force child layout align to system navigation bar
        with(InsetsHelper) {
            snackbarParent.applyWindowInsets(InsetsHelper.Direction.HORIZONTAL)
        }

        // The wrapper root, not the given view, becomes the activity content.
        super.setContentView(binding.root)
    }

    abstract fun observeSelectionModeSignals()

    abstract fun disposeSelectionModeSignals()

    abstract fun isSelecting(): Boolean

    /**
     * Toggle selection mode menu using bottom sheet behavior
     */
    protected fun toggleSelectionModeMenu(isSelecting: Boolean = isSelecting()) {
        // Does nothing before setContentView has created the behavior.
        bottomSheetMenuBehavior?.state = if (isSelecting) STATE_EXPANDED else STATE_HIDDEN
    }

    /**
     * you can add your action menu in "onPrepareActionModeMenuItem"
     * action mode menu and bottom sheet menu are inflated into separate menus
     */
    protected fun onCreateSelectionModeMenu(
        @MenuRes actionModeMenu: Int = Menu.NONE,
        @MenuRes bottomSheetMenu: Int = Menu.NONE
    ) {
        selectionModeMenu = MenuBuilder(this)
        selectionModeBottomSheetMenu = MenuBuilder(this)

        // Menu.NONE leaves that menu empty instead of inflating a resource.
        if (actionModeMenu != Menu.NONE) {
            menuInflater.inflate(actionModeMenu, selectionModeMenu)
        }

        if (bottomSheetMenu != Menu.NONE) {
            menuInflater.inflate(bottomSheetMenu, selectionModeBottomSheetMenu)
        }

        // Prepare the newly created menus
        invalidateSelectionModeMenu()
    }

    // Set normal menu as select all
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.selection_mode_select_all, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Should invoke onPrepareActionModeMenuItem(menu) to set menu item.
     * And then invoke bottomSheetMenu.invalidateMenu() to sync items in bottom sheet
     */
    fun invalidateSelectionModeMenu() {
        // Does nothing until onCreateSelectionModeMenu has created the menu.
        selectionModeMenu?.let {
            onPrepareActionModeMenuItem(it)
            bottomSheetMenu?.invalidateMenu(it)
        }
    }

    /**
     * Set layout and click listener for actionModeToolbar.
     * Override for extra setup for entering action mode
     */
    protected open fun onEnterSelectionMode() {
        actionModeToolbar?.apply {
            visibility = View.VISIBLE
            setSupportActionBar(this)
            setNavigationOnClickListener { onBackPressedDispatcher.onBackPressed() }
        }
    }

    /**
     * Reset actionModeToolbar after leaving action mode and dispose selection mode signals.
     */
    protected open fun onLeaveSelectionMode(toolbar: Toolbar? = actionModeToolbar) {
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        toolbar?.setNavigationOnClickListener { onBackPressedDispatcher.onBackPressed() }

        actionModeToolbar?.visibility = View.GONE
        disposeSelectionModeSignals()
    }

    /**
     * should invoke when selected count changed
     * refreshes the selection mode menu and the action mode toolbar title
     */
    protected open fun onSelectedCountUpdated(count: Int) {
        invalidateSelectionModeMenu()
        updateToolbarTitleWithCount(actionModeToolbar, count)
    }

    protected open fun updateToolbarTitleWithCount(
        toolbar: Toolbar?,
        count: Int,
        emptyTitle: String = ""
    ) {
        // A count of 0 or less with no emptyTitle falls through to the singular string.
        toolbar?.title = when {
            count > 1 -> {
                String.format(
                    getString(R.string.str_selected_items_plurals),
                    count
                )
            }

            count == 1 -> {
                String.format(getString(R.string.str_selected_items), count)
            }

            emptyTitle.isNotEmpty() -> {
                emptyTitle
            }

            else -> {
                String.format(getString(R.string.str_selected_items), count)
            }
        }
    }

    /**
     * Control how selection mode menu can be shown
     */
    override fun menuItemPreCondition(menu: MenuItem): Boolean {
        // Support all menu item by default
        return true
    }

    /**
     * bottom sheet menu item selected listener, handling both [actionModeToolbar] and selection mode bottom sheet
     */
    override fun onItemClick(menuId: Int, menuItem: MenuItem, fromSelectionMode: Boolean) {
        // fromSelectionMode true means the item is one of the action mode items; otherwise it is
        // routed as an ordinary bottom sheet item.
        if (fromSelectionMode) {
            onActionModeMenuItemSelected(menuItem)
        } else {
            onBottomSheetItemSelected(menuItem)
        }
    }

    /**
     * Prepare action menu items: the visible fragment supporting selection mode prepares them first,
     * then rating and more items are adjusted here.
     */
    override fun onPrepareActionModeMenuItem(menu: Menu) {
        // Only the first matching fragment prepares the items, so with several visible fragments
        // the rest are skipped.
        supportFragmentManager.fragments.firstOrNull { fragment ->
            fragment is BaseFragment && fragment.isMenuVisible && fragment.isSupportSelectionModeCallBack
        }?.let {
            (it as BaseFragment).onPrepareActionModeMenuItem(menu)
        }

        // hide edit rating if not support
        menu.findItem(R.id.action_edit_rating)?.let {
            // Only ever hides the item: a fragment that hid it keeps it hidden even when rating is
            // supported.
            it.isVisible = it.isVisible && connectionManager.apiCapabilities.isSupportRating
        }

        menu.findItem(R.id.action_more)?.let {
            // "More" is enabled only while the bottom sheet menu has at least one visible, enabled
            // item.
            it.isEnabled = isEnableActionMore()
        }
    }

    /**
     * This handles clicks from both [actionModeToolbar] and selection mode bottom sheet
     * by passing them to the visible fragment supporting selection mode
     */
    override fun onActionModeMenuItemSelected(menu: MenuItem?) {
        supportFragmentManager.fragments.firstOrNull {
            it is BaseFragment && it.isMenuVisible && it.isSupportSelectionModeCallBack
        }?.let {
            (it as BaseFragment).onActionModeItemClicked(menu)
        }
    }

    /**
     * Open selection mode bottom sheet
     */
    protected fun openSelectionModeBottomSheet() {
        selectionModeBottomSheetMenu?.let { menu ->
            onPrepareActionModeMenuItem(menu)
            selectionModeBottomSheetMenuDialog = MainDialogFragment.getSelectionModeInstance()
                .apply {
                    setMenuItemList(menu)
                    show(supportFragmentManager, "")
                }
        }
    }

    private fun isEnableActionMore(): Boolean {
        selectionModeBottomSheetMenu?.let { menu ->
            onPrepareActionModeMenuItem(menu)
            // Stops at the first usable item; an empty or missing menu returns false.
            for (index: Int in 0..<menu.size()) {
                menu.getItem(index).apply {
                    if (isEnabled && isVisible) {
                        return true
                    }
                }
            }

        }
        return false
    }

    override fun getSnackbarParent(): View {
        // Valid only after setContentView has attached the selection-mode layout.
        return findViewById(R.id.snackbar_parent)
    }

    protected fun getActionMenuHeightDimen(): Int {
        return resources.getDimensionPixelSize(R.dimen.selection_mode_icon_menu_height)
    }
}
