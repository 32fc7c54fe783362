/*
 * Shows a menu resource as a list in a bottom sheet and reports the tapped item to the hosting
 * activity through CallBack. The factory methods store the menu id, checked id and selection-mode
 * flag as arguments, and onCreate reads them back. onViewCreated inflates the menu, flattens its
 * visible items into menuItemList and gives that list to MainDialogAdapter through the data
 * property. The setItem methods edit the menu and rebuild the list. Edits made before a menu
 * exists wait in companion-level maps until setMenuItemList next runs with a non-null menu.
 */
package com.zalvono.projectkailash.ui

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.annotation.UiThread
import androidx.appcompat.view.menu.MenuBuilder
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.databinding.SheetMainBinding
import com.zalvono.projectkailash.util.Utils
import com.zalvono.projectkailash.util.applyWindowInsets
import com.zalvono.sylibx.ui.style.InsetsHelper

class MainDialogFragment : BottomSheetDialogFragment(), MainDialogAdapter.DialogProvider {
    /**
     * Besides the item, onItemClick gets the menu id and selection-mode flag from the arguments;
     * onSheetDismiss has an empty default body.
     */
    interface CallBack {
        fun onItemClick(menuId: Int, menuItem: MenuItem, fromSelectionMode: Boolean)
        fun onSheetDismiss() {}
    }

    private var callback: CallBack? = null
    private val menuItemList = ArrayList<MenuItem>()
    private var adapter: MainDialogAdapter? = null
    private var menu: Menu? = null
    private var mMenuId: Int = 0
    private var checkId: Int = 0
    private var isFromSelectionMode: Boolean = false
    /**
     * This is menuItemList itself, not a copy, so data reflects every rebuild by setMenuItemList.
     */
    override val data: List<MenuItem>
        get() = menuItemList

