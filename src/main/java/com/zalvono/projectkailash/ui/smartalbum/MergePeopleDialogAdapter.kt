/*
 * Shows the items of a merge dialog in a row, taking them from a provider the dialog sets. A
 * person shows its smart-album cover and name. A face shows its face thumbnail, using the library
 * flag of the shared ConfirmFaceManager. Every other decoration of the person row is hidden.
 */
package com.zalvono.projectkailash.ui.smartalbum

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zalvono.projectkailash.datasource.AlbumRepository
import com.zalvono.projectkailash.databinding.ItemPersonBinding
import com.zalvono.projectkailash.datasource.database.entity.PersonTable
import com.zalvono.projectkailash.datasource.item.AlbumCoverItem
import com.zalvono.projectkailash.datasource.item.FaceItem
import com.zalvono.projectkailash.datasource.item.IMergePeopleItem
import com.zalvono.projectkailash.util.ThumbBindingHelper
import javax.inject.Inject

/**
 * The people (or the face and the person) a merge dialog is about, in a row.
 */
class MergePeopleDialogAdapter @Inject constructor(
    private val confirmFaceManager: ConfirmFaceManager,
    private val thumbBindingHelper: ThumbBindingHelper,
) : RecyclerView.Adapter<MergePeopleDialogAdapter.ViewHolder>() {

    /**
     * Implemented by the dialog to supply the items to show.
     */
    interface MergePeopleProvider {
        fun getDisplayItems(): List<IMergePeopleItem>
    }

    class ViewHolder(val binding: ItemPersonBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Null until setupProvider runs; until then the adapter has no items.
     */
    private var provider: MergePeopleProvider? = null

    fun setupProvider(provider: MergePeopleProvider) {
        this.provider = provider
    }

    /**
     * Asks the provider on every access, so count and bind see its current list rather than a
     * copy.
     */
    private val items: List<IMergePeopleItem>
        get() = provider?.getDisplayItems().orEmpty()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(ItemPersonBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // None of these decorations are used in the dialog, so they are hidden for each item.
        with(holder.binding) {
            personCount.visibility = View.GONE
            ivSeeMore.visibility = View.GONE
            iconMergeCheck.visibility = View.GONE
            iconPersonVisibility.visibility = View.GONE
            personOverlay.visibility = View.GONE
            when (val item = items[position]) {
                is PersonTable -> {
                    thumbBindingHelper.bindSmartAlbumCover(thumbImage, AlbumRepository.SmartAlbumType.PERSON,
                        AlbumCoverItem.fromSmartAlbumBaseTable(item))
                    personTitle.text = item.name
                    // A person with an empty name shows no title line.
                    personTitle.visibility = if (item.name.isEmpty()) View.GONE else View.VISIBLE
                }
                is FaceItem -> {
                    // Reads the flag last set by setFaceList on the shared manager.
                    thumbBindingHelper.bindFaceCover(thumbImage, item, confirmFaceManager.inTeamLib)
                    personTitle.visibility = View.GONE
                }
            }
        }
    }
}
