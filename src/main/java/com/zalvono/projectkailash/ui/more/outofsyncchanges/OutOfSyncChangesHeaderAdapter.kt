package com.zalvono.projectkailash.ui.more.outofsyncchanges

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.databinding.ItemSheetHeaderBinding
import com.zalvono.projectkailash.datasource.network.ConnectionManager
import javax.inject.Inject

/**
 * The row above the out-of-sync changes that says what they are: photos of this device whose
 * copies on the server signed in to were deleted.
 */
class OutOfSyncChangesHeaderAdapter @Inject constructor(
    private val connectionManager: ConnectionManager,
) : RecyclerView.Adapter<OutOfSyncChangesHeaderAdapter.ViewHolder>() {

    class ViewHolder(val binding: ItemSheetHeaderBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(ItemSheetHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount(): Int = 1

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.binding.sheetTitle.text =
            holder.itemView.context.getString(R.string.str_out_of_sync_changes_desc, connectionManager.loginAddress)
    }
}
