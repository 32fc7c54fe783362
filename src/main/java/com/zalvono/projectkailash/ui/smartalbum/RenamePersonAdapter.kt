/*
 * Shows a pickable list of people taken from a RenamePersonProvider, followed by one "create" row
 * tied to the search text. Counts, view types and bound data are read from the provider on every
 * call, so initProviders must run before the RecyclerView first queries the adapter. The people
 * and create rows use separate layouts and view holders, chosen by position. Tapping the create
 * row calls onRenamePerson, and tapping any other person calls onSelectPerson. The row for the
 * current person shows a check mark and ignores taps.
 */
package com.zalvono.projectkailash.ui.smartalbum

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.databinding.ItemRenameCreateBinding
import com.zalvono.projectkailash.databinding.ItemRenamePersonBinding
import com.zalvono.projectkailash.datasource.AlbumRepository
import com.zalvono.projectkailash.datasource.database.entity.PersonTable
import com.zalvono.projectkailash.datasource.item.AlbumCoverItem
import com.zalvono.projectkailash.util.ThumbBindingHelper
import com.zalvono.projectkailash.util.toInt
import javax.inject.Inject

class RenamePersonAdapter @Inject constructor(private val context: Context, private val thumbnailDraweeBindingHelper: ThumbBindingHelper) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val VIEW_TYPE_ITEM = 0
        private const val VIEW_TYPE_CREATE = 1
    }

    interface CallbackListener {
        fun onRenamePerson()
        fun onSelectPerson(mergedPerson: PersonTable)
    }

    interface RenamePersonProvider {
        val displayPeopleList: List<PersonTable>
        val searchText: String
        val currentPersonId: Long
    }

    /**
     * Both lateinit fields are set only by initProviders; any adapter callback before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var renamePersonProvider: RenamePersonProvider
    private lateinit var callbackListener: CallbackListener

    override fun getItemViewType(position: Int): Int {
        // Any position at or past the end of the people list is the create row; for example, with
        // 3 people, position 3 is create.
        return if (position >= renamePersonProvider.displayPeopleList.size) {
            // 顯示出 Create view
            VIEW_TYPE_CREATE
        } else {
            VIEW_TYPE_ITEM
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == VIEW_TYPE_CREATE) {
            val itemBinding = ItemRenameCreateBinding.inflate(inflater, parent, false)
            CreateViewHolder(itemBinding)
        } else {
            val itemBinding = ItemRenamePersonBinding.inflate(inflater, parent, false)
            RenamePersonViewHolder(itemBinding)
        }
    }

    override fun getItemCount(): Int {
        // The people count plus the isNotEmpty flag converted by toInt; this extra slot is the
        // only way the create row gets a position.
        return renamePersonProvider.displayPeopleList.size + (renamePersonProvider.searchText.isNotEmpty().toInt())
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is CreateViewHolder) {
            holder.setTitle(renamePersonProvider.searchText)
            holder.itemView.setOnClickListener {
                callbackListener.onRenamePerson()
            }
        } else if (holder is RenamePersonViewHolder) {
            // Guards the list index so a holder bound at an out-of-range position keeps its old
            // content instead of throwing.
            if (position < renamePersonProvider.displayPeopleList.size) {
                holder.setup(renamePersonProvider.displayPeopleList[position])
            }
        }
    }

    fun initProviders(provider: RenamePersonProvider, callback: CallbackListener) {
        this.renamePersonProvider = provider
        this.callbackListener = callback
    }

    inner class RenamePersonViewHolder(itemBinding: ItemRenamePersonBinding) : RecyclerView.ViewHolder(itemBinding.root) {
        private val personTitle: TextView = itemBinding.personTitle
        private val thumbImage: ImageView = itemBinding.thumbImage
        private val checkIcon: ImageView = itemBinding.btCheck

        fun setup(item: PersonTable) {
            personTitle.text = item.name
            thumbnailDraweeBindingHelper.bindSmartAlbumCover(thumbImage, AlbumRepository.SmartAlbumType.PERSON, AlbumCoverItem.fromSmartAlbumBaseTable(item))

            // Holders are recycled, so both branches reset the check icon and click listener;
            // otherwise a row could keep a stale check mark or selection handler.
            if (item.id == renamePersonProvider.currentPersonId) {
                checkIcon.visibility = View.VISIBLE
                itemView.setOnClickListener(null)
            } else {
                checkIcon.visibility = View.GONE
                itemView.setOnClickListener { callbackListener.onSelectPerson(item) }
            }
        }
    }

    inner class CreateViewHolder(itemBinding: ItemRenameCreateBinding) : RecyclerView.ViewHolder(itemBinding.root) {
        private val title: TextView = itemBinding.tvCreate

        fun setTitle(name: String) {
            // The format string gets the search text as its single argument, so the create row
            // label always reflects the current query.
            val formatStr = context.getString(R.string.str_name_as)
            title.text = String.format(formatStr, name)
        }
    }
}
