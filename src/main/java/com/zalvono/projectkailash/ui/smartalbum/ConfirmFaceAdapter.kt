/*
 * Lists the faces held by the shared ConfirmFaceManager, which owns both the list and the marks,
 * so this adapter keeps no state of its own. A tap toggles the face in the manager, which then
 * emits the new count, and rebinds only that item.
 */
package com.zalvono.projectkailash.ui.smartalbum

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zalvono.projectkailash.databinding.ItemPersonBinding
import com.zalvono.projectkailash.util.ThumbBindingHelper
import javax.inject.Inject

/**
 * The faces to confirm, each with the mark the user sets on the faces that are someone else.
 */
class ConfirmFaceAdapter @Inject constructor(
    private val confirmFaceManager: ConfirmFaceManager,
    private val thumbBindingHelper: ThumbBindingHelper,
) : RecyclerView.Adapter<ConfirmFaceAdapter.FaceViewHolder>() {

    class FaceViewHolder(val binding: ItemPersonBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FaceViewHolder =
        FaceViewHolder(ItemPersonBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount(): Int = confirmFaceManager.faceList.size

    /**
     * The person row's title, count, more and visibility icons are hidden. What remains is the
     * thumbnail, with the check and the overlay shown together only for a marked face.
     */
    override fun onBindViewHolder(holder: FaceViewHolder, position: Int) {
        val face = confirmFaceManager.faceList[position]
        with(holder.binding) {
            thumbBindingHelper.bindFaceCover(thumbImage, face, confirmFaceManager.inTeamLib)
            personTitle.visibility = View.GONE
            personCount.visibility = View.GONE
            ivSeeMore.visibility = View.GONE
            iconPersonVisibility.visibility = View.GONE
            val isSelected = confirmFaceManager.isSelected(face)
            iconMergeCheck.visibility = if (isSelected) View.VISIBLE else View.GONE
            personOverlay.visibility = if (isSelected) View.VISIBLE else View.GONE
            root.setOnClickListener {
                confirmFaceManager.toggleSelected(face)
                // The holder's position is read when the tap happens, since the position bound
                // earlier may have shifted.
                notifyItemChanged(holder.bindingAdapterPosition)
            }
        }
    }
}
