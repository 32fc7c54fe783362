package com.zalvono.projectkailash.ui

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.view.menu.MenuBuilder
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.databinding.SheetMainBinding
import com.zalvono.projectkailash.ui.delete.ActionConfig
import com.zalvono.projectkailash.ui.operation.ImageOp
import com.zalvono.projectkailash.util.applyWindowInsets
import com.zalvono.sylibx.ui.style.InsetsHelper

/**
 * Asks, before an operation on a selection with similar stacks, whether it applies to every item
 * of the stacks or to their covers only. The host activity hears the answer through [Callback].
 */
class StackOpBottomSheet : BottomSheetDialogFragment(), MainDialogAdapter.DialogProvider {

    interface Callback {
        fun onTargetsDecided(op: ImageOp, flatten: Boolean)
        fun onSheetDismiss()
    }

    private val menuItemList = ArrayList<MenuItem>()

    private val config: ActionConfig?
        get() = arguments?.getParcelable(KEY_CONFIG)

    override val data: List<MenuItem>
        get() = menuItemList

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        SheetMainBinding.inflate(inflater, container, false)
            .also { it.applyWindowInsets(InsetsHelper.Direction.BOTTOM or InsetsHelper.Direction.HORIZONTAL) }
            .root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val config = config ?: return dismiss()
        val menu = MenuBuilder(view.context)
        val header = menu.addSubMenu(Menu.NONE, Menu.NONE, Menu.NONE, config.op.getTitle(view.context))
        header.add(Menu.NONE, ID_ALL_ITEMS, Menu.NONE, getString(R.string.str_stack_op_all_items, config.count))
        header.add(Menu.NONE, ID_COVERS_ONLY, Menu.NONE, getString(R.string.str_stack_op_covers_only, config.size))
        menuItemList.add(header.item)
        for (i in 0 until header.size()) {
            menuItemList.add(header.getItem(i))
        }
        SheetMainBinding.bind(view).recyclerView.let {
            it.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            it.adapter = MainDialogAdapter(0, this)
        }
    }

    override fun onItemClick(menuItem: MenuItem) {
        val op = config?.op ?: ImageOp.UNKNOWN
        val flatten = menuItem.itemId == ID_ALL_ITEMS
        lastDecision = flatten
        (activity as? Callback)?.onTargetsDecided(op, flatten)
        dismiss()
    }

    override fun onDismiss(dialog: DialogInterface) {
        (activity as? Callback)?.onSheetDismiss()
        super.onDismiss(dialog)
    }

    companion object {
        private const val TAG = "StackOpBottomSheet"
        private const val KEY_CONFIG = "action_config"
        private const val ID_ALL_ITEMS = 1
        private const val ID_COVERS_ONLY = 2

        /**
         * The last answer: true when the operation was applied to every item of the stacks.
         */
        var lastDecision: Boolean = false
            private set

        fun showIfNotShowing(config: ActionConfig, fm: FragmentManager) {
            if (fm.findFragmentByTag(TAG) != null) return
            StackOpBottomSheet().apply {
                arguments = Bundle().apply { putParcelable(KEY_CONFIG, config) }
            }.show(fm, TAG)
        }
    }
}
