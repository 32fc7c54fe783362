/*
 * Holds the views of a timeline header row: the title, an optional location with its separator
 * dot, and a selection checkbox that takes the place of a start padding view while selecting.
 */
package com.zalvono.projectkailash.ui.timeline

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalvono.projectkailash.databinding.ItemTimelineHeaderBinding
import com.zalvono.projectkailash.widget.ToggleImageView

class TimelineHeaderViewHolder(binding: ItemTimelineHeaderBinding) :
    RecyclerView.ViewHolder(binding.root) {
    var title: TextView = binding.title
    var paddingStart: View = binding.paddingStart
    private val seperator: View = binding.separatorDot
    private val location: TextView = binding.location
    var checkImageView: ToggleImageView = binding.cbSelect
    /**
     * A null or empty text hides both the location and its separator dot, so the dot never appears
     * alone.
     */
    fun setLocation(text: String?) {
        if (text.isNullOrEmpty()) {
            seperator.visibility = View.GONE
            location.visibility = View.GONE
        } else {
            location.text = text
            seperator.visibility = View.VISIBLE
            location.visibility = View.VISIBLE
        }
    }

    /**
     * The checkbox and paddingStart are always toggled in opposite directions, so exactly one of
     * them is visible at the row's start.
     */
    fun setIsSelecting(isSelecting: Boolean) {
        if (isSelecting) {
            checkImageView.visibility = View.VISIBLE
            paddingStart.visibility = View.GONE
        } else {
            checkImageView.visibility = View.GONE
            paddingStart.visibility = View.VISIBLE
        }
    }

    fun setChecked(checked: Boolean) {
        checkImageView.setChecked(checked)
    }
}
