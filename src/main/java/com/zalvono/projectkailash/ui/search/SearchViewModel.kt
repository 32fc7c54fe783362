/*
 * Backs a search screen by turning typed text into delayed suggestion lookups, submitted text into
 * a search-result stream, and clicked suggestions into screen intents or a new keyword. Typed text
 * updates mKeyword and queues a Handler message, which later calls listSearchSuggestion; its reply
 * is dropped unless its keyword still equals mKeyword. performSearch swaps the single
 * itemDisposable subscription and posts results into itemResultLiveData. timelineHelper, the
 * position observable and toggleFavorite read those results back. The suggestion list is one
 * shared mutable list, refilled on the main thread and posted as the same instance each time.
 */
package com.zalvono.projectkailash.ui.search

import android.content.Context
import android.content.Intent
import android.os.Handler
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalvono.projectkailash.datasource.AlbumRepository
import com.zalvono.projectkailash.datasource.ImageRepository
import com.zalvono.projectkailash.datasource.SearchRepository
import com.zalvono.projectkailash.datasource.SelectionModeManager
import com.zalvono.projectkailash.datasource.UserSettingsManager
import com.zalvono.projectkailash.datasource.database.entity.SearchHistoryTable
import com.zalvono.projectkailash.datasource.item.ITimelineItem
import com.zalvono.projectkailash.ui.album.AlbumContentActivity
import com.zalvono.projectkailash.ui.folder.FolderContentActivity
import com.zalvono.projectkailash.ui.lightbox.LightboxViewPositionHelper
import com.zalvono.projectkailash.ui.smartalbum.SmartAlbumContentActivity
import com.zalvono.projectkailash.ui.smartalbum.SmartAlbumContentAdapter
import com.zalvono.projectkailash.ui.timeline.TimelineHelper
import com.zalvono.projectkailash.upload.datasource.timelineicon.UploadIconStatus
import com.zalvono.projectkailash.util.SchedulerProvider
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Serves as the data source for both the suggestion adapter and the smart album content adapter,
 * so both read suggestions, results and the team-space flag from here.
 */
