/*
 * Holds the media-store items loaded for the photo picker, along with the user's selection over
 * them, and serves both the picker adapter and the lightbox preview. listMediaStoreItems loads
 * items on a background thread and posts them to mediaStoreItemLiveData. Every position-based
 * method indexes into that LiveData's current value, so a load must have been delivered first.
 * Selection lives in selectedItemSet, and changes are announced through toggleItemSubject (the
 * position) and selectedItemCountSubject (the new count).
 */
package com.zalvono.projectkailash.upload.datasource

import androidx.lifecycle.MutableLiveData
import com.zalvono.projectkailash.ui.lightbox.preview.datasource.PreviewDataSource
import com.zalvono.projectkailash.ui.lightbox.preview.datasource.PreviewImage
import com.zalvono.projectkailash.upload.MediaStoreItem
import com.zalvono.projectkailash.upload.picker.UploadPhotoPickerAdapter
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.concurrent.thread

@Singleton
class UploadManager @Inject constructor(
    private var mediaDatabaseHelper: MediaDatabaseHelper
) : PreviewDataSource, UploadPhotoPickerAdapter.MediaStoreProvider {
    /**
     * The loader thread is kept so that a repeat call can skip while it is alive and clearData can
     * interrupt it.
     */
    private var listMediaStoreThread: Thread? = null
    val mediaStoreItemLiveData = MutableLiveData<List<MediaStoreItem>>()
    override val selectedItemCountSubject: PublishSubject<Int> = PublishSubject.create()
    /**
     * getSelectedItems returns this set itself, so callers share and can change it.
     */
    private val selectedItemSet = HashSet<MediaStoreItem>()
    // Preview
    override val largePhotoViewPositionSubject: PublishSubject<Int> = PublishSubject.create()
    val toggleItemSubject: PublishSubject<Int> = PublishSubject.create()

    fun clearData() {
        selectedItemSet.clear()
        // Setting value directly means clearData must be called on the main thread.
        mediaStoreItemLiveData.value = emptyList()
        // The interrupt only sets a flag. The loader checks it after the query returns and then
        // discards the result.
        listMediaStoreThread?.interrupt()
        listMediaStoreThread = null
    }

    fun listMediaStoreItems() {
        listMediaStoreThread?.let {
            // While a load is running, a further call starts nothing and simply gets that load's
            // result.
            if (it.isAlive) {
                return
            }
        }
        try {
            listMediaStoreThread = thread {
                try {
                    val res = mediaDatabaseHelper.getMediaStoreItems()
                    // interrupted() also clears the flag. postValue is used because this runs off
                    // the main thread.
                    if (!Thread.interrupted()) {
                        mediaStoreItemLiveData.postValue(res)
                    }
                } catch (ex: Exception) {
                    // On a failed query, observers receive an empty list.
                    mediaStoreItemLiveData.postValue(emptyList())
                }
            }
        } catch (e: Exception) {
            // Catches a failure to create or start the thread.
            mediaStoreItemLiveData.postValue(emptyList())
        }
    }

    override fun getSelectedItems(): HashSet<MediaStoreItem> {
        return selectedItemSet
    }

    override fun getMediaStoreItems(): List<MediaStoreItem> {
        return mediaStoreItemLiveData.value ?: emptyList()
    }

    override fun getItemCount(): Int {
        return getMediaStoreItems().size
    }

    override fun getItem(position: Int): PreviewImage {
        // Throws IndexOutOfBoundsException if position is outside the current list, for example
        // before a load has been posted.
        return getMediaStoreItems()[position]
    }

    override fun toggleSelectedItem(position: Int) {
        val item = getMediaStoreItems()[position]
        if (!selectedItemSet.contains(item)) {
            selectedItemSet.add(item)
        } else if (selectedItemSet.contains(item)) {
            selectedItemSet.remove(item)
        }
        // The position is emitted before the count. For example, toggling an unselected item at 3
        // while 2 are selected emits 3, then 3.
        toggleItemSubject.onNext(position)
        selectedItemCountSubject.onNext(selectedItemSet.size)
    }

    override fun isItemSelected(position: Int): Boolean {
        val item = getMediaStoreItems()[position]
        return selectedItemSet.contains(item)
    }

    override fun getSelectedItemCount(): Int = selectedItemSet.size

    override fun setSelectedItem(position: Int, isSelect: Boolean) {
        // The list overload emits the count first, then the position is emitted: the reverse of
        // toggleSelectedItem's order.
        setSelectedItem(listOf(getMediaStoreItems()[position]), isSelect)
        toggleItemSubject.onNext(position)
    }

    /**
     * Emits only the count, never per-position toggles. The count is emitted even when nothing
     * changed.
     */
    fun setSelectedItem(mediaStoreItemList: List<MediaStoreItem>, selected: Boolean) {
        mediaStoreItemList.forEach {
            if (selected && !selectedItemSet.contains(it)) {
                selectedItemSet.add(it)
            } else if (!selected && selectedItemSet.contains(it)) {
                selectedItemSet.remove(it)
            }
        }
        selectedItemCountSubject.onNext(selectedItemSet.size)
    }

    override fun isSelecting(): Boolean = true

}
