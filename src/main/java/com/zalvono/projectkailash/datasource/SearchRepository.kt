/*
 * Holds the app's search state: ObjectBox search history, keyword suggestions, and paged image
 * results and album results. Image results reach subscribers through a PublishSubject. When the
 * keyword or library flag changes, or a refresh is requested, observeSearchImageResult clears and
 * posts the list, then starts an IO loop on AppScope. Each pass of that loop fetches a page,
 * stores the accumulated items through imageRepository.updateDb and republishes the growing list.
 * A volatile generation counter stops an older loop once a newer search starts. The removal
 * methods copy the current list, drop the given entries and post the result.
 */
package com.zalvono.projectkailash.datasource

import android.content.Context
import com.zalvono.projectkailash.datasource.database.ObjectBoxHelper
import com.zalvono.projectkailash.datasource.database.entity.AlbumTable
import com.zalvono.projectkailash.datasource.database.entity.SearchHistoryTable
import com.zalvono.projectkailash.datasource.database.entity.SearchHistoryTable_
import com.zalvono.projectkailash.datasource.item.TimelineImage
import com.zalvono.projectkailash.datasource.network.AppScope
import com.zalvono.projectkailash.datasource.network.ConnectionManager
import com.zalvono.projectkailash.datasource.network.item.SuggestionResult
import com.zalvono.projectkailash.ui.timeline.TimelineHelper
import com.zalvono.projectkailash.util.SnackbarHelper
import com.zalvono.sylibx.syhttp3.relay.RelayException
import io.objectbox.query.QueryBuilder
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONException

