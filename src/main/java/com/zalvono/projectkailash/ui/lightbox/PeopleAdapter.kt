/*
 * Shows person thumbnails in a RecyclerView, optionally cut to one row of mColumnCount cells whose
 * last cell shows how many people are hidden. initProvider must run before the adapter is used,
 * because counting and binding read the lateinit peopleProvider. Each holder binds a cover and
 * forwards taps to the provider. A long press shows a name popup, which closes when the finger
 * lifts or after 3 seconds. Tapping the hidden-count label asks the provider to stop shrinking and
 * reloads every item. currentPopup tracks the most recent popup, so a new long press closes the
 * previous one.
 */
package com.zalvono.projectkailash.ui.lightbox

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.View.MeasureSpec
import android.view.View.MeasureSpec.getSize
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.databinding.ItemInfoPersonBinding
import com.zalvono.projectkailash.datasource.AlbumRepository
import com.zalvono.projectkailash.datasource.database.entity.PersonTable
import com.zalvono.projectkailash.datasource.item.AlbumCoverItem
import com.zalvono.projectkailash.datasource.network.AppScope
import com.zalvono.projectkailash.util.ThumbBindingHelper
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PeopleAdapter @Inject constructor(
    private val context: Context,
    private val thumbBindingHelper: ThumbBindingHelper
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private lateinit var peopleProvider: PeopleProvider
    private var currentPopup: PopupWindow? = null
    /**
     * Cells per row, and also the number of items shown while shrunk; stays 6 unless initProvider
     * sets another value.
     */
    private var mColumnCount: Int = 6

    fun initProvider(provider: PeopleProvider, columnCount: Int) {
        this.peopleProvider = provider
        this.mColumnCount = columnCount
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return PeopleViewHolder(
            ItemInfoPersonBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
    }

    override fun getItemCount(): Int {
        // Example: with 10 people and 6 columns, a shrunk provider gives 6 items. If the provider
        // is not shrunk, or there are 6 or fewer people, the count is the full list size.
        return if (needShrink()) mColumnCount else peopleProvider.peopleList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is PeopleViewHolder) {
            holder.setPeopleCover(peopleProvider.peopleList[position])
            if (isNeedShowMore(position)) {
                // The last cell still shows a person but is covered by the label, so it counts as
                // hidden: 10 people and 6 columns give 10 - 6 + 1 = +5.
                holder.setHiddenCount(peopleProvider.peopleList.size - mColumnCount + 1)
            } else {
                // Holders are recycled, so cells that no longer need the label must hide it
                // explicitly.
                holder.hideHiddenCount()
            }
        }
    }

    private fun isNeedShowMore(position: Int): Boolean {
        return needShrink() && position == mColumnCount - 1
    }

    private fun needShrink(): Boolean {
        // Shrinking applies only when the list overflows one row; otherwise the provider's flag is
        // ignored.
        return if (peopleProvider.peopleList.size > mColumnCount)
            peopleProvider.isShrunk
        else
            false
    }

    /**
     * The adapter reads both values on every count and bind, so changes show only after a notify
     * call.
     */
    interface PeopleProvider {
        val peopleList: List<PersonTable>
        val isShrunk: Boolean

        fun setShrink(shrink: Boolean)

        fun onPeopleClicked(person: PersonTable) {}
    }

    inner class PeopleViewHolder(binding: ItemInfoPersonBinding) : RecyclerView.ViewHolder(binding.root) {
        private val thumbImage: ImageView = binding.thumbImage
        private val overlay: ImageView = binding.infoPersonMoreOverlay
        private val textView: TextView = binding.infoPersonMoreText

        fun setPeopleCover(item: PersonTable) {
            thumbBindingHelper.bindSmartAlbumCover(thumbImage, AlbumRepository.SmartAlbumType.PERSON,
                AlbumCoverItem.fromSmartAlbumBaseTable(item))
            thumbImage.setOnClickListener { peopleProvider.onPeopleClicked(item) }
            // Returning true consumes the long press. A person with an empty name is shown with
            // the str_who_is_this text instead.
            thumbImage.setOnLongClickListener {
                if (currentPopup != null) {
                    currentPopup!!.dismiss()
                }
                showPersonInfo(if (TextUtils.isEmpty(item.name)) context.getString(R.string.str_who_is_this) else item.name!!)
                true
            }
            // Returning false leaves click and long-click handling unaffected. Lifting the finger
            // closes the popup opened by the long press, so it normally stays up only while the
            // finger is held.
            thumbImage.setOnTouchListener { _, event ->
                if (event.action == MotionEvent.ACTION_UP) {
                    currentPopup?.dismiss()
                }
                false
            }
        }

        private fun showPersonInfo(personName: String) {
            val layoutInflater = LayoutInflater.from(context)
            val view =
                layoutInflater.inflate(R.layout.popup_person, itemView as ViewGroup, false)
            val popupWindow = PopupWindow(view)
            popupWindow.width = WRAP_CONTENT
            popupWindow.height = WRAP_CONTENT
            popupWindow.isOutsideTouchable = true
            view.findViewById<TextView>(R.id.person_name)?.text = personName
            val contentView = popupWindow.contentView
            contentView.measure(makeDropDownMeasureSpec(), makeDropDownMeasureSpec())
            // Centres the popup over the thumbnail: a 100 px thumbnail with a 60 px popup gives an
            // offset of 20. The negative Y moves the popup from below the anchor to above it,
            // leaving a 20 px gap.
            val offSetX = (thumbImage.width - contentView.measuredWidth) / 2
            val offSetY = -(contentView.measuredHeight + thumbImage.height) - 20
            //Dismiss the popup window after 3 seconds
            popupWindow.showAsDropDown(thumbImage, offSetX, offSetY, Gravity.START)
            // The isShowing check skips popups already closed by a touch release or a newer long
            // press.
            AppScope.launch(Dispatchers.IO) {
                delay(POPUP_AUTO_DISMISS_MS)
                withContext(Dispatchers.Main) {
                    if (popupWindow.isShowing) {
                        popupWindow.dismiss()
                    }
                }
            }
            currentPopup = popupWindow
        }

        private fun makeDropDownMeasureSpec(): Int {
            // UNSPECIFIED mode lets the popup measure to its content, which gives the measured
            // sizes used for the offsets.
            return MeasureSpec.makeMeasureSpec(getSize(WRAP_CONTENT), MeasureSpec.UNSPECIFIED)
        }

        fun setHiddenCount(count: Int) {
            overlay.visibility = View.VISIBLE
            textView.visibility = View.VISIBLE
            // Counts above 99 are capped and shown as 99+.
            textView.text = if (count <= 99) "+$count" else "99+"
            textView.setOnClickListener {
                // After this, needShrink returns false, so the full refresh makes getItemCount
                // report the whole list.
                peopleProvider.setShrink(false)
                notifyDataSetChanged()
            }
        }

        fun hideHiddenCount() {
            overlay.visibility = View.GONE
            textView.visibility = View.GONE
        }
    }

    companion object {
        private const val POPUP_AUTO_DISMISS_MS = 3000L
    }
}
