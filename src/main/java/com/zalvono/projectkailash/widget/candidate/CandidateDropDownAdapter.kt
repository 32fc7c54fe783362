package com.zalvono.projectkailash.widget.candidate

import android.content.Context
import android.widget.ArrayAdapter
import android.widget.Filter

/**
 * Suggests the [CandidateManager]'s candidates whose names contain the typed text.
 */
class CandidateDropDownAdapter(context: Context, private val candidateManager: CandidateManager) :
    ArrayAdapter<CandidateItem>(context, android.R.layout.simple_dropdown_item_1line) {

    private val candidateFilter = object : Filter() {
        override fun performFiltering(constraint: CharSequence?): FilterResults {
            val items = candidateManager.getSuggestions(constraint?.toString().orEmpty()).map { CandidateItem(it) }
            return FilterResults().apply {
                values = items
                count = items.size
            }
        }

        @Suppress("UNCHECKED_CAST")
        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            clear()
            (results?.values as? List<CandidateItem>)?.let { addAll(it) }
            notifyDataSetChanged()
        }

        override fun convertResultToString(resultValue: Any?): CharSequence = (resultValue as? CandidateItem)?.displayedName.orEmpty()
    }

    override fun getFilter(): Filter = candidateFilter
}
