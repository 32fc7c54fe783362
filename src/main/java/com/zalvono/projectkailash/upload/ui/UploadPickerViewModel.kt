/*
 * Backs the photo picker adapter by exposing UploadManager's media list, selection set and event
 * subjects through the MediaStoreProvider interface. uploadManager is field-injected, so it must
 * be set before any member here is touched. The observables subscribe on the IO scheduler and
 * deliver on the UI scheduler. The count stream is seeded with the current selection size and the
 * large-photo position stream with -1.
 */
package com.zalvono.projectkailash.upload.ui

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.zalvono.projectkailash.upload.MediaStoreItem
import com.zalvono.projectkailash.upload.datasource.UploadManager
import com.zalvono.projectkailash.upload.picker.UploadPhotoPickerAdapter
import com.zalvono.projectkailash.util.SchedulerProvider
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import java.util.ArrayList
import java.util.HashSet
import javax.inject.Inject
import kotlin.collections.listOf

open class UploadPickerViewModel : ViewModel(), UploadPhotoPickerAdapter.MediaStoreProvider {
    @Inject
    lateinit var uploadManager: UploadManager

    val mediaStoreItemLiveData: LiveData<List<MediaStoreItem>>
        get() = uploadManager.mediaStoreItemLiveData

    /**
     * The getter builds a new stream on each access, so the seeded count is the selection size at
     * the moment the property is read, not at subscription.
     */
    val selectedItemCountObservable: Observable<Int>
        get() = uploadManager.selectedItemCountSubject
            .startWith(getSelectedItems().size)
            .subscribeOn(SchedulerProvider.io())
            .observeOn(SchedulerProvider.ui())

    val largePhotoViewPositionObservable: Observable<Int>
        get() = uploadManager.largePhotoViewPositionSubject
            .startWith(-1)
            .subscribeOn(SchedulerProvider.io())
            .observeOn(SchedulerProvider.ui())

    /**
     * Unseeded: it emits only positions pushed later, such as those from setSelectedItem.
     */
    val toggleItemObservable: Observable<Int>
        get() = uploadManager.toggleItemSubject
            .subscribeOn(SchedulerProvider.io())
            .observeOn(SchedulerProvider.ui())

    fun listMediaStoreItems() {
        uploadManager.listMediaStoreItems()
    }

    /**
     * Selected items store their URI as a string; the result follows the HashSet's iteration
     * order, not the order of selection.
     */
    fun getSelectedUriList(): List<Uri> {
        val uriList: MutableList<Uri> = ArrayList()
        for (item in uploadManager.getSelectedItems()) {
            uriList.add(Uri.parse(item.uri))
        }
        return uriList
    }

    /**
     * Before the LiveData holds a value, an empty list is returned so callers can index and size
     * it without null checks.
     */
    override fun getMediaStoreItems(): List<MediaStoreItem> {
        return uploadManager.mediaStoreItemLiveData.value ?: arrayListOf()
    }

    override fun getSelectedItems(): HashSet<MediaStoreItem> {
        return uploadManager.getSelectedItems()
    }

    override val selectedItemCountSubject: PublishSubject<Int>
        get() = uploadManager.selectedItemCountSubject

    override fun isItemSelected(position: Int) = uploadManager.isItemSelected(position)

    override fun getSelectedItemCount() = uploadManager.getSelectedItemCount()

    override fun toggleSelectedItem(position: Int) {
        uploadManager.toggleSelectedItem(position)
    }

    override fun setSelectedItem(position: Int, isSelect: Boolean) {
        // The position indexes the current media list, so an out-of-range position or an empty
        // list throws IndexOutOfBoundsException.
        val item: MediaStoreItem = getMediaStoreItems()[position]
        uploadManager.setSelectedItem(listOf(item), isSelect)
        // Emits the position so observers of toggleItemObservable can refresh that one item.
        uploadManager.toggleItemSubject.onNext(position)
    }
}
