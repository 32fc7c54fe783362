/*
 * Supplies exactly one divider row inflated from ItemDividerBinding. It holds no data, so binding
 * does nothing and the count is fixed at one.
 */
package com.zalvono.projectkailash.ui.actionmenu.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zalvono.projectkailash.databinding.ItemDividerBinding

class DividerAdapter : RecyclerView.Adapter<DividerAdapter.DividerViewHolder>() {

    class DividerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DividerViewHolder {
        return DividerViewHolder(
            ItemDividerBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            ).root
        )
    }

    override fun getItemCount() = 1

    /**
     * Nothing to bind, because the layout is static.
     */
    override fun onBindViewHolder(holder: DividerViewHolder, position: Int) {}
}
