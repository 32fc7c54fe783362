/*
 * Holds the images of one similar group for the lightbox, serving them as a preview data source
 * and a selection scope under the SIMILAR key. init opens a single repository subscription. Its
 * observer converts the first matching group's images and posts them to LiveData, and every read
 * goes through that LiveData's current value. Selection state lives in the manager's data source
 * for key(). clearData cancels the subscription and resets all state so that another group can be
 * loaded.
 */
package com.zalvono.projectkailash.ui.lightbox.similar.datasource

import androidx.lifecycle.MutableLiveData
import com.zalvono.projectkailash.datasource.SelectionModeManager
import com.zalvono.projectkailash.datasource.SimilarRepository
import com.zalvono.projectkailash.datasource.item.TimelineImage
import com.zalvono.projectkailash.datasource.selectionmode.SelectionModeScope
import com.zalvono.projectkailash.ui.lightbox.preview.datasource.PreviewDataSource
import com.zalvono.projectkailash.ui.lightbox.preview.datasource.PreviewImage
import io.objectbox.reactive.DataSubscription
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class SimilarGridManager @Inject constructor(
    private val similarRepository: SimilarRepository,
    override val selectionModeManager: SelectionModeManager
) : PreviewDataSource, SelectionModeScope {
    /**
     * A var because clearData swaps in a new instance, so observers of the old one get no further
     * updates.
     */
    private var similarGridLiveData = MutableLiveData<List<TimelineImage>>()
    private var groupId = -1L
    var inTeamLib = false
        private set
    private var isInit = false
    private var dataSubscription: DataSubscription? = null

    override val largePhotoViewPositionSubject = PublishSubject.create<Int>()
    override val selectedItemCountSubject: PublishSubject<Int>
        get() = selectionModeManager.provideDataSource(key()).selectedItemCountSubject

    fun init(groupId: Long, inTeamLib: Boolean) {
        // Later calls are ignored until clearData runs, even when they pass a different group.
        if (!isInit) {
            isInit = true
            this.groupId = groupId
            this.inTeamLib = inTeamLib
            dataSubscription?.cancel()
            dataSubscription =
                similarRepository.queryGroupById(groupId, inTeamLib).subscribe().observer {
                    val similarGroupTable = it.firstOrNull()
                    // postValue delivers the list asynchronously, so right after init, getItems
                    // may still return an empty list.
                    similarGridLiveData.postValue(
                        similarGroupTable?.images?.map { image ->
                            TimelineImage.fromImageTable(
                                image
                            )
                        }
                            ?: listOf()
                    )
                }
        }
    }

    fun getItems() = similarGridLiveData.value ?: listOf()

    fun getSimilarGridLiveData() = similarGridLiveData

    fun clearData() {
        selectionModeManager.provideDataSource(key()).clear()
        dataSubscription?.cancel()
        dataSubscription = null
        similarGridLiveData = MutableLiveData()
        isInit = false
        groupId = -1L
        inTeamLib = false
    }

    override fun getItemCount() = getItems().size

    /**
     * Unlike toggleSelectedItem, this throws for an out-of-range position.
     */
    override fun getItem(position: Int): PreviewImage = getItems()[position]

    override fun toggleSelectedItem(position: Int) {
        val dataSource = selectionModeManager.provideDataSource(key())
        // Out-of-range positions are ignored, and toggleItemSubject emits only when an item was
        // actually toggled.
        getItems().getOrNull(position)?.let {
            dataSource.toggleSelectedItem(it)
            toggleItemSubject.onNext(position)
        }
    }

    override fun isItemSelected(position: Int): Boolean {
        val dataSource = selectionModeManager.provideDataSource(key())
        return getItems().getOrNull(position)?.let {
            dataSource.contains(it)
        } ?: false
    }

    override fun isSelecting(): Boolean = selectionModeManager.provideDataSource(key()).isSelecting

    override fun getSelectedItemCount(): Int = selectionModeManager.provideDataSource(key()).selectedItemCount

    /**
     * Created when the object is constructed, so it is ready before any toggle uses it.
     */
    val toggleItemSubject = PublishSubject.create<Int>()

    override fun key() = SelectionModeManager.Mode.SIMILAR
}
