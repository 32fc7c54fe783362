/*
 * Shows a single setting row with a fixed title resource and a changeable summary string, and
 * forwards row clicks to an optional listener.
 */
package com.zalvono.projectkailash.ui.actionmenu.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView
import com.zalvono.projectkailash.databinding.ItemSettingBinding

class ListPrefAdapter(
    @StringRes private val title: Int,
    private var summary: String,
    private val onClickListener: View.OnClickListener? = null
) : RecyclerView.Adapter<ListPrefAdapter.ListPrefItemViewHolder> () {
    data class ListPrefItemViewHolder(val binding: ItemSettingBinding): RecyclerView.ViewHolder(binding.root) {
        val tvTitle: TextView get() = binding.title
        val tvSummary: TextView get() = binding.summary
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ListPrefItemViewHolder =
        ListPrefItemViewHolder(
            ItemSettingBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )

    override fun onBindViewHolder(holder: ListPrefItemViewHolder, position: Int) {
        holder.tvTitle.setText(title)
        holder.tvSummary.text = summary
        // The listener is attached again on every bind. When onClickListener is null, the row
        // still takes the click but nothing happens.
        holder.itemView.setOnClickListener { onClickListener?.onClick(it) }
    }

    /**
     * Stores the new text, then notifies the only row, position 0, so the next bind shows it.
     * Keeping the text in the field stops later rebinds from showing the old summary.
     */
    fun changeSummary(newSummary:String) {
        summary = newSummary
        notifyItemRangeChanged(0, 1)
    }

    override fun getItemCount() = 1
}
