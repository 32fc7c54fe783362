/*
 * Binds the provider's existing albums as cards, each with a title, a count or conditional label,
 * a cover and sharing info. The list is read from the provider on every count and bind, so
 * initProvider must run before the RecyclerView first asks for items. A tap opens the album's
 * content screen unless a selection is active under the provider's key.
 */
package com.zalvono.projectkailash.ui.smartalbum

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.databinding.ItemAlbumNormalBinding
import com.zalvono.projectkailash.datasource.SelectionModeManager
import com.zalvono.projectkailash.datasource.item.ThumbSize
import com.zalvono.projectkailash.ui.SharingInfoHelper
import com.zalvono.projectkailash.ui.album.AlbumContentActivity
import com.zalvono.projectkailash.util.ThumbBindingHelper
import com.zalvono.projectkailash.util.getItemCountString
import javax.inject.Inject

/**
 * The row of albums related to a smart album (or matching a search), above its photos; a tap
 * opens the album.
 */
class ExistingAlbumsAdapter @Inject constructor(
    private val context: Context,
    private val selectionModeManager: SelectionModeManager,
    private val thumbBindingHelper: ThumbBindingHelper,
) : RecyclerView.Adapter<ExistingAlbumsAdapter.AlbumViewHolder>() {

    /**
     * Read without a check, so any use before initProvider throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var provider: SmartAlbumContentAdapter.SmartAlbumContentProvider

    fun initProvider(provider: SmartAlbumContentAdapter.SmartAlbumContentProvider) {
        this.provider = provider
    }

    class AlbumViewHolder(val binding: ItemAlbumNormalBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Made once per holder and reused for each album bound to it.
         */
        val sharingHelper = SharingInfoHelper(binding.sharingInfoLayout)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AlbumViewHolder =
        AlbumViewHolder(ItemAlbumNormalBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount(): Int = provider.existingAlbums.size

    override fun onBindViewHolder(holder: AlbumViewHolder, position: Int) {
        val album = provider.existingAlbums[position]
        with(holder.binding) {
            // Clips the thumbnail to the container's outline shape.
            thumbContainer.clipToOutline = true
            albumTitle.text = album.name
            albumCount.text = if (album.realType.isCondition()) {
                context.getString(R.string.str_conditional_album)
            } else {
                getItemCountString(context, album.itemCount)
            }
            // A conditional album gets a cover even with itemCount 0, while a normal album with 0
            // items gets the empty placeholder. With 5 items, either kind gets its cover.
            if (album.itemCount > 0 || album.realType.isCondition()) {
                thumbBindingHelper.bindAlbumCover(thumbImage, emptyIcon, album, ThumbSize.XL)
            } else {
                thumbBindingHelper.bindEmptyPlaceHolder(thumbImage, emptyIcon)
            }
            holder.sharingHelper.bindAlbumItem(album)
            root.setOnClickListener {
                // Albums don't open while photos are being selected.
                if (selectionModeManager.isSelecting(provider.key())) return@setOnClickListener
                val intent = AlbumContentActivity.getNormalAlbumIntent(context, album.id, album.isSharedWithMe, album.passphrase ?: "")
                // The injected Context need not be an Activity, and starting an activity from a
                // non-Activity context requires this flag.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                context.startActivity(intent)
            }
        }
    }
}
