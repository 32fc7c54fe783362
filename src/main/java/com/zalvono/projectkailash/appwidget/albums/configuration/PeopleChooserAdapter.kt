/*
 * Lists people for selection in a RecyclerView. The adapter keeps no copy of the data: the item
 * count, each bind and each click read the provider's current list. A click stores the choice in
 * the provider and then refreshes every row with PAYLOAD_OVERLAY, so only the selection overlay is
 * redrawn. initProvider must be called before the RecyclerView asks for the item count.
 */
package com.zalvono.projectkailash.appwidget.albums.configuration

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.databinding.ItemPersonBinding
import com.zalvono.projectkailash.datasource.AlbumRepository
import com.zalvono.projectkailash.datasource.database.entity.PersonTable
import com.zalvono.projectkailash.datasource.item.AlbumCoverItem
import com.zalvono.projectkailash.util.ThumbBindingHelper
import javax.inject.Inject

class PeopleChooserAdapter @Inject constructor(private val thumbBindingHelper: ThumbBindingHelper) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
	companion object {
		const val PAYLOAD_OVERLAY = "overlay"
	}

	/**
	 * Reading this before initProvider throws UninitializedPropertyAccessException.
	 */
	private lateinit var personProvider: PersonChooserProvider

	interface PersonChooserProvider {
		fun getPersonAlbumList(): List<PersonTable>

		/**
		 * Rebuilds the whole list on each read, just to check its size.
		 */
		val isEmpty: Boolean
			get() = getPersonAlbumList().isEmpty()

		fun isPersonSelected(personId: Long): Boolean
		fun onItemSelected(selectId: Long)
	}

	fun initProvider(provider: PersonChooserProvider) {
		this.personProvider = provider
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
		val binding = ItemPersonBinding.inflate(LayoutInflater.from(parent.context), parent, false)
		return PersonViewHolder(binding)
	}

	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
		if (holder is PersonViewHolder) {
			// The list can shrink after the count was taken, for example when the search changes,
			// so an out-of-range position binds nothing.
			val item = personProvider.getPersonAlbumList().getOrNull(position) ?: return
			holder.bind(item)
		}
	}

	/**
	 * Binding with only PAYLOAD_OVERLAY updates the overlay and leaves the thumbnail and title in
	 * place.
	 */
	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
		val item = personProvider.getPersonAlbumList().getOrNull(position)
		if (payloads.contains(PAYLOAD_OVERLAY) && holder is PersonViewHolder && item != null) {
			holder.bindOverlay(personProvider.isPersonSelected(item.id))
		} else {
			// The base adapter's version ends up in the full two-argument bind above.
			super.onBindViewHolder(holder, position, payloads)
		}
	}

	/**
	 * Each call fetches, and in the view model re-filters, the provider's list.
	 */
	override fun getItemCount(): Int = personProvider.getPersonAlbumList().size

	inner class PersonViewHolder(binding: ItemPersonBinding) : RecyclerView.ViewHolder(binding.root) {
		private val thumbImage: ImageView = binding.thumbImage
		private val personTitle: TextView = binding.personTitle
		private val personOverlay: ImageView = binding.personOverlay
		private val toggle: ImageView = binding.iconMergeCheck

		init {
			// These row views are not used in this picker, so they stay hidden.
			binding.ivSeeMore.isVisible = false
			binding.personCount.isVisible = false
			binding.iconPersonVisibility.isVisible = false
		}

		fun bind(item: PersonTable) {
			// The listener is set again on each bind, so it always holds the row's current person.
			itemView.setOnClickListener {
				personProvider.onItemSelected(item.id)
				// The row that was selected before is not tracked, so every row is refreshed to
				// clear its old overlay.
				notifyItemRangeChanged(0, itemCount, PAYLOAD_OVERLAY)
			}

			thumbBindingHelper.bindSmartAlbumCover(thumbImage, AlbumRepository.SmartAlbumType.PERSON, AlbumCoverItem.fromSmartAlbumBaseTable(item))

			// A blank name, including one made only of spaces, shows the unnamed label.
			personTitle.text = if (item.name.isBlank()) {
				itemView.context.getString(R.string.str_unnamed)
			} else {
				item.name
			}

			val selected = personProvider.isPersonSelected(item.id)
			bindOverlay(selected)
		}

		fun bindOverlay(isSelected: Boolean) {
			// The overlay and the check icon are always shown or hidden together.
			personOverlay.isVisible = isSelected
			toggle.isVisible = isSelected
		}
	}
}
