/*
 * Shows one section header row with a title resource, optionally pushed down by a top margin given
 * in dp.
 */
package com.zalvono.projectkailash.ui.actionmenu.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView
import com.zalvono.projectkailash.databinding.ItemLoginHistoryTitleBinding
import com.zalvono.projectkailash.util.Utils

class MenuHeaderAdapter(
    @StringRes val title: Int,
    private val marginTop: Float = 0f
) : RecyclerView.Adapter<MenuHeaderAdapter.TitleViewHolder>() {
    inner class TitleViewHolder(
        val binding: ItemLoginHistoryTitleBinding,
        marginTop: Float
    ) :
        RecyclerView.ViewHolder(binding.root) {
            val title: TextView = binding.title
            /**
             * The margin is applied once when the holder is created, not on each bind. A marginTop
             * of 0 or less leaves the inflated layout params untouched.
             */
            init {
                if (marginTop > 0) {
                    (itemView.layoutParams as? RecyclerView.LayoutParams)?.let {
                        it.topMargin = Utils.dp2px(marginTop, itemView.context)
                        itemView.layoutParams = it
                    }
                }
            }
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TitleViewHolder =
        TitleViewHolder(
            ItemLoginHistoryTitleBinding.inflate(LayoutInflater.from(parent.context), parent, false),
            marginTop
        )

    override fun onBindViewHolder(holder: TitleViewHolder, position: Int) {
        holder.title.setText(title)
    }

    override fun getItemCount() = 1
}
