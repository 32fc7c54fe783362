/*
 * Shows smart album cover tiles in a RecyclerView, reading each tile's data from the list held by
 * an AlbumAdapter.AlbumProvider. initProvider must run before the RecyclerView asks for counts,
 * view types or bindings. Each tile shows the album type's display name and either a collage of
 * cover thumbnails or that type's empty icon. Tapping a tile logs a visit to analytics, then
 * starts an activity chosen by the album type. The view type is the size of the cover list, but
 * every holder subclass shares one binding routine.
 */
package com.zalvono.projectkailash.ui.album

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zalvono.projectkailash.databinding.ItemAlbumSmartBinding
import com.zalvono.projectkailash.datasource.AlbumRepository
import com.zalvono.projectkailash.datasource.item.SmartAlbumCoverItem
import com.zalvono.projectkailash.ui.smartalbum.PersonActivity
import com.zalvono.projectkailash.ui.smartalbum.SmartAlbumActivity
import com.zalvono.projectkailash.ui.smartalbum.SmartAlbumContentActivity
import com.zalvono.projectkailash.util.ThumbBindingHelper
import com.zalvono.projectkailash.util.Utils
import com.zalvono.projectkailash.util.firebase.FirebaseAnalyticsHelper
import javax.inject.Inject

class SmartAlbumCoverAdapter @Inject constructor(
    private val thumbBindingHelper: ThumbBindingHelper,
    private val firebaseAnalyticsHelper: FirebaseAnalyticsHelper
) :
    RecyclerView.Adapter<SmartAlbumCoverAdapter.SmartAlbumViewHolder>() {

    /**
     * Set only through initProvider; reading it any earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var albumProvider: AlbumAdapter.AlbumProvider

    fun initProvider(provider: AlbumAdapter.AlbumProvider) {
        albumProvider = provider
    }

    private var decoration: SmartAlbumCoverItemDecoration? = null
    /**
     * The decoration is built once, with 16dp spacing, and reused. Removing it before adding keeps
     * a repeat attach to the same RecyclerView from applying the spacing twice.
     */
    private fun updateDecoration(recyclerView: RecyclerView) {
        if (null == decoration) {
            decoration = SmartAlbumCoverItemDecoration(recyclerView.context)
            decoration!!.setSpacing(Utils.dp2px(16F, recyclerView.context))
        }
        recyclerView.removeItemDecoration(decoration!!)
        recyclerView.addItemDecoration(decoration!!)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        updateDecoration(recyclerView)
    }

    // The view type is the number of cover images in the collage.
    override fun getItemViewType(position: Int): Int {
        val item = albumProvider.smartAlbumCoverList[position]
        return item.coverCollage.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SmartAlbumViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = ItemAlbumSmartBinding.inflate(inflater, parent, false)
        // Sizes 0 to 3 each get their own holder class, and larger sizes share
        // SmartAlbumViewHolder4. For example, 7 covers gives view type 7, which falls to the else
        // branch.
        return when (viewType) {
            0 -> SmartAlbumViewHolder0(binding)
            1 -> SmartAlbumViewHolder1(binding)
            2 -> SmartAlbumViewHolder2(binding)
            3 -> SmartAlbumViewHolder3(binding)
            else -> SmartAlbumViewHolder4(binding)
        }
    }

    override fun getItemCount(): Int {
        return albumProvider.smartAlbumCoverList.size
    }

    override fun onBindViewHolder(holder: SmartAlbumViewHolder, position: Int) {
        holder.onBindItem(albumProvider.smartAlbumCoverList[position])
    }

    private inner class SmartAlbumViewHolder0(binding: ItemAlbumSmartBinding) :
        SmartAlbumViewHolder(binding)

    private inner class SmartAlbumViewHolder1(binding: ItemAlbumSmartBinding) :
        SmartAlbumViewHolder(binding)

    private inner class SmartAlbumViewHolder2(binding: ItemAlbumSmartBinding) :
        SmartAlbumViewHolder(binding)

    private inner class SmartAlbumViewHolder3(binding: ItemAlbumSmartBinding) :
        SmartAlbumViewHolder(binding)

    private inner class SmartAlbumViewHolder4(binding: ItemAlbumSmartBinding) :
        SmartAlbumViewHolder(binding)

    /**
     * Caches the binding's views once per holder, so rebinding only updates their content and
     * visibility.
     */
    abstract inner class SmartAlbumViewHolder(binding: ItemAlbumSmartBinding) : RecyclerView.ViewHolder(binding.root) {
        private val albumName = binding.albumName
        private val thumbContainer = binding.thumbContainer
        private val emptyContainer = binding.emptyContainer
        private val emptyIcon = binding.emptyIcon
        private val coverCollage = binding.coverCollage

        init {
            // Clips the thumbnails to the container's outline, so they follow its background
            // shape.
            thumbContainer.clipToOutline = true
        }

        fun onBindItem(item: SmartAlbumCoverItem) {
            val context: Context = itemView.context
            albumName.text = item.type.getDisplayName(context)

            setPreviewImage(item)

            // The listener is replaced on every bind, so it always captures the item now shown in
            // this row.
            itemView.setOnClickListener {
                firebaseAnalyticsHelper.logSmartAlbumVisit(item.type)

                // Any type not listed maps to null, so tapping it only logs the visit and opens
                // nothing.
                val intent: Intent? = when (item.type) {
                    AlbumRepository.SmartAlbumType.PERSON -> PersonActivity.getIntent(context)
                    AlbumRepository.SmartAlbumType.CONCEPT,
                    AlbumRepository.SmartAlbumType.PLACE,
                    AlbumRepository.SmartAlbumType.TAG -> SmartAlbumActivity.getIntent(context, item.type)

                    AlbumRepository.SmartAlbumType.SIMILAR,
                    AlbumRepository.SmartAlbumType.VIDEO,
                    AlbumRepository.SmartAlbumType.RECENTLY_ADDED,
                    AlbumRepository.SmartAlbumType.PANORAMA,
                    AlbumRepository.SmartAlbumType.LIVE,
                    AlbumRepository.SmartAlbumType.FAVORITE -> SmartAlbumContentActivity.getIntent(context, item.type)

                    else -> null
                }

                if (intent != null) {
                    // Assigning flags replaces any flags the intent already had. NEW_TASK lets
                    // startActivity run from a context that is not an Activity.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    context.startActivity(intent)
                }
            }
        }

        private fun setPreviewImage(smartAlbumCoverItem: SmartAlbumCoverItem) {
            // Person albums show every cover; other types show only covers with isSmReady set. For
            // example, 3 covers with 1 ready yields a one-image collage. The view type still
            // counts all 3 covers.
            val previewableImages =
                smartAlbumCoverItem.coverCollage.filter { cover -> smartAlbumCoverItem.type.isPerson() || cover.isSmReady }
            // With nothing to preview, the type's own empty icon is shown and the collage is
            // hidden.
            if (previewableImages.isEmpty()) {
                emptyIcon.setImageResource(smartAlbumCoverItem.type.emptyIconResource)
                emptyContainer.visibility = View.VISIBLE
                coverCollage.visibility = View.GONE
            } else {
                emptyContainer.visibility = View.GONE
                coverCollage.visibility = View.VISIBLE

                // bindImages calls back once for each image view and cover pair, and each
                // thumbnail is loaded according to the album type.
                coverCollage.bindImages(previewableImages) { iv, cover ->
                    thumbBindingHelper.bindSmartAlbumCover(iv, smartAlbumCoverItem.type, cover)
                }
            }
        }
    }
}
