/*
 * Base for single-choice lists. Subclasses supply the row count, each row's title, which index is
 * selected and what picking a row does. This class draws the check mark on the selected row.
 */
package com.zalvono.projectkailash.ui.actionmenu.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalvono.projectkailash.databinding.ItemActionMenuRadioBinding
import com.zalvono.projectkailash.util.toVisibility

abstract class RadioGroupAdapter : RecyclerView.Adapter<RadioGroupAdapter.RadioItemViewHolder>() {
    class RadioItemViewHolder(val binding: ItemActionMenuRadioBinding) :
        RecyclerView.ViewHolder(binding.root) {
        val tvTitle: TextView get() = binding.title
        val ivChecked: ImageView get() = binding.radioBtnChecked
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RadioItemViewHolder =
        RadioItemViewHolder(
            ItemActionMenuRadioBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )

    override fun onBindViewHolder(holder: RadioItemViewHolder, position: Int) = with(holder) {
        tvTitle.apply {
            this.text = getTitle(context, position)
        }

        ivChecked.apply {
            // The selection is read from getSelectedIndex on every bind, so an index outside 0
            // until itemCount leaves every row unchecked.
            visibility = (position == getSelectedIndex()).toVisibility(false)
        }

        // onItemSelected must store the choice before all rows are rebound, because the rebind
        // reads the selection back through getSelectedIndex to move the check mark.
        itemView.setOnClickListener {
            onItemSelected(position)
            notifyItemRangeChanged(0, itemCount)
        }

    }

    protected abstract fun getTitle(context: Context, position: Int): String

    abstract fun getSelectedIndex(): Int

    abstract fun onItemSelected(position: Int)
}
