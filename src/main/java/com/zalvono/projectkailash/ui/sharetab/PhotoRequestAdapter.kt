/*
 * Shows the photo requests supplied by a PhotoRequestProvider as RecyclerView rows and sends each
 * row tap through a PublishSubject. Every bound row emits a click event that holds its item and an
 * action. subscribeClick attaches a handler that opens the edit screen for EDIT and passes SHARE
 * and DELETE back to the provider. initProvider must be called before the RecyclerView asks for a
 * count or binds a row, because both read the lateinit provider. Expiry colouring compares each
 * item with one timestamp taken when the adapter is created.
 */
package com.zalvono.projectkailash.ui.sharetab

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView

import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.databinding.ItemPhotoRequestBinding
import com.zalvono.projectkailash.datasource.database.entity.PhotoRequestTable
import com.zalvono.projectkailash.ui.photorequest.EditPhotoRequestActivity
import com.zalvono.projectkailash.util.DateUtil
import com.zalvono.projectkailash.util.toVisibility

import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject

import java.time.Instant
import java.time.ZoneOffset

import javax.inject.Inject

class PhotoRequestAdapter @Inject constructor() :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Read on every count and bind, so any access before initProvider throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var photoRequestProvider: PhotoRequestProvider

    /**
     * A PublishSubject does not replay, so clicks emitted before subscribeClick are lost, and each
     * subscriber receives only later events.
     */
    private val onClickSubject = PublishSubject.create<PhotoRequestClickEvent>()

    /**
     * Epoch seconds fixed at construction, so rows bound later still compare against this moment;
     * for example 1_700_000_123_456 ms becomes 1_700_000_123.
     */
    private val currentMills = System.currentTimeMillis() / 1000

    /**
     * Every handled click uses the context captured here until the returned Disposable is
     * disposed, and disposing it is the caller's job.
     */
    fun subscribeClick(context: Context): Disposable {
        return onClickSubject.subscribe { event ->
            onPhotoRequestClick(context = context, event = event)
        }
    }

    private fun onPhotoRequestClick(context: Context, event: PhotoRequestClickEvent) {
        when (event.action) {
            PhotoRequestAction.EDIT -> {
                val intent = EditPhotoRequestActivity.getEditIntent(context, event.item)
                // The NEW_TASK flag allows startActivity to work even when the context is not an
                // Activity.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                context.startActivity(intent)
            }
            PhotoRequestAction.SHARE -> {
                // If the context is not an AppCompatActivity there is no fragment manager, and the
                // share click is ignored without any message.
                val fragmentManager =
                    (context as? AppCompatActivity)?.supportFragmentManager ?: return
                photoRequestProvider.shareCurrentLink(
                    context = context,
                    fm = fragmentManager,
                    item = event.item
                )
            }
            PhotoRequestAction.DELETE -> {
                photoRequestProvider.onPhotoRequestDelete(
                    context = context,
                    item = event.item
                )
            }
        }
    }

    fun initProvider(provider: PhotoRequestProvider) {
        photoRequestProvider = provider
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return PhotoRequestViewHolder(
            ItemPhotoRequestBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
    }

    override fun getItemCount() = photoRequestProvider.getPhotoRequestList().size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Holders of any other type are left unbound.
        if (holder !is PhotoRequestViewHolder) return
        // The position indexes the provider's current list, so that list must still match the size
        // getItemCount reported.
        val item = photoRequestProvider.getPhotoRequestList()[position]
        holder.setupItem(item)
        holder.apply {
            // Listeners are set again on every bind, so a recycled holder emits its newly bound
            // item and not the previous one.
            itemView.setOnClickListener { onClickSubject.onNext(PhotoRequestClickEvent(item, PhotoRequestAction.EDIT)) }
            delete.setOnClickListener { onClickSubject.onNext(PhotoRequestClickEvent(item, PhotoRequestAction.DELETE)) }
            share.setOnClickListener { onClickSubject.onNext(PhotoRequestClickEvent(item, PhotoRequestAction.SHARE)) }
        }
    }

    private data class PhotoRequestClickEvent(val item: PhotoRequestTable, val action: PhotoRequestAction)

    private enum class PhotoRequestAction {
        EDIT, SHARE, DELETE
    }

    inner class PhotoRequestViewHolder(binding: ItemPhotoRequestBinding) :
        RecyclerView.ViewHolder(binding.root) {

        private val subject = binding.subject
        private val date = binding.date
        private val errorIndicator = binding.indicatorError
        private val errorReason = binding.errorReason
        val share = binding.btShare
        val delete = binding.btDelete

        fun setupItem(item: PhotoRequestTable) {
            subject.text = item.subject
            date.text = when {
                // An expiration of zero is shown with the no-expire-date string in colour LC1.
                item.expiration == 0L -> {
                    date.setTextColor(ContextCompat.getColor(date.context, R.color.LC1))
                    date.context.getString(R.string.str_no_expire_date)
                }
                // Only expirations strictly later than currentMills use LC1, and an equal value
                // falls through to LC105; the text is the UTC calendar day of the epoch seconds,
                // so 86400 gives 1970-01-02.
                item.expiration > currentMills -> {
                    date.setTextColor(ContextCompat.getColor(date.context, R.color.LC1))
                    DateUtil.getDateString(
                        Instant.ofEpochSecond(item.expiration).atZone(ZoneOffset.UTC).toLocalDate(),
                        true
                    )
                }
                else -> {
                    date.setTextColor(ContextCompat.getColor(date.context, R.color.LC105))
                    DateUtil.getDateString(
                        Instant.ofEpochSecond(item.expiration).atZone(ZoneOffset.UTC).toLocalDate(),
                        true
                    )
                }
            }
            // Both error views are set from the inverted isFolderValid flag, so they always change
            // together.
            errorIndicator.visibility = (!item.isFolderValid).toVisibility()
            errorReason.visibility = (!item.isFolderValid).toVisibility()
        }
    }

    /**
     * The provider supplies the list and carries out share and delete; the adapter never changes
     * the list and never calls notify methods itself.
     */
    interface PhotoRequestProvider {
        fun getPhotoRequestList(): List<PhotoRequestTable>
        fun shareCurrentLink(context: Context, fm: FragmentManager, item: PhotoRequestTable)
        fun onPhotoRequestDelete(context: Context, item: PhotoRequestTable)
    }
}
