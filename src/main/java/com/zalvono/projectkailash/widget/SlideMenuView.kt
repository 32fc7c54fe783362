/*
 * A vertical leanback grid that lists every PageType value as an icon-and-title row, and each
 * constructor installs its own adapter. Each row's view carries its PageType as a tag and shares
 * one focus listener. When focus moves, the listener records the ordinal of the row that fired. It
 * then sets a custom state on the matching child only while the grid as a whole lacks focus.
 */
package com.zalvono.projectkailash.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.leanback.widget.VerticalGridView
import androidx.recyclerview.widget.RecyclerView
import com.zalvono.projectkailash.databinding.ItemSideMenuBinding
import com.zalvono.projectkailash.ui.main.PageType

class SlideMenuView : VerticalGridView {

    constructor(context: Context) : super(context) {
        adapter = SlideMenuAdapter()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        adapter = SlideMenuAdapter()
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        adapter = SlideMenuAdapter()
    }

    private inner class SlideMenuAdapter : RecyclerView.Adapter<SlideMenuAdapter.HeaderViewHolder>() {
        /**
         * Items come from PageType.values() in order, so a type's ordinal equals its adapter
         * position; the focus listener relies on that when it stores the ordinal as a position.
         */
        private val items: List<PageType> = PageType.values().toList()

        private inner class HeaderViewHolder(binding: ItemSideMenuBinding) : RecyclerView.ViewHolder(binding.root) {
            private val icon: ImageView = binding.iconView
            private val title: TextView = binding.titleView

            init {
                // Every holder shares the grid's single listener, so the remembered selection
                // lives in one place for all rows.
                itemView.onFocusChangeListener = hasFocusListener
            }

            fun onBind(type: PageType) {
                // The tag lets the focus listener map a row view back to its PageType.
                itemView.tag = type
                icon.setImageResource(type.iconId)
                title.setText(type.title)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HeaderViewHolder {
            val binding = ItemSideMenuBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return HeaderViewHolder(binding)
        }

        override fun onBindViewHolder(holder: HeaderViewHolder, position: Int) {
            holder.onBind(items[position])
        }

        override fun getItemCount(): Int {
            return items.size
        }
    }

    // Marks the last selected item with a custom state while the menu itself is not focused
    private val hasFocusListener = object : OnFocusChangeListener {
        // Starts at 0, so the first entry is the marked one until some row has reported focus.
        private var selectedPosition: Int = 0

        override fun onFocusChange(v: View, hasFocus: Boolean) {
            // Deferring with post lets the focus change finish first, so hasFocus() below reads
            // the grid's state after focus has moved, including when it has left the grid.
            post {
                val tag = v.tag
                if (tag is PageType) {
                    selectedPosition = tag.ordinal
                }

                // This shadows the parameter: it is the grid's focus, not the row's.
                val hasFocus = hasFocus()
                for (i in 0 until childCount) {
                    (getChildAt(i) as? ICustomStateView)?.let {
                        // For example, if focus leaves the grid from the third row,
                        // selectedPosition is 2 and only child 2 gets true; while the grid is
                        // focused every child gets false. Children that do not implement
                        // ICustomStateView are skipped.
                        it.setCustomState(!hasFocus && i == selectedPosition)
                    }
                }
                invalidate()
            }
        }
    }
}
