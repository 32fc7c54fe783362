package com.zalvono.projectkailash.ui.timeline

import androidx.recyclerview.widget.RecyclerView
import com.zalvono.projectkailash.databinding.ItemTimelineLoadingBinding

/**
 * The row at the end of the timeline while more of it loads.
 */
class LoadingIndicatorViewHolder(binding: ItemTimelineLoadingBinding) : RecyclerView.ViewHolder(binding.root)
