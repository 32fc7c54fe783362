/*
 * Shows up to five person thumbnails, loaded with Glide from URLs built by the injected composer,
 * and marks the last slot with a count of the people not shown. submitList trims the incoming list
 * and records its full size in totalListCount. The view holder reads that count while binding to
 * decide whether the fifth slot gets the overlay and the "+n" text. Attaching to a RecyclerView
 * adds a decoration that gives each item a left margin.
 */
package com.zalvono.projectkailash.ui.lightbox

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.databinding.ItemLightboxPersonBinding
import com.zalvono.projectkailash.datasource.item.AlbumCoverItem
import com.zalvono.projectkailash.datasource.items.SmartAlbumType
import com.zalvono.projectkailash.util.AlbumCoverUrlComposer
import com.zalvono.projectkailash.util.Utils
import javax.inject.Inject
import kotlin.math.min

class LightboxInfoPeopleAdapter @Inject constructor(
    private val urlComposer: AlbumCoverUrlComposer
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val PEOPLE_MAX_COUNT = 5
    }

    /**
     * Holds at most PEOPLE_MAX_COUNT items and is replaced as a whole by each submitList call.
     */
    private val dataSet = ArrayList<AlbumCoverItem>()
    /**
     * Size of the last submitted list before trimming, so it can be larger than dataSet.size; it
     * is 0 when null was submitted.
     */
    private var totalListCount = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = LightboxInfoPeopleViewHolder(
        binding = ItemLightboxPersonBinding.bind(View.inflate(parent.context, R.layout.item_lightbox_person, null))
    )

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as LightboxInfoPeopleViewHolder).apply {
            // getOrNull turns a position outside dataSet into null, and bind then returns early.
            bind(dataSet.getOrNull(position), position)
        }
    }

    override fun getItemCount(): Int = dataSet.size

    fun submitList(list: List<AlbumCoverItem>?) {
        totalListCount = list?.size ?: 0
        // Example: a list of 8 people gives totalListCount 8 and keeps items 0 to 4, while a list
        // of 3 keeps all 3; addAll then copies the elements into dataSet.
        val subList = list?.subList(0, min(totalListCount, PEOPLE_MAX_COUNT)) ?: emptyList()
        dataSet.clear()
        dataSet.addAll(subList)
        // Refreshes everything, because the overlay on the last slot depends on totalListCount as
        // well as on the items.
        notifyDataSetChanged()
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        recyclerView.addItemDecoration(SpacingDecoration(recyclerView.context))
    }

    private inner class LightboxInfoPeopleViewHolder(val binding: ItemLightboxPersonBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(person: AlbumCoverItem?, position: Int) {
            // With a null person the holder keeps whatever it showed before.
            person ?: return

            Glide.with(itemView.context)
                .load(urlComposer.composeSmartAlbumThumbUrl(SmartAlbumType.PERSON, person))
                .into(binding.personImage)

            // The last visible slot shows how many more people are not listed
            if (position == PEOPLE_MAX_COUNT - 1 && totalListCount > PEOPLE_MAX_COUNT) {
                // Covers the image with the c6 color so the count text shows over it.
                binding.personImage.foreground = ContextCompat.getDrawable(binding.root.context, R.color.c6)
                val moreText = binding.textviewMore
                moreText.isVisible = true
                // Counts the hidden people plus the one covered in this slot: with 8 people, 8 - 5
                // + 1 gives "+4".
                moreText.text = String.format("+%d", totalListCount - PEOPLE_MAX_COUNT + 1)
            } else {
                // Clears the overlay, because a recycled holder may have shown it for an earlier
                // position.
                binding.personImage.foreground = null
                binding.textviewMore.isVisible = false
            }
        }
    }

    private class SpacingDecoration(context: Context) : RecyclerView.ItemDecoration() {
        /**
         * 6dp converted to pixels once, when the decoration is created.
         */
        private val marginLeft = Utils.dp2px(6f, context)

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            outRect.set(marginLeft, 0, 0, 0)
        }
    }
}
