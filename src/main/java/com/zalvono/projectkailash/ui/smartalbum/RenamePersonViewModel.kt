/*
 * Backs a person-rename screen by loading person smart albums, filtering them by the SearchView
 * query, and posting a sorted list to displayPeopleListLiveData. listPersonAlbum starts the
 * subscription, and every emission, error or changed query runs postPersonData. renamePerson sends
 * the trimmed query as the new name. setupMergedPerson routes a chosen person by method: it goes
 * to the selection manager's merge list for RENAME, or to confirmFaceManager otherwise.
 */
package com.zalvono.projectkailash.ui.smartalbum

import androidx.appcompat.widget.SearchView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zalvono.projectkailash.datasource.AlbumContentRepository
import com.zalvono.projectkailash.datasource.AlbumRepository
import com.zalvono.projectkailash.datasource.PreferenceManager
import com.zalvono.projectkailash.datasource.database.entity.PersonTable
import com.zalvono.projectkailash.util.SchedulerProvider
import com.zalvono.projectkailash.util.event.RefreshSmartAlbumCoverEvent
import com.zalvono.sylibx.syhttp3.relay.RelayException
import io.reactivex.disposables.Disposable
import javax.inject.Inject
import org.greenrobot.eventbus.EventBus
import org.json.JSONException

class RenamePersonViewModel @Inject constructor(
    private val albumRepo: AlbumRepository,
    private val albumContentRepo: AlbumContentRepository,
    private val preferenceManager: PreferenceManager,
    private val personSelectionModeManager: PersonSelectionModeManager,
    val confirmFaceManager: ConfirmFaceManager
) : ViewModel(), SearchView.OnQueryTextListener, RenamePersonAdapter.RenamePersonProvider {

    var isViewInited = false
    private var mPersonAlbumDisposable: Disposable? = null
    var personId: Long = -1
    var personName: String = ""
    var method: Method = Method.RENAME
    /**
     * Read once at construction, so a preference change after that does not reach later repository
     * calls.
     */
    var inTeamLib: Boolean = preferenceManager.getSmartAlbumTypeInTeamLib(AlbumRepository.SmartAlbumType.PERSON)
    private var mSearchText: String = ""
    private var currentFullDisplayAlbumList: List<PersonTable> = listOf()
    val displayPeopleListLiveData: MutableLiveData<List<PersonTable>> = MutableLiveData()

    override fun onCleared() {
        mPersonAlbumDisposable?.dispose()
        super.onCleared()
    }

    fun listPersonAlbum() {
        // Subscribes only when no live subscription exists, so repeated calls don't stack
        // observers; onCleared disposes it.
        if (mPersonAlbumDisposable == null || mPersonAlbumDisposable!!.isDisposed) {
            mPersonAlbumDisposable = albumRepo.observeSmartAlbumList(
                AlbumRepository.SmartAlbumType.PERSON,
                true,
                inTeamLib = inTeamLib
            ).subscribeOn(SchedulerProvider.io()).observeOn(SchedulerProvider.ui())
                .subscribe({ result ->
                    currentFullDisplayAlbumList = result.filterIsInstance<PersonTable>().filter { it.isShow && it.name.isNotEmpty() }
                    isViewInited = true
                    postPersonData()
                }, {
                    // On error the previous list, which is empty before any success, is still
                    // posted and isViewInited is still set.
                    isViewInited = true
                    postPersonData()
                })
        }
    }

    override fun onQueryTextSubmit(query: String?): Boolean = false

    override fun onQueryTextChange(newText: String?): Boolean {
        // A null query counts as empty, and the list is reposted only when the text actually
        // changes.
        if (mSearchText != newText.orEmpty()) {
            mSearchText = newText.orEmpty()
            postPersonData()
        }
        return false
    }

    private fun postPersonData() {
        val displayList = mutableListOf<PersonTable>()
        val searchData = if (mSearchText.isEmpty()) {
            currentFullDisplayAlbumList
        } else {
            // Emptiness is checked on the raw text but matching uses the trimmed searchText, so a
            // query of only spaces matches every person.
            currentFullDisplayAlbumList.filter { it.name.contains(searchText, true) }
        }
            .sortedByDescending { it.itemCount }
        if (method == Method.RENAME) { // add pin item
            displayList.addAll(searchData.filter { it.id == personId })
        }
        displayList.addAll(searchData.filter { it.id != personId })

        // postValue delivers on the main thread later, so displayPeopleList can return the old
        // list until then.
        displayPeopleListLiveData.postValue(displayList)
    }

    @Throws(RelayException::class, JSONException::class)
    suspend fun renamePerson() {
        // Repository exceptions propagate to the caller, and in that case no event is posted.
        albumRepo.renamePerson(personId, inTeamLib, searchText)
        // Refresh smart album covers when the current person has no name
        if (personSelectionModeManager.currentRenamePersonTable?.name.isNullOrEmpty()) {
            // Sticky, so a subscriber registering after the post still receives the event.
            EventBus.getDefault().postSticky(RefreshSmartAlbumCoverEvent())
        }
    }

    fun setupMergedPerson(mergedPerson: PersonTable) {
        if (method == Method.RENAME) {
            // select item for merge
            personSelectionModeManager.selectedItemList.clear()
            personSelectionModeManager.selectedItemList.add(mergedPerson)
            personSelectionModeManager.currentRenamePersonTable?.let {
                personSelectionModeManager.selectedItemList.add(it)
            }
        } else {
            confirmFaceManager.setTargetPersonTable(mergedPerson)
        }
    }

    override val displayPeopleList: List<PersonTable> get() = displayPeopleListLiveData.value.orEmpty()
    override val currentPersonId: Long get() = personId
    override val searchText: String get() = mSearchText.trim()

    /**
     * The DB refresh runs before the per-person updates, which run one after another, so a failure
     * stops the remaining ids.
     */
    suspend fun updatePeopleContent(peopleIds: List<Long>) {
        // Refresh the people list DB
        albumRepo.updateSmartAlbumDb(AlbumRepository.SmartAlbumType.PERSON)

        // Update the content of each given person
        peopleIds.forEach { peopleId ->
            albumContentRepo.updateSmartAlbumContentDbFromAPI(
                peopleId, AlbumRepository.SmartAlbumType.PERSON, inTeamLib, true
            )
        }
    }

    enum class Method(val key: Int) {
        RENAME(0), SEPARATE(1);

        companion object {
            /**
             * Any key other than SEPARATE's, including unknown values, falls back to RENAME.
             */
            fun fromKey(key: Int) = when (key) {
                SEPARATE.key -> SEPARATE
                else -> RENAME
            }
        }
    }
}
