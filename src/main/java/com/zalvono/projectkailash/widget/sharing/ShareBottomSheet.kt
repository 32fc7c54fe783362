package com.zalvono.projectkailash.widget.sharing

import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.zalvono.projectkailash.util.Utils

/**
 * Lets the user pick where to share: the [cards] first, then the apps that take [intent].
 * The chosen app goes to [listener]; the sheet does not start it.
 */
class ShareBottomSheet(
    private val intent: Intent = Intent(),
    private val listener: OnTargetChosenListener = object : OnTargetChosenListener {
        override fun onTargetChosen(target: ComponentName) {}
    },
    private val cards: List<ShareTarget> = emptyList(),
) : BottomSheetDialogFragment() {

    interface OnTargetChosenListener {
        fun onTargetChosen(target: ComponentName)

        /**
         * The sheet is gone, chosen or not.
         */
        fun onTerminated() {}
    }

    private var onShowListener: (() -> Unit)? = null
    private var onDismissListener: (() -> Unit)? = null

    fun setOnShowBottomSheetListener(listener: () -> Unit) {
        onShowListener = listener
    }

    fun setOnDismissBottomSheetListener(listener: () -> Unit) {
        onDismissListener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val pm = context.packageManager
        val apps = pm.queryIntentActivities(intent, 0).map { info ->
            val target = ComponentName(info.activityInfo.packageName, info.activityInfo.name)
            ShareTarget(info.loadIcon(pm), info.loadLabel(pm).toString()) { listener.onTargetChosen(target) }
        }
        return RecyclerView(context).apply {
            layoutManager = GridLayoutManager(context, COLUMN_COUNT)
            adapter = TargetAdapter(cards + apps)
        }
    }

    override fun onStart() {
        super.onStart()
        onShowListener?.invoke()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismissListener?.invoke()
        listener.onTerminated()
    }

    private class TargetAdapter(private val targets: List<ShareTarget>) : RecyclerView.Adapter<TargetAdapter.ViewHolder>() {

        class ViewHolder(view: LinearLayout, val icon: ImageView, val label: TextView) : RecyclerView.ViewHolder(view)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val context = parent.context
            val padding = Utils.dp2px(PADDING_DP, context)
            val iconSize = Utils.dp2px(ICON_SIZE_DP, context)
            val icon = ImageView(context)
            val label = TextView(context).apply {
                gravity = Gravity.CENTER
                maxLines = 2
            }
            val item = LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                gravity = Gravity.CENTER_HORIZONTAL
                setPadding(padding, padding, padding, padding)
                addView(icon, LinearLayout.LayoutParams(iconSize, iconSize))
                addView(label)
            }
            return ViewHolder(item, icon, label)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val target = targets[position]
            holder.icon.setImageDrawable(target.icon)
            holder.label.text = target.label
            holder.itemView.setOnClickListener { target.onClick() }
        }

        override fun getItemCount() = targets.size
    }

    private companion object {
        const val COLUMN_COUNT = 4
        const val PADDING_DP = 8f
        const val ICON_SIZE_DP = 48f
    }
}