    @UiThread
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The callback is only set for a BaseActivity; otherwise it stays null and nothing is
        // reported.
        if (activity is BaseActivity) callback = activity as CallBack?
    }

    @UiThread
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fields such as menu and menuItemList survive configuration changes, which is why
        // onViewCreated inflates only when the list is empty.
        retainInstance = true
        // A missing argument bundle or key gives 0 or false, so a selection-mode instance has
        // mMenuId 0.
        mMenuId = arguments?.getInt(KEY_MENU_ID) ?: 0
        checkId = arguments?.getInt(KEY_CHECK_ID) ?: 0
        isFromSelectionMode = arguments?.getBoolean(KEY_FROM_SELECTION_MODE) ?: false
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        object : BottomSheetDialog(requireContext(), theme) {}

    @UiThread
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        SheetMainBinding.inflate(inflater, container, false)
            .also { it.applyWindowInsets(InsetsHelper.Direction.BOTTOM or InsetsHelper.Direction.HORIZONTAL) }
            .root

    @UiThread
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = SheetMainBinding.bind(view)
        // The bottom-sheet container is looked up after layout, in the first global-layout pass.
        view.viewTreeObserver?.addOnGlobalLayoutListener(object: ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Removing the listener first makes the setup run once per view rather than on
                // every layout.
                view.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                (dialog as? BottomSheetDialog)?.findViewById<View>(R.id.design_bottom_sheet)
                    ?.let { it as? FrameLayout }
                    ?.let { bottomSheet ->
                        BottomSheetBehavior.from(bottomSheet)?.let {
                            // Tablets open fully expanded. Phones in landscape peek
                            // PEEK_HEIGHT_LANDSCAPE dp converted to pixels, and phones in portrait
                            // let the behavior pick the peek height.
                            if (Utils.isTablet(bottomSheet.context)) {
                                it.state = BottomSheetBehavior.STATE_EXPANDED
                            } else {
                                if (Utils.isLandscape(bottomSheet.context)) {
                                    it.peekHeight = Utils.dp2px(PEEK_HEIGHT_LANDSCAPE, bottomSheet.context)
                                } else {
                                    it.peekHeight = BottomSheetBehavior.PEEK_HEIGHT_AUTO
                                }
                            }
                        }
                    }
            }
        })
        // A retained instance whose view is recreated keeps its existing menu and edits.
        // Selection-mode instances skip this and get items only from setMenuItemList.
        if (mMenuId != 0 && menuItemList.isEmpty()) {
            MenuInflater(view.context).also {
                menu = MenuBuilder(view.context)
                it.inflate(mMenuId, menu)
                setMenuItemList(menu)
            }
        }

        adapter = MainDialogAdapter(checkId, this@MainDialogFragment).also { dialogAdapter ->
            binding.recyclerView.let {
                it.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                it.adapter = dialogAdapter
            }
        }
    }

    /**
     * While the menu field is null, the change is only queued. That covers the time before
     * onViewCreated and all of selection mode, where the field is never set. A later call for the
     * same id replaces the queued value.
     */
    fun setItemVisibility(id: Int, visibility: Boolean) {
        if (menu == null) {
            // menu not created yet; applied in setMenuItemList
            pendingVisibilityMap[id] = visibility
            return
        }
        menu?.findItem(id)?.let {
            it.isVisible = visibility
        }
        setMenuItemList(menu)
    }

    fun setItemTitle(id: Int, title: String) {
        if (menu == null) {
            // menu not created yet; applied in setMenuItemList
            pendingTitleMap[id] = title
            return
        }
        menu?.findItem(id)?.let {
            it.title = title
        }
        setMenuItemList(menu)
    }

    /**
     * The subtitle is stored as the item's tooltip text.
     */
    fun setItemSubTitle(id: Int, subTitle: String) {
        if (menu == null) {
            // menu not created yet; applied in setMenuItemList
            pendingSubTitleMap[id] = subTitle
            return
        }
        menu?.findItem(id)?.let {
            it.tooltipText = subTitle
        }
        setMenuItemList(menu)
    }

    /**
     * Works on the menu passed in, not the menu field, and never stores it.
     */
    fun setMenuItemList(menu: Menu?) {
        menu?.let {
            // Iterating a snapshot lets entries leave the live map without a
            // ConcurrentModificationException. An id missing from this menu is still removed, so
            // its edit is dropped.
            pendingVisibilityMap.toMap().forEach { (id, visibility) ->
                it.findItem(id)?.isVisible = visibility
                pendingVisibilityMap.remove(id)
            }

            pendingTitleMap.toMap().forEach { (id, title) ->
                it.findItem(id)?.title = title
                pendingTitleMap.remove(id)
            }

            pendingSubTitleMap.toMap().forEach { (id, subtitle) ->
                it.findItem(id)?.tooltipText = subtitle
                pendingSubTitleMap.remove(id)
            }

            // With a null menu the list is not cleared, and the adapter is only notified.
            menuItemList.clear()
        }
        menu?.let {
            // Flattens one level, and a hidden item hides its sub-items. For example, A with
            // sub-items A1 (visible) and A2 (hidden), followed by hidden B, gives [A, A1].
            for (i in 0 until it.size()) {
                val item = it.getItem(i)
                if (item.isVisible) {
                    menuItemList.add(item)
                    if (item.hasSubMenu()) {
                        it.getItem(i).subMenu?.let { subMenu ->
                            for (j in 0 until subMenu.size()) {
                                val subItem = subMenu.getItem(j)
                                if (subItem.isVisible) {
                                    menuItemList.add(subItem)
                                }
                            }
                        }
                    }
                }
            }
        }
        adapter?.notifyDataSetChanged()
    }

    @UiThread
    override fun onDismiss(dialog: DialogInterface) {
        callback?.onSheetDismiss()
        super.onDismiss(dialog)
    }

    @UiThread
    override fun onDetach() {
        // Clicks or dismissals after detach then reach no activity.
        callback = null
        super.onDetach()
    }

    override fun onItemClick(menuItem: MenuItem) {
        // dismiss() then closes the sheet, which leads to onDismiss and onSheetDismiss.
        callback?.onItemClick(mMenuId, menuItem, isFromSelectionMode)
        dismiss()
    }

    companion object {
        const val KEY_MENU_ID = "menu_id"
        private const val KEY_CHECK_ID = "check_id"
        private const val KEY_FROM_SELECTION_MODE = "from_selection_mode"
        private const val PEEK_HEIGHT_LANDSCAPE = 270f

        /**
         * Only this factory sets a menu id, so only its instances inflate a menu.
         */
        fun getCheckableInstance(menuId: Int, checkId: Int = 0): MainDialogFragment {
            return MainDialogFragment().apply {
                arguments = Bundle().apply {
                    putInt(KEY_MENU_ID, menuId)
                    putInt(KEY_CHECK_ID, checkId)
                }
            }
        }

        /**
         * Sets no menu id, so the sheet shows only what setMenuItemList is given.
         */
        fun getSelectionModeInstance(): MainDialogFragment {
            return MainDialogFragment().apply {
                arguments = Bundle().apply {
                    putBoolean(KEY_FROM_SELECTION_MODE, true)
                }
            }
        }

        /**
         * These maps sit in the companion object, so all instances share the queued edits. They
         * outlive any one sheet until a setMenuItemList call with a menu consumes them.
         */
        private val pendingVisibilityMap = HashMap<Int, Boolean>()
        private val pendingTitleMap = HashMap<Int, String>()
        private val pendingSubTitleMap = HashMap<Int, String>()
    }
}
