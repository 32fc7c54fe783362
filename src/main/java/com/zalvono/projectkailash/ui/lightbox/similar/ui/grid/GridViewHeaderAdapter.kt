package com.zalvono.projectkailash.ui.lightbox.similar.ui.grid

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zalvono.projectkailash.databinding.ItemSheetHeaderBinding
import com.zalvono.projectkailash.util.getItemCountString

/**
 * The single row above a similar stack's grid: how many photos the stack holds, as [countProvider]
 * tells when the row binds.
 */
class GridViewHeaderAdapter(
    private val countProvider: () -> Int,
) : RecyclerView.Adapter<GridViewHeaderAdapter.ViewHolder>() {

    class ViewHolder(val binding: ItemSheetHeaderBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(ItemSheetHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount(): Int = 1

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.binding.sheetTitle.text = getItemCountString(holder.itemView.context, countProvider())
    }
}