@Singleton
class SearchRepository @Inject constructor(
    var context: Context,
    var connectionManager: ConnectionManager,
    private val imageRepository: ImageRepository,
    private val objectBoxHelper: ObjectBoxHelper
) {

    /* Query */
    fun getHistory() = objectBoxHelper.searchHistoryTableBox.query()
        .orderDesc(SearchHistoryTable_.time).build().find()

    /**
     * queryHistoryPid returns 0 when no stored row matches, otherwise the matching row's pid, so
     * saving an existing search updates its time and getHistory, sorted newest first, lists it at
     * the top.
     */
    fun saveHistory(item: SearchHistoryTable) {
        item.pid = queryHistoryPid(item)
        item.time = System.currentTimeMillis()
        objectBoxHelper.searchHistoryTableBox.put(item)
    }

    /**
     * Rows match on id and inTeamLib. Non-concept rows must also match the keyword
     * case-sensitively, so "Cat" and "cat" stay separate entries, while concept rows ignore the
     * keyword.
     */
    private fun queryHistoryPid(item: SearchHistoryTable): Long {
        var query = SearchHistoryTable_.id.equal(item.id)
            .and(SearchHistoryTable_.inTeamLib.equal(item.inTeamLib))
        if (!item.isConcept)
            query = query.and(
                SearchHistoryTable_.keyword.equal(item.keyword, QueryBuilder.StringOrder.CASE_SENSITIVE)
            )
        val ls = objectBoxHelper.searchHistoryTableBox.query(query).build().findIds()
        return if (ls.isNotEmpty()) ls[0] else 0L
    }

    /* Suggestion */
    @Throws(RelayException::class, JSONException::class)
    suspend fun getSuggestion(keyword: String): SuggestionResult {
        // An empty or whitespace-only keyword returns the empty item without calling the network.
        return if (keyword.isBlank()) {
            SuggestionResult.emptyItem
        } else {
            connectionManager.getSearchSuggestion(keyword)
        }
    }

    /* Image */
    private var mResultItemList: List<TimelineImage> = listOf()
    /**
     * Replaced only when a non-empty result is mapped, and reset to empty by a new search or
     * clear.
     */
    var resultTimeline = TimelineHelper.empty
        private set
    /**
     * A PublishSubject replays nothing, so a subscriber receives only lists posted after it
     * subscribes.
     */
    private val mResultItemObservable = PublishSubject.create<List<TimelineImage>>()
    private var mKeyword: String = ""
    private var mInTeamLib: Boolean = false
    /**
     * Incremented once per new search. It is volatile so the IO loop reads the latest value
     * written by the calling thread.
     */
    @Volatile
    private var mSearchGeneration: Int = 0

    /**
     * The defaults reuse the current keyword and flag, so a call without arguments subscribes
     * without starting a new search. An empty list maps to TimelineHelper.empty and leaves
     * resultTimeline unchanged.
     */
    fun observeSearchImageResultWithHeader(
        keyword: String = mKeyword,
        inTeamLib: Boolean = mInTeamLib,
        refresh: Boolean = false
    ): Observable<TimelineHelper> {
        return observeSearchImageResult(
            keyword = keyword,
            inTeamLib = inTeamLib,
            refresh = refresh
        ).map {
            if (it.isEmpty()) {
                TimelineHelper.empty
            } else {
                val timedata = TimelineHelper(context, it)
                resultTimeline = timedata
                timedata
            }
        }
    }

    fun observeSearchImageResult(
        keyword: String = mKeyword,
        inTeamLib: Boolean = mInTeamLib,
        refresh: Boolean = false
    ): Observable<List<TimelineImage>> {
        // Both checks compare against the old mKeyword and mInTeamLib, which are only updated
        // inside the finally block. The finally block still starts the search if posting the empty
        // list throws.
        try {
            // Check if need refresh or needs update mResultItemList
            if (refresh || keyword != mKeyword || inTeamLib != mInTeamLib) {
                // Reset mResultItemList to keep view "no data"
                mResultItemList = emptyList()
                resultTimeline = TimelineHelper.empty
                postItemResultChange()
            }
        } finally {
            // Check if need refresh or needs update mResultItemList
            if (refresh || keyword != mKeyword || inTeamLib != mInTeamLib) {
                // Stored before the loop, so later default-argument calls match these values and
                // do not restart the search.
                mKeyword = keyword
                mInTeamLib = inTeamLib
                // Each pass requests the next page at offset imgInfo.size and rebuilds the whole
                // list from every item gathered so far. The loop stops at the first empty page,
                // or once a later search has started.
                // With pages of 100, 100 and 0 items, the offsets are 0, 100 and 200, and the
                // posted lists hold 100, 200 and 200 items.
                val generation = ++mSearchGeneration
                AppScope.launch(Dispatchers.IO) {
                    try {
                        var ls = connectionManager.searchItem(keyword, 0, inTeamLib)
                        val imgInfo = ArrayList(ls)
                        // updateDb receives the whole accumulated imgInfo on every pass, and its
                        // returned tables become the published list.
                        var tables = imageRepository.updateDb(imgInfo)
                        do {
                            val list = tables.map {
                                TimelineImage.fromImageTable(it)
                            }
                            // Only publish while no later search has started since this one.
                            if (generation != mSearchGeneration) {
                                break
                            }
                            mResultItemList = list
                            postItemResultChange()
                            if (ls.isNotEmpty()) {
                                ls = connectionManager.searchItem(keyword, imgInfo.size, inTeamLib)
                                imgInfo.addAll(ls)
                                tables = imageRepository.updateDb(imgInfo)
                            } else {
                                break
                            }
                        } while (true)
                    } catch (e: Throwable) {
                        // Pages already posted stay in mResultItemList, and the current list is
                        // posted again so subscribers still get a value after the error.
                        SnackbarHelper.showError(e)
                        postItemResultChange()
                    }
                }
            }
        }
        // The same subject is returned on every call. The empty list posted above reaches only
        // existing subscribers, so a new subscriber first sees the first fetched page.
        return mResultItemObservable
    }

    fun postItemResultChange() {
        mResultItemObservable.onNext(mResultItemList)
    }

    /**
     * Null or empty input, or an empty result, returns without posting. removeAll matches by
     * equals, and the list is copied so the list already sent to subscribers is not modified.
     */
    fun removeItemFromResult(items: List<TimelineImage>?) {
        if (items.isNullOrEmpty() || mResultItemList.isEmpty()) {
            return
        }
        val ls: MutableList<TimelineImage> = mResultItemList.toMutableList()
        ls.removeAll(items)
        mResultItemList = ls
        postItemResultChange()
    }

    /* Album */
    private var resultAlbumList: List<AlbumTable> = listOf()
    private val mResultAlbumObservable = PublishSubject.create<List<AlbumTable>>()

    /**
     * Same rules as removeItemFromResult, applied to the album list.
     */
    fun removeAlbumsFromResult(albums: List<AlbumTable>) {
        if (albums.isEmpty() || resultAlbumList.isEmpty()) {
            return
        }
        val ls: MutableList<AlbumTable> = resultAlbumList.toMutableList()
        ls.removeAll(albums)
        resultAlbumList = ls
        postAlbumResultChange()
    }

    private fun postAlbumResultChange() {
        mResultAlbumObservable.onNext(resultAlbumList)
    }

    /* All */
    fun clear() {
        // Nothing is posted, and mKeyword and mInTeamLib are kept, so a later call with the same
        // keyword and flag does not fetch again unless refresh is set.
        mResultItemList = listOf()
        resultTimeline = TimelineHelper.empty
        resultAlbumList = listOf()
    }

    fun deleteSearchHistory(item: SearchHistoryTable) {
        objectBoxHelper.searchHistoryTableBox.remove(item)
    }
}
