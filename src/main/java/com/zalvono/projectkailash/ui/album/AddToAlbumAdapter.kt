/*
 * Shows a scrollable list of albums to pick from, headed by fixed action rows such as "create
 * album" and, in upload mode, a header. initProvider must run before the list is attached, because
 * it sets the provider and listener and builds the leading rows that every position lookup depends
 * on. Positions inside the leading rows map to action or header rows, and later positions map into
 * the provider's album list, shifted by the number of leading rows. Album and create clicks go to
 * the listener, while space clicks and selection checks go back to the provider.
 */
package com.zalvono.projectkailash.ui.album

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.databinding.ItemAddToAlbumBinding
import com.zalvono.projectkailash.databinding.ItemAddToAlbumHeaderBinding
import com.zalvono.projectkailash.databinding.ItemAddToAlbumOtherActionBinding
import com.zalvono.projectkailash.datasource.UserSettingsManager
import com.zalvono.projectkailash.datasource.database.entity.AlbumTable
import com.zalvono.projectkailash.datasource.item.ThumbSize
import com.zalvono.projectkailash.util.getItemCountString
import com.zalvono.projectkailash.util.toVisibility
import com.zalvono.projectkailash.util.ThumbBindingHelper
import javax.inject.Inject

class AddToAlbumAdapter @Inject constructor(
        private val context: Context,
        private val thumbBindingHelper: ThumbBindingHelper,
        private val userSettingsManager: UserSettingsManager
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View-type codes of the leading rows, in display order; its size is the offset subtracted
     * from a position to reach an album index.
     */
    private val mDefaultItemList = ArrayList<Int>()

    /**
     * Clearing first makes a repeat call replace the leading rows rather than append to them. For
     * example, upload mode with the home service off leaves the list empty, so position 0 is the
     * first album.
     */
    fun initProvider(provider: AlbumProvider, listener: AlbumListener, isUploadMode: Boolean = false) {
        albumProvider = provider
        albumListener = listener
        mDefaultItemList.clear()
        if (isUploadMode) {
            // In upload mode the header and create entry appear only when the home service is enabled
            if (userSettingsManager.enableHomeService) {
                mDefaultItemList.add(TYPE_HEADER)
                mDefaultItemList.add(TYPE_CREATE)
            }
        } else {
            mDefaultItemList.add(TYPE_CREATE)
        }
    }

    /**
     * With the non-upload list [CREATE], position 0 returns TYPE_CREATE and positions 1 and up
     * return TYPE_ITEM.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position < mDefaultItemList.size) {
            mDefaultItemList[position]
        } else {
            TYPE_ITEM
        }
    }

    /**
     * The create and both space types share one action layout; any other type, including
     * TYPE_ITEM, gets the album row layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_CREATE, TYPE_PERSONAL_SPACE, TYPE_TEAM_SPACE ->
                ActionViewHolder(ItemAddToAlbumOtherActionBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            TYPE_HEADER ->
                HeaderViewHolder(ItemAddToAlbumHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            else ->
                AddToAlbumItemViewHolder(ItemAddToAlbumBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        }
    }

    /**
     * Reads albumList on every call, so the caller must notify the adapter when the provider's
     * list changes.
     */
    override fun getItemCount(): Int {
        return mDefaultItemList.size + albumProvider.albumList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is AddToAlbumItemViewHolder) {
            // For example, with leading rows [HEADER, CREATE], position 2 maps to albumList[0].
            val albumInfo = albumProvider.albumList[position - mDefaultItemList.size]
            holder.setAlbumInfo(albumInfo)

            // The passphrase is passed only for albums shared with the user; for other albums it
            // is null.
            holder.itemView.setOnClickListener { v ->
                albumListener.onAlbumClicked(albumInfo.id, albumInfo.name,
                        if (albumInfo.isSharedWithMe) {
                            albumInfo.passphrase
                        } else null,
                        albumInfo.isShared)
            }
        } else if (holder is ActionViewHolder) {
            // If the position is out of range for the leading rows, the exception is caught and
            // the row keeps its previous icon, title and click handler.
            try {
                when (mDefaultItemList[position]) {
                    TYPE_CREATE -> {
                        holder.iconImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.bt_add))
                        holder.title.text = context.getString(R.string.str_create_album)

                        holder.itemView.setOnClickListener { v ->
                            albumListener.onCreateAlbumClicked()
                        }
                    }
                    TYPE_PERSONAL_SPACE -> {
                        holder.iconImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.bt_personal_library))
                        holder.title.text = context.getString(R.string.personal_space)

                        holder.itemView.setOnClickListener { v ->
                            albumProvider.onSpaceClicked(false)
                        }
                    }
                    TYPE_TEAM_SPACE -> {
                        holder.iconImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.bt_team_library))
                        holder.title.text = context.getString(R.string.team_space)

                        holder.itemView.setOnClickListener { v ->
                            albumProvider.onSpaceClicked(true)
                        }
                    }
                }
            } catch (ignored: IndexOutOfBoundsException) {
            }
        }
    }

    /**
     * Has no bind step, so the header shows only what its layout defines.
     */
    inner class HeaderViewHolder(binding: ItemAddToAlbumHeaderBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Exposes the icon and title so onBindViewHolder can fill them differently for each action
     * type.
     */
    inner class ActionViewHolder(binding: ItemAddToAlbumOtherActionBinding) : RecyclerView.ViewHolder(binding.root) {
        val iconImage: ImageView = binding.iconImage
        val title: TextView = binding.title
    }

    inner class AddToAlbumItemViewHolder(binding: ItemAddToAlbumBinding) : RecyclerView.ViewHolder(binding.root) {
        private val thumbImage: ImageView = binding.thumbImage
        private val iconImage: ImageView = binding.iconImage
        private val albumTitle: TextView = binding.albumTitle
        private val albumCount: TextView = binding.albumCount
        private val separator: ImageView = binding.separatorDot
        private val albumShareInfo: TextView = binding.albumShareInfo
        private val check: ImageView = binding.btCheck

        /**
         * Shows the check mark when the provider reports this album id and passphrase as selected.
         * An album with zero items gets a placeholder and a visible icon; otherwise its cover
         * loads at the small thumbnail size and the icon is hidden.
         */
        fun setAlbumInfo(item: AlbumTable) {
            check.visibility = albumProvider.isItemSelected(item.id, item.passphrase).toVisibility()
            albumTitle.text = item.name
            albumCount.text = albumCount.context.getItemCountString(item.itemCount)

            if (item.itemCount == 0) {
                thumbBindingHelper.bindEmptyPlaceHolder(thumbImage)
                iconImage.visibility = View.VISIBLE
            } else {
                thumbBindingHelper.bindAlbumCover(thumbImage, item, ThumbSize.SM)
                iconImage.visibility = View.GONE
            }

            // Shared-with-me takes precedence, so an album with both flags set shows the fixed
            // shared-with-me text rather than its own share info.
            if (item.isSharedWithMe) {
                separator.visibility = View.VISIBLE
                albumShareInfo.visibility = View.VISIBLE
                albumShareInfo.text = context.getText(R.string.str_shared_with_me)
            } else {
                if (item.isShared) {
                    separator.visibility = View.VISIBLE
                    albumShareInfo.visibility = View.VISIBLE
                    albumShareInfo.text = item.getShareInfoDisplayString(context)
                } else {
                    separator.visibility = View.GONE
                    albumShareInfo.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Set only in initProvider; reading them earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var albumListener: AlbumListener
    private lateinit var albumProvider: AlbumProvider

    /**
     * Receives album picks, with the passphrase rule applied in onBindViewHolder, and taps on the
     * create row.
     */
    interface AlbumListener {
        fun onAlbumClicked(albumId: Long, albumName: String, passphrase: String?, isShared: Boolean)
        fun onCreateAlbumClicked()
    }

    /**
     * Supplies the albums, answers selection checks for the check mark, and handles space-row
     * taps, where true means the team space.
     */
    interface AlbumProvider {
        val albumList: List<AlbumTable>
        fun isItemSelected(albumId: Long, passphrase: String?):Boolean
        fun onSpaceClicked(isTeamSpace: Boolean)
    }

    /**
     * The codes only need to be distinct, because getItemViewType returns them and
     * onCreateViewHolder switches on them.
     */
    companion object {
        private const val TYPE_HEADER = 2
        private const val TYPE_ITEM = 1
        private const val TYPE_CREATE = 0
        private const val TYPE_PERSONAL_SPACE = 3
        private const val TYPE_TEAM_SPACE = 4
    }
}
