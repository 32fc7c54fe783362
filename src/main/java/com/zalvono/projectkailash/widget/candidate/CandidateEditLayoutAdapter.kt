/*
 * Feeds the chip row with one item for each candidate in the manager plus one trailing item. That
 * last item reserves an invisible 100 dp slot, tagged so that CandidateEditLayout can find it and
 * lay the text field over it. Every item inflates the same chip layout, and only binding tells the
 * chips apart from the slot. A chip counts as focused when its displayedName matches the manager's
 * focused candidate, and clicking a chip makes it the focused one.
 */
package com.zalvono.projectkailash.widget.candidate

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.databinding.ItemCandidateSelectedItemBinding
import com.zalvono.projectkailash.util.Utils

class CandidateEditLayoutAdapter(
    private val candidateManager: CandidateManager
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * With 3 candidates, positions 0 to 2 are chips and position 3 is the slot.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position < candidateManager.getCandidateList().size) {
            TYPE_CANDIDATE_ITEM
        } else {
            TYPE_EDIT_TEXT
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding =
            ItemCandidateSelectedItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return CandidateItemViewHolder(binding)
    }

    override fun getItemCount(): Int {
        // The extra item is the text-field slot, so the count is at least 1.
        return candidateManager.getCandidateList().size + 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == TYPE_CANDIDATE_ITEM && holder is CandidateItemViewHolder) {
            val candidateItem = candidateManager.getCandidateList()[position]
            holder.title.text = candidateItem.displayedName
            // Focus is matched by name, so candidates that share a displayedName all show as
            // focused.
            val isFocused = candidateItem.displayedName == candidateManager.getCurrentFocus()?.displayedName
            holder.setFocused(isFocused)

            holder.itemView.setOnClickListener {
                candidateManager.setCurrentFocus(candidateItem)
                // Rebinds only the chip range and leaves the slot untouched.
                notifyItemRangeChanged(0, candidateManager.getCandidateList().size)
            }
        } else {
            // The slot keeps the chip layout but is made invisible and given a fixed width to
            // reserve room for the field.
            holder.itemView.apply {
                tag = TAG_EDIT_TEXT
                layoutParams.width = Utils.dp2px(EDIT_TEXT_WIDTH_DP, context)
                visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Ids equal positions, so a chip's id changes when a chip before it is removed.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    inner class CandidateItemViewHolder(binding: ItemCandidateSelectedItemBinding) : RecyclerView.ViewHolder(binding.root) {
        val title: TextView = binding.selectedTitle

        // Switches both text colour and background so the focused chip stands out.
        fun setFocused(focused: Boolean) {
            title.apply {
                setTextColor(ContextCompat.getColor(context, if (focused) R.color.LC4 else R.color.AC4))
                setBackgroundResource(if (focused) R.drawable.bg_candidate_selected_focused else R.drawable.bg_candidate_selected)
            }
        }
    }

    companion object {
        private const val TYPE_CANDIDATE_ITEM = 0
        private const val TYPE_EDIT_TEXT = 1
        const val TAG_EDIT_TEXT = "edit_text"
        private const val EDIT_TEXT_WIDTH_DP = 100f
    }
}
