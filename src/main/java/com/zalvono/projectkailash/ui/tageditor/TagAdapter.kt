/*
 * Shows a list of tags with check toggles and, optionally, a final row offering to create a tag
 * from the current search text. All data comes from the TagProvider set through initProvider,
 * which must be called before the list is laid out or bound. Row clicks go from the view holders
 * back to the adapter as TagAdapterClickedListener, and the adapter passes them on to the
 * provider. After a tag is toggled, only that row is notified, with a payload that tells the bind
 * to refresh just its checkbox.
 */
package com.zalvono.projectkailash.ui.tageditor

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.databinding.ItemTagBinding
import com.zalvono.projectkailash.databinding.ItemTagCreateBinding
import com.zalvono.projectkailash.datasource.database.entity.TagTable
import com.zalvono.projectkailash.util.toInt
import com.zalvono.projectkailash.widget.ToggleImageView
import javax.inject.Inject

class TagAdapter @Inject constructor(
    var context: Context
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), TagAdapterClickedListener {
    /**
     * Kotlin lateinit: reading this before initProvider throws
     * UninitializedPropertyAccessException, so item count, view type and binding all depend on
     * initProvider having run.
     */
    private lateinit var tagProvider: TagProvider

    fun initProvider(provider: TagProvider) {
        this.tagProvider = provider
    }

    interface TagProvider {
        val tagList: List<TagTable>
        fun isTagChecked(tag: TagTable): Boolean
        fun toggleTagCheck(tag: TagTable)
        fun createNewTag()
        val searchText: String
    }

    /**
     * The create row appears only for non-empty search text that no tag name equals exactly.
     * Equality is case-sensitive, so searching "work" with an existing tag "Work" still shows the
     * row.
     */
    private fun isShowCreate(): Boolean {
        return tagProvider.searchText.isNotEmpty() &&
                tagProvider.tagList.find { it.name == tagProvider.searchText } == null
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)

        return if (viewType == VIEW_TYPE_CREATE) {
            TagCreateViewHolder(
                ItemTagCreateBinding.inflate(layoutInflater, parent, false)
            )
        } else {
            TagViewHolder(ItemTagBinding.inflate(layoutInflater, parent, false))
        }
    }

    /**
     * The extra slot from isShowCreate().toInt() is the create row, which getItemViewType places
     * at the last position.
     */
    override fun getItemCount(): Int = tagProvider.tagList.size + isShowCreate().toInt()

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The create row binds from the search text alone and never indexes tagList.
        if (holder is TagCreateViewHolder) {
            holder.bindData(context, tagProvider.searchText, this)
            return
        }

        // If the provider's list has shrunk since the item count was taken, the lookup throws and
        // this bind is skipped.
        try {
            if (holder is TagViewHolder) {
                val tag = tagProvider.tagList[position]
                val isChecked = isTagChecked(position)
                holder.bindData(tag, isChecked, this)
            }
        } catch (e: IndexOutOfBoundsException) {
            // TagList has been changed
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Only the first payload is inspected, and only tag rows react to it.
        if (payloads.isNotEmpty() && payloads[0] == PAYLOAD_ITEM_CHECKBOX) {
            if (holder is TagViewHolder) {
                val isChecked = isTagChecked(position)
                holder.bindCheckBox(isChecked)
            }
        }

        // RecyclerView's default payload overload calls the two-argument onBindViewHolder, so the
        // full bind still runs after the checkbox refresh.
        super.onBindViewHolder(holder, position, payloads)
    }

    override fun getItemViewType(position: Int): Int {
        // With 3 tags and the create row showing, itemCount is 4, so position 3 is the create row
        // and positions 0 to 2 are tags.
        return if (position == itemCount - 1 && isShowCreate()) {
            VIEW_TYPE_CREATE
        } else {
            VIEW_TYPE_ITEM
        }
    }

    /**
     * Returns false for any position outside tagList, such as the create row's position.
     */
    private fun isTagChecked(adapterPosition: Int): Boolean {
        return try {
            tagProvider.isTagChecked(tagProvider.tagList[adapterPosition])
        } catch (e: IndexOutOfBoundsException) {
            false
        }
    }

    /**
     * The provider's check state is toggled first, so the payload rebind reads the new state from
     * isTagChecked.
     */
    override fun onTagClicked(adapterPosition: Int, clickedItem: TagTable) {
        tagProvider.toggleTagCheck(clickedItem)

        notifyItemChanged(adapterPosition, PAYLOAD_ITEM_CHECKBOX)
    }

    override fun onCreateClicked() {
        tagProvider.createNewTag()
    }

    class TagViewHolder(binding: ItemTagBinding) : RecyclerView.ViewHolder(binding.root) {
        private val tagName: TextView = binding.textView
        private val checkBox: ToggleImageView = binding.checkBox
        private var tagItem: TagTable? = null

        fun bindData(tag: TagTable, isChecked: Boolean, clickedListener: TagAdapterClickedListener) {
            tagItem = tag
            tagName.text = tag.name
            checkBox.setChecked(isChecked)
            // The tag and adapterPosition are read when the click happens, not when the row is
            // bound, so a recycled holder reports its current row.
            itemView.setOnClickListener {
                tagItem?.let { clickedListener.onTagClicked(adapterPosition, it) }
            }
        }

        fun bindCheckBox(isChecked: Boolean) {
            checkBox.setChecked(isChecked)
        }
    }

    class TagCreateViewHolder(binding: ItemTagCreateBinding) :
        RecyclerView.ViewHolder(binding.root) {
        private val actionText: TextView = binding.textView

        fun bindData(context: Context, name: String, clickedListener: TagAdapterClickedListener) {
            // The search text is wrapped in double quotes before it fills the format argument of
            // the string resource.
            actionText.text = context.getString(R.string.str_edit_tag_created, "\"" + name + "\"")
            itemView.setOnClickListener { clickedListener.onCreateClicked() }
        }
    }

    companion object {
        const val PAYLOAD_ITEM_CHECKBOX = "payload_item_checkbox"

        private const val VIEW_TYPE_ITEM = 0
        private const val VIEW_TYPE_CREATE = 1
    }
}
