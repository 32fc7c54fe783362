/*
 * Shows a provider's MenuItem list as rows in a RecyclerView: items with a submenu render as
 * title-only headers, others as clickable rows that report clicks back to the provider. The row
 * whose itemId equals checkId shows a check mark. A divider decoration, added when the adapter
 * attaches, separates groups. Every count, view type, bind and divider pass reads
 * dialogProvider.data afresh, so all of them see the provider's current list.
 */
package com.zalvono.projectkailash.ui

import android.content.Context
import android.graphics.Canvas
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.databinding.ItemSheetHeaderBinding
import com.zalvono.projectkailash.databinding.ItemSheetMainBinding

class MainDialogAdapter(
	@IdRes private val checkId: Int,
	private val dialogProvider: DialogProvider
) : RecyclerView.Adapter<MainDialogAdapter.AbstractViewHolder>() {

	/**
	 * Inner so holders can reach dialogProvider and checkId.
	 */
	abstract inner class AbstractViewHolder(view: View) : RecyclerView.ViewHolder(view) {

		abstract fun onBindViewHolder(item: MenuItem)
	}

	private inner class ItemViewHolder(
		itemView: ItemSheetMainBinding
	) : AbstractViewHolder(itemView.root) {

		private val sheetCheck = itemView.sheetCheck
		private val sheetTitle = itemView.sheetTitle
		private val sheetDescription = itemView.sheetDescription
		private val sheetIconReserved = itemView.iconReserved
		private val sheetIcon = itemView.icon

		override fun onBindViewHolder(item: MenuItem) {
			sheetTitle.text = item.title
			val tooltipText = item.tooltipText
			// Visibility is set in both branches because holders are reused for other items.
			if (!tooltipText.isNullOrEmpty()) {
				sheetDescription.visibility = View.VISIBLE
				sheetDescription.text = tooltipText
			} else {
				sheetDescription.visibility = View.GONE
			}
			itemView.setOnClickListener {
				dialogProvider.onItemClick(item)
			}
			setEnabled(item.isEnabled)
			sheetCheck.visibility = if (item.itemId == checkId) View.VISIBLE else View.GONE

			// The icon slot is reserved on every row when any item has an icon, so titles line up
			// across the list.
			sheetIconReserved.visibility = if (iconReserved()) View.VISIBLE else View.GONE
			sheetIcon.setImageDrawable(item.icon)
		}

		/**
		 * Disabled rows are also dimmed to 0.3 alpha on title and description.
		 */
		private fun setEnabled(enabled: Boolean) {
			itemView.isEnabled = enabled
			sheetTitle.alpha = if (enabled) TITLE_ENABLED_ALPHA else TITLE_DISABLED_ALPHA
			sheetDescription.alpha = if (enabled) TITLE_ENABLED_ALPHA else TITLE_DISABLED_ALPHA
		}
	}

	private inner class HeaderViewHolder(
		itemView: ItemSheetHeaderBinding
	) : AbstractViewHolder(itemView.root) {

		private val sheetTitle = itemView.sheetTitle

		override fun onBindViewHolder(item: MenuItem) {
			sheetTitle.text = item.title
		}
	}

	interface DialogProvider {
		val data: List<MenuItem>

		fun onItemClick(menuItem: MenuItem)
	}

	companion object {
		private const val TYPE_HEADER = 0
		private const val TYPE_ITEM = 1

		private const val TITLE_ENABLED_ALPHA = 1.0f
		private const val TITLE_DISABLED_ALPHA = 0.3f
	}

	override fun getItemViewType(position: Int): Int {
		val item = dialogProvider.data[position]
		// Any item with a submenu is treated as a section header.
		return if (item.hasSubMenu()) TYPE_HEADER else TYPE_ITEM
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AbstractViewHolder {
		val layoutInflater = LayoutInflater.from(parent.context)
		return if (viewType == TYPE_HEADER) {
			HeaderViewHolder(ItemSheetHeaderBinding.inflate(layoutInflater, parent, false))
		} else {
			ItemViewHolder(ItemSheetMainBinding.inflate(layoutInflater, parent, false))
		}
	}

	override fun getItemCount(): Int {
		return dialogProvider.data.size
	}

	override fun onBindViewHolder(holder: AbstractViewHolder, position: Int) {
		holder.onBindViewHolder(dialogProvider.data[position])
	}

	override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
		super.onAttachedToRecyclerView(recyclerView)
		recyclerView.addItemDecoration(DividerItemDecoration(recyclerView.context))
	}

	inner class DividerItemDecoration(
		context: Context
	) : RecyclerView.ItemDecoration() {

		private val divider = ContextCompat.getDrawable(context, R.drawable.divider)

		/**
		 * A divider goes below a child when the next item belongs to another group or the child is
		 * a header; the last item gets none because next is null. Example: groups 1, 1, 2 draw a
		 * single divider, below the second row.
		 */
		override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
			divider?.let {
				for (i in 0 until parent.childCount) {
					val child = parent.getChildAt(i)
					val position = parent.getChildAdapterPosition(child)
					// Skips children with no adapter position.
					if (position == RecyclerView.NO_POSITION) continue
					val previous = dialogProvider.data.getOrNull(position)
					val next = dialogProvider.data.getOrNull(position + 1) ?: continue

					if (previous == null || previous.groupId != next.groupId || previous.hasSubMenu()) {
						val top = child.bottom
						val bottom = top + divider.intrinsicHeight
						divider.setBounds(0, top, parent.width, bottom)
						divider.draw(c)
					}
				}
			}
		}
	}

	/**
	 * Scans the whole list on each call, i.e. once per bound row.
	 */
	private fun iconReserved() = dialogProvider.data.any { it.icon != null }
}
