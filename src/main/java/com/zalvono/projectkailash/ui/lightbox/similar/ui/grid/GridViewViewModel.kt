/*
 * Backs a grid of one group of similar photos. init reads the group id, team-library flag and
 * starting position from a Bundle built by getSimilarExtra and hands the first two to
 * SimilarGridManager. Grid items, observables and the selection key are read through that manager.
 * Selection, stack and favorite actions go to SelectionModeManager under that key. When the model
 * is cleared, that key's usage set is emptied, selection mode is left, and the grid data is
 * dropped.
 */
package com.zalvono.projectkailash.ui.lightbox.similar.ui.grid

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalvono.projectkailash.datasource.ImageRepository
import com.zalvono.projectkailash.datasource.PreferenceManager
import com.zalvono.projectkailash.datasource.RequestStatus
import com.zalvono.projectkailash.datasource.SelectionModeManager
import com.zalvono.projectkailash.datasource.item.TimelineImage
import com.zalvono.projectkailash.datasource.selectionmode.SelectionModeScope
import com.zalvono.projectkailash.ui.lightbox.similar.datasource.SimilarGridManager
import com.zalvono.projectkailash.util.firebase.FirebaseAnalyticsHelper
import dagger.hilt.android.lifecycle.HiltViewModel
import io.reactivex.Observable
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@HiltViewModel
class GridViewViewModel @Inject constructor(
    private val imageRepo: ImageRepository,
    private val preferenceManager: PreferenceManager,
    private val similarGridManager: SimilarGridManager,
    override val selectionModeManager: SelectionModeManager,
    private val firebaseAnalyticsHelper: FirebaseAnalyticsHelper,
) : ViewModel(), GridViewAdapter.GridViewProvider, SelectionModeScope {

    /**
     * Shared with selectionModeManager, so status posted here is what its other observers see.
     */
    val reqStatLiveData = selectionModeManager.reqStatLiveData

    /**
     * Stays -1 when the bundle carries no starting position.
     */
    var position = POSITION_UNSET
        private set

    val largePhotoViewPosition: Observable<Int>
        get() = similarGridManager.largePhotoViewPositionSubject

    val toggleItemObservable: Observable<Int>
        get() = similarGridManager.toggleItemSubject

    val similarGridLiveData: LiveData<List<TimelineImage>>
        get() = similarGridManager.getSimilarGridLiveData()

    override fun getGridItems(): List<TimelineImage> = similarGridManager.getItems()

    fun init(bundle: Bundle) {
        // A missing group id becomes -1L and a missing flag becomes false; both are passed on
        // unchecked.
        val groupId: Long = bundle.getLong(KEY_GROUP_ID, -1L)
        val inTeamLib: Boolean = bundle.getBoolean(KEY_IN_TEAM_LIB, false)
        similarGridManager.init(groupId, inTeamLib)

        position = bundle.getInt(STARTING_POSITION, POSITION_UNSET)
    }

    fun isEmpty(): Boolean {
        return getGridItems().isEmpty()
    }

    fun downloadAll() {
        selectionModeManager.downloadSelectionItems(key())
    }

    fun setAsStackCover() {
        firebaseAnalyticsHelper.logSetStackCover(FirebaseAnalyticsHelper.StackOpTriggerPoint.GRID)
        selectionModeManager.setSimilarTopPick(key(), imageRepo)
    }

    fun removeFromStack() {
        firebaseAnalyticsHelper.logRemoveFromStack(FirebaseAnalyticsHelper.StackOpTriggerPoint.GRID)
        selectionModeManager.removePhotosFromSimilar(key(), imageRepo)
    }

    fun getSelectedItems(): List<TimelineImage> {
        return selectionModeManager.provideDataSource(key()).selectedImageList
    }

    fun getUnselectedItems(): List<TimelineImage> {
        // The set gives fast lookups. List minus set keeps grid order, e.g. grid [a, b, c] with
        // [b] selected gives [a, c].
        val selectedItems = getSelectedItems().toSet()
        return getGridItems() - selectedItems
    }

    fun unstackAll() {
        val dataSource = selectionModeManager.provideDataSource(key())
        firebaseAnalyticsHelper.logUnstack(FirebaseAnalyticsHelper.StackOpTriggerPoint.GRID)
        // Clearing first and then selecting every grid item makes the unstack call act on the
        // whole group, whatever the user had selected before.
        dataSource.deselectAll()
        dataSource.setSelected(getGridItems(), true)
        selectionModeManager.unstackSimilar(key(), imageRepo, false)
    }

    fun onDeleteDone() {
        // postValue rather than setValue, because this runs on an IO thread.
        viewModelScope.launch(Dispatchers.IO) {
            try {
                reqStatLiveData.postValue(RequestStatus.busy)
                // inTeamLib is read from the manager's state.
                imageRepo.updateImageDB(inTeamLib)
            } catch (e: Throwable) {
                // do nothing
            }
            // Runs even when the update throws, because the catch swallows the error, so observers
            // always leave the busy state.
            reqStatLiveData.postValue(RequestStatus.complete())
        }
    }

    fun toggleFavorite() {
        selectionModeManager.toggleFavoriteForItems(key(), imageRepo) { targetIds: List<Long>, targetValue: Boolean ->
            similarGridLiveData.value?.apply {
                forEach {
                    if (targetIds.contains(it.itemId)) {
                        it.isFavorite = targetValue
                    }
                }
            }.also {
                similarGridManager.getSimilarGridLiveData().postValue(it)
            }
        }
    }

    override fun onCleared() {
        // remove from new key usage set
        selectionModeManager.provideDataSource(key()).usageSet.clear()
        selectionModeManager.leaveSelectionMode(key())
        similarGridManager.clearData()
        super.onCleared()
    }

    val hasShownNotificationPermissionRequest: Boolean
        get() = preferenceManager.hasShownNotificationPermissionRequest

    val inTeamLib: Boolean
        get() = similarGridManager.inTeamLib

    override fun key(): SelectionModeManager.Mode = similarGridManager.key()

    companion object {
        private const val KEY_GROUP_ID = "key_group_id"
        private const val KEY_IN_TEAM_LIB = "in_team_lib"
        private const val POSITION_UNSET = -1
        private const val STARTING_POSITION = "starting_position"

        // Builds the bundle that init reads back, using the same three keys.
        fun getSimilarExtra(groupId: Long, inTeamLib: Boolean, position: Int): Bundle = bundleOf(
            KEY_GROUP_ID to groupId,
            KEY_IN_TEAM_LIB to inTeamLib,
            STARTING_POSITION to position
        )
    }
}
