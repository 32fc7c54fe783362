/*
 * Shows people, plus an optional "more" tile, from a provider list, and turns taps into selection
 * toggles or navigation depending on the current selection mode. Binding puts each tap's adapter
 * position into a PublishSubject, and subscribeClick consumes it, so taps do nothing until that
 * subscription exists. initProviders must run before the RecyclerView asks for counts or binds,
 * because personProvider is lateinit. Selection changes trigger a payload rebind that redraws only
 * the check overlays, not the thumbnail or text.
 */
package com.zalvono.projectkailash.ui.smartalbum

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.databinding.ItemPersonBinding
import com.zalvono.projectkailash.datasource.AlbumRepository
import com.zalvono.projectkailash.datasource.database.entity.PersonTable
import com.zalvono.projectkailash.datasource.item.AlbumCoverItem
import com.zalvono.projectkailash.datasource.item.ISmartAlbumItem
import com.zalvono.projectkailash.datasource.item.PersonMoreItem
import com.zalvono.projectkailash.util.ThumbBindingHelper
import com.zalvono.projectkailash.util.toVisibility
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject

class PersonAdapter @Inject constructor(
    private val thumbBindingHelper: ThumbBindingHelper,
    private val personSelectionModeManager: PersonSelectionModeManager
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        /**
         * Payload marker that lets the three-argument onBindViewHolder redraw only the selection
         * overlay.
         */
        private const val PAYLOAD_TOGGLE_CHECK = "toggle_check"
    }

    /**
     * The list is read on every count, bind and click, so its indices must match the adapter
     * positions the RecyclerView was last told about.
     */
    interface PersonProvider {
        val personAlbumList: List<ISmartAlbumItem>
        fun expandPersonList()
    }

    /**
     * Reading this before initProviders, for example in getItemCount, throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var personProvider: PersonProvider

    /**
     * A PublishSubject keeps no past values, so positions emitted while no one is subscribed are
     * dropped.
     */
    private val onClickSubject = PublishSubject.create<Int>()
    /**
     * The position was captured when the row was bound, and it is looked up in the provider's
     * current list. Items that are neither PersonMoreItem nor PersonTable are ignored.
     */
    fun subscribeClick(context: Context): Disposable = onClickSubject.subscribe { position ->
        val item = personProvider.personAlbumList[position]
        when {
            item is PersonMoreItem -> personProvider.expandPersonList()
            item is PersonTable -> {
                // In SHOW_HIDE and MERGE a tap changes the selection. Any other mode opens the
                // person's album.
                when (personSelectionModeManager.currentMode) {
                    PersonSelectionModeManager.Mode.SHOW_HIDE, PersonSelectionModeManager.Mode.MERGE -> {
                        personSelectionModeManager.toggleSelectedItem(item)
                        // Passing the payload makes the three-argument onBindViewHolder call only
                        // setCheck, so the cover image is not bound again.
                        notifyItemChanged(position, PAYLOAD_TOGGLE_CHECK)
                    }
                    else -> {
                        val type = AlbumRepository.SmartAlbumType.PERSON
                        val intent = SmartAlbumContentActivity.getIntent(
                            context,
                            type,
                            item.id,
                            item.inTeamLib,
                            item.name
                        )
                        // startActivity needs NEW_TASK when the given context is not an Activity.
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        context.startActivity(intent)
                    }
                }
            }
        }
    }

    fun initProviders(provider: PersonProvider) {
        this.personProvider = provider
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemPersonBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return PersonViewHolder(binding)
    }

    override fun getItemCount() = personProvider.personAlbumList.size

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Only the first payload is checked. Any other payload, holder or item type falls through
        // to super, which does a full bind through the two-argument onBindViewHolder.
        if (payloads.isNotEmpty()) {
            when (val item = personProvider.personAlbumList[position]) {
                is PersonTable -> {
                    if (payloads[0] == PAYLOAD_TOGGLE_CHECK && holder is PersonViewHolder) {
                        holder.setCheck(item)
                        return
                    }
                }
            }
        }
        super.onBindViewHolder(holder, position, payloads)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only PersonViewHolder is ever created, so this return guards only against foreign
        // holders.
        if (holder !is PersonViewHolder) return

        val item = personProvider.personAlbumList[position]
        when (item) {
            is PersonTable -> {
                thumbBindingHelper.bindSmartAlbumCover(holder.thumbImage, AlbumRepository.SmartAlbumType.PERSON, AlbumCoverItem.fromSmartAlbumBaseTable(item))
                // The "see more" icon is cleared here because recycled holders may have shown a
                // PersonMoreItem before.
                holder.seeMore.visibility = View.GONE
                holder.setTitle(item.name)
                holder.setItemCount(item.itemCount)
            }
            is PersonMoreItem -> {
                thumbBindingHelper.bindEmptyPlaceHolder(holder.thumbImage)
                holder.seeMore.visibility = View.VISIBLE
                val context = holder.itemView.context
                holder.setTitle(context.getString(R.string.str_more))
                // The count line shows how many people are hidden behind the tile rather than a
                // photo count.
                holder.setMorePeopleCount(item.count)
            }
        }
        // Runs for both item kinds. A PersonMoreItem counts as shown in SHOW_HIDE, so it never
        // gets the hidden overlay.
        holder.setCheck(item)
        // The listener is replaced on every full bind, so it always emits the position from the
        // latest bind.
        holder.itemView.setOnClickListener { this@PersonAdapter.onClickSubject.onNext(position) }
    }

    inner class PersonViewHolder(binding: ItemPersonBinding) : RecyclerView.ViewHolder(binding.root) {
        val thumbImage: ImageView = binding.thumbImage
        val seeMore: ImageView = binding.ivSeeMore
        private val personTitle: TextView = binding.personTitle
        private val personCount: TextView = binding.personCount
        private val personOverlay: ImageView = binding.personOverlay
        private val iconPersonVisibility: ImageView = binding.iconPersonVisibility
        private val iconMergeCheck: ImageView = binding.iconMergeCheck

        fun setTitle(name: String) {
            // An empty name shows a placeholder prompt in a dimmer style. Both branches set the
            // appearance and colour again, because a recycled view keeps its old styling.
            if (TextUtils.isEmpty(name)) {
                personTitle.setText(R.string.str_who_is_this)
                TextViewCompat.setTextAppearance(personTitle, R.style.LF6)
                personTitle.setTextColor(ContextCompat.getColor(personTitle.context, R.color.textPrimaryAlpha40))
            } else {
                personTitle.text = name
                TextViewCompat.setTextAppearance(personTitle, R.style.LF5)
                personTitle.setTextColor(ContextCompat.getColor(personTitle.context, R.color.LC1))
            }
        }

        fun setItemCount(count: Int) {
            // A count of 0 or 1 both use the single-photo string.
            personCount.text = if (count <= 1) {
                personCount.context.getString(R.string.str_photo_count_single)
            } else {
                personCount.context.getString(R.string.str_photo_count, count)
            }
        }

        fun setMorePeopleCount(count: Int) {
            // The chosen resource is a format string that receives the count. With count 1 it uses
            // the singular form, and with 2 it uses the plural form.
            personCount.text = String.format(
                personCount.context.getString(if (count <= 1) R.string.str_num_person else R.string.str_num_people_plurals),
                count
            )
        }

        fun setCheck(item: ISmartAlbumItem) {
            when (personSelectionModeManager.currentMode) {
                PersonSelectionModeManager.Mode.SHOW_HIDE -> {
                    // Selecting a person flips its current shown/hidden state
                    val isShown = if (item is PersonTable) (item.isShow xor personSelectionModeManager.selectedItemList.contains(item)) else true
                    personOverlay.visibility = isShown.not().toVisibility()
                    iconPersonVisibility.visibility = isShown.not().toVisibility()
                    iconMergeCheck.visibility = View.GONE
                }
                PersonSelectionModeManager.Mode.MERGE -> {
                    // Uses the same list that toggleSelectedItem changes, so a tap followed by the
                    // payload rebind flips this overlay.
                    val contains = personSelectionModeManager.selectedItemList.contains(item)
                    personOverlay.visibility = contains.toVisibility()
                    iconMergeCheck.visibility = contains.toVisibility()
                    iconPersonVisibility.visibility = View.GONE
                }
                else -> {
                    // Outside the selection modes, every selection decoration is hidden.
                    personOverlay.visibility = View.GONE
                    iconMergeCheck.visibility = View.GONE
                    iconPersonVisibility.visibility = View.GONE
                }
            }
        }
    }
}