class SearchViewModel @Inject constructor(
    private val searchRepo: SearchRepository,
    private val lightboxViewPositionHelper: LightboxViewPositionHelper,
    private val userSettingsManager: UserSettingsManager,
    private val selectionModeManager: SelectionModeManager,
    private val imageRepo: ImageRepository
) : ViewModel(), SearchSuggestionAdapter.SearchSuggestionProvider, SmartAlbumContentAdapter.SmartAlbumContentProvider {

    /**
     * Latest trimmed query, written by text changes, searches and keyword suggestions; suggestion
     * replies are checked against it to discard stale ones.
     */
    private var mKeyword: String = ""
    /**
     * Holds only the current search subscription; disposeAll cancels it before a new search starts
     * and when the view model is cleared.
     */
    private var itemDisposable: Disposable? = null
    /**
     * The same instance is handed to suggestionsLiveData and getSearchSuggestion, so observers
     * also see later in-place changes.
     */
    private val mSuggestionList = arrayListOf<SearchHistoryTable>()
    /**
     * Starts in team space when the home service is disabled.
     */
    var inTeamLib: Boolean = !userSettingsManager.enableHomeService
    val keywordSearchLiveData = MutableLiveData<String>()
    val suggestionsLiveData = MutableLiveData<List<SearchHistoryTable>>()
    val showResultViewsLiveData = MutableLiveData<Boolean>()
    val itemResultLiveData = MutableLiveData<TimelineHelper>()
    val isBusyLiveData = MutableLiveData<Boolean>()

    companion object {
        private const val MESSAGE_SEARCH_SUGGESTION = 1
        // Used both as the delay before a suggestion lookup and as the debounce window on search
        // results.
        private const val SEARCH_KEY_DOWN_INTERVAL = 500L
    }

    fun getSearchPositionObservable(): Observable<Int> {
        return lightboxViewPositionHelper.positionObservable
            .subscribeOn(SchedulerProvider.io())
            .observeOn(SchedulerProvider.ui())
            .map {
                // Positions from other subjects map to -1; search positions become the sectioned
                // image index plus one.
                if (it.subject.isSearch) {
                    timelineHelper.getSectionedImageIndex(it.position) + 1
                } else {
                    -1
                }
            }
    }

    /**
     * Switching spaces is offered only when both personal space and team management permission
     * exist.
     */
    val enableSwitchSpace get() = hasPersonalSpace && hasTeamPermission
    val hasPersonalSpace get() = userSettingsManager.enableHomeService
    val hasTeamPermission get() = userSettingsManager.teamSpacePermission.isManagement
    override fun getSearchSuggestion(): List<SearchHistoryTable> = mSuggestionList

    override fun onCleared() {
        disposeAll()
        searchRepo.clear()
        super.onCleared()
    }

    /**
     * Pending messages are not removed on new input, so each changed keyword gets a lookup after
     * the delay; listSearchSuggestion filters out the outdated replies.
     */
    private val handler = Handler { msg ->
        when (msg.what) {
            MESSAGE_SEARCH_SUGGESTION -> {
                listSearchSuggestion(msg.obj as String)
            }
        }
        false
    }

    fun listSearchHistory() {
        // Fetches on IO but changes the list on Main, so the shared list is only mutated on the
        // main thread.
        viewModelScope.launch(Dispatchers.IO) {
            val result = searchRepo.getHistory()
            withContext(Dispatchers.Main) {
                mSuggestionList.run {
                    clear()
                    addAll(result)
                }
                suggestionsLiveData.postValue(mSuggestionList)
            }
        }
    }

    private fun listSearchSuggestion(keyword: String) {
        viewModelScope.launch(Dispatchers.IO) {
            // Any failure is swallowed, leaving the current suggestion list as it was.
            try {
                val searchSuggestionResult = searchRepo.getSuggestion(keyword)
                withContext(Dispatchers.Main) {
                    // Example: typing "ca" then "cat" queues two lookups; if the "ca" reply
                    // arrives after mKeyword became "cat", it is ignored.
                    if (searchSuggestionResult.keyword == mKeyword) {
                        mSuggestionList.run {
                            clear()
                            addAll(searchSuggestionResult.personalResult)
                            addAll(searchSuggestionResult.teamResult)
                            // sortBy is stable, so within one type personal entries stay ahead of
                            // team entries.
                            if (size > 1) sortBy { it.type }
                        }
                        suggestionsLiveData.postValue(mSuggestionList)
                    }
                }
            } catch (t: Throwable) {
            }
        }
    }

    fun performSearch(keyword: String = mKeyword) {
        // Results are cleared before the blank check, so a blank search still empties the result
        // view.
        itemResultLiveData.postValue(TimelineHelper.empty)
        mKeyword = keyword

        // Without a choice of space, the space is forced: team when permitted, otherwise personal.
        if (!enableSwitchSpace) {
            inTeamLib = hasTeamPermission
        }

        if (keyword.isBlank()) {
            return
        }

        searchRepo.saveHistory(SearchHistoryTable.getKeywordInstance(keyword))
        isBusyLiveData.postValue(true)
        showResultViewsLiveData.postValue(true)
        // Cancelling first stops an older result stream from overwriting the new keyword's
        // results.
        disposeAll()
        itemDisposable = searchRepo
            .observeSearchImageResultWithHeader(keyword, inTeamLib, true)
            .debounce(SEARCH_KEY_DOWN_INTERVAL, TimeUnit.MILLISECONDS, SchedulerProvider.io())
            .subscribeOn(SchedulerProvider.io())
            .observeOn(SchedulerProvider.ui())
            .subscribe({ result ->
                itemResultLiveData.postValue(result)
                // Busy is cleared on each emission, not only the first.
                isBusyLiveData.postValue(false)
            }, {
                isBusyLiveData.postValue(false)
            })
    }

    private fun disposeAll() {
        itemDisposable?.dispose()
    }

    override fun onItemClicked(context: Context, item: SearchHistoryTable) {
        searchRepo.saveHistory(item)

        // Suggestion types without a destination yield null and fall through to a keyword search.
        val intent = when (item.type) {
            SearchHistoryTable.SuggestionType.ALBUM -> {
                AlbumContentActivity.getNormalAlbumIntent(context, item.id)
            }
            SearchHistoryTable.SuggestionType.SHARED_WITH_ME_ALBUM -> {
                AlbumContentActivity.getNormalAlbumIntentFromSharingTab(context, item.id, true, item.passphrase ?: "")
            }
            SearchHistoryTable.SuggestionType.PERSON -> {
                SmartAlbumContentActivity.getIntent(
                    context, AlbumRepository.SmartAlbumType.PERSON, item.id, item.inTeamLib, item.keyword, true
                )
            }
            SearchHistoryTable.SuggestionType.GENERAL_TAG -> {
                SmartAlbumContentActivity.getIntent(
                    context, AlbumRepository.SmartAlbumType.TAG, item.id, item.inTeamLib, item.keyword, true
                )
            }
            SearchHistoryTable.SuggestionType.PANORAMA -> {
                SmartAlbumContentActivity.getIntent(
                    context, AlbumRepository.SmartAlbumType.PANORAMA, item.inTeamLib, true
                )
            }
            SearchHistoryTable.SuggestionType.LIVE -> {
                SmartAlbumContentActivity.getIntent(
                    context, AlbumRepository.SmartAlbumType.LIVE, item.inTeamLib, true
                )
            }
            SearchHistoryTable.SuggestionType.MOTION_PHOTO -> {
                SmartAlbumContentActivity.getIntent(
                    context, AlbumRepository.SmartAlbumType.MOTION_PHOTO, item.inTeamLib, true
                )
            }
            SearchHistoryTable.SuggestionType.FOLDER -> {
                FolderContentActivity.getSearchResultIntent(context, item.id, item.inTeamLib)
            }
            SearchHistoryTable.SuggestionType.CONCEPT -> {
                SmartAlbumContentActivity.getIntent(
                    context, AlbumRepository.SmartAlbumType.CONCEPT, item.id, item.inTeamLib, item.keyword, true
                )
            }
            else -> null
        }

        if (intent != null) {
            // Assignment replaces any flags the factory set; NEW_TASK lets a non-activity context
            // start the screen.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        } else {
            // Posting the keyword lets the screen put it in the query field, which then drives the
            // search.
            mKeyword = item.keyword
            keywordSearchLiveData.postValue(mKeyword)
        }
    }

    /**
     * Reads the LiveData's current value, so a postValue not yet delivered is not visible here.
     */
    override val timelineHelper: TimelineHelper
        get() = itemResultLiveData.value ?: TimelineHelper.empty

    override fun deleteHistory(item: SearchHistoryTable) {
        searchRepo.deleteSearchHistory(item)
        // Removal matches by equality; the list is reposted so observers redraw.
        mSuggestionList.remove(item)
        suggestionsLiveData.postValue(mSuggestionList)
    }

    override val currentType: AlbumRepository.SmartAlbumType get() = AlbumRepository.SmartAlbumType.SEARCH

    override val isFromSearch get() = true

    override val currentInTeamLib: Boolean
        get() = inTeamLib

    /**
     * Search results show no upload status.
     */
    override fun getUploadIconStatus(item: ITimelineItem): UploadIconStatus? {
        // do nothing
        return null
    }

    fun onQueryTextSubmit(query: String?): Boolean {
        // Submitting searches only while results are hidden; true tells the view the submit was
        // handled.
        if (showResultViewsLiveData.value != true) {
            performSearch(query?.trim() ?: "")
        }
        return true
    }

    fun onQueryTextChange(newText: String?): Boolean {
        val keyword = newText?.trim() ?: ""
        // Text that trims to the current keyword, such as an added trailing space, changes
        // nothing.
        if (mKeyword != keyword) {
            mKeyword = keyword

            // A non-empty keyword schedules a suggestion lookup, while an empty one shows search
            // history instead.
            if (mKeyword.isNotEmpty()) {
                handler.sendMessageDelayed(handler.obtainMessage(MESSAGE_SEARCH_SUGGESTION, keyword), SEARCH_KEY_DOWN_INTERVAL)
            } else {
                listSearchHistory()
            }
            // Any real change hides results, so the next submit runs a search again.
            showResultViewsLiveData.postValue(false)
        }
        return false
    }

    override fun key(): SelectionModeManager.Mode = SelectionModeManager.Mode.SEARCH

    fun toggleFavorite() {
        // The callback receives the changed item ids; matching images are updated in place and the
        // same helper is reposted to refresh observers.
        selectionModeManager.toggleFavoriteForItems(key(), imageRepo) { itemIds, isFavorite: Boolean ->
            val timelineHelper = itemResultLiveData.value ?: TimelineHelper.empty
            timelineHelper.timelineImages
                ?.filter { image -> itemIds.contains(image.itemId) }
                ?.forEach { it.isFavorite = isFavorite }

            itemResultLiveData.postValue(timelineHelper)
        }
    }
}
