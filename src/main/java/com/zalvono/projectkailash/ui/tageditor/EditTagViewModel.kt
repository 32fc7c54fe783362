/*
 * Backs a tag editor for a set of selected items. It finds the tags that every selected image
 * shares, subscribes to the repository's tag smart-album list, and posts a filtered, sorted list
 * for the adapter. Each checkbox state is stored as a difference from the shared state, so
 * toggling a shared tag means removing it and toggling any other tag means adding it. The search
 * text filters the list and also names any tag made by createNewTag. itemIds must be set before
 * initDataSet or saveChanges is called.
 */
package com.zalvono.projectkailash.ui.tageditor

import androidx.appcompat.widget.SearchView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.zalvono.projectkailash.datasource.AlbumRepository
import com.zalvono.projectkailash.datasource.ImageRepository
import com.zalvono.projectkailash.datasource.database.ObjectBoxHelper
import com.zalvono.projectkailash.datasource.database.entity.GeneralTagTable
import com.zalvono.projectkailash.datasource.database.entity.TagTable
import com.zalvono.projectkailash.datasource.item.ISmartAlbumBaseInfo
import com.zalvono.projectkailash.util.LoadingPanelHelper
import com.zalvono.projectkailash.util.SchedulerProvider
import com.zalvono.projectkailash.util.findByItemIds
import com.zalvono.sylibx.syhttp3.relay.RelayException

import io.reactivex.disposables.Disposable

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.json.JSONException

class EditTagViewModel @Inject constructor(
    val loadingPanelHelper: LoadingPanelHelper,
    private val objectBoxHelper: ObjectBoxHelper,
    private val imageRepo: ImageRepository,
    private val albumRepo: AlbumRepository
) : ViewModel(), TagAdapter.TagProvider, SearchView.OnQueryTextListener {

    /**
     * Being lateinit, this throws if read before the caller assigns it.
     */
    lateinit var itemIds: List<Long>
    var inTeamLib: Boolean = false

    /**
     * Tags present on every selected image; stays empty if no image is found or the first image
     * has no tags.
     */
    private var commonTags: Set<TagTable> = emptySet()
    private var allTags = ArrayList<TagTable>()
    /**
     * The most recently created tag, which postTagData pins at index 0 instead of sorting it.
     */
    private var lastAddedTag: TagTable? = null
    private var mTagsDisposable: Disposable? = null

    /**
     * New tags with id -1 that do not exist in the repository yet; updateTags receives them
     * separately.
     */
    private val toBeCreatedTags = ArrayList<TagTable>()
    /**
     * Tags whose checked state differs from their initial state; isModifiedLiveData is true
     * whenever this set is non-empty.
     */
    private val toBeModifiedTags = HashSet<TagTable>()

    private val tagOrderComparator = TagOrderComparator()
    private var mSearchText = ""

    val tagsLiveData = MutableLiveData<List<TagTable>>()
    val isModifiedLiveData = MutableLiveData<Boolean>()
    val refreshLoadingPanelLiveData = loadingPanelHelper.refreshLoadingPanelLiveData
    val savingChangesLiveData = MutableLiveData<Boolean>()

    override fun onCleared() {
        mTagsDisposable?.dispose()
        super.onCleared()
    }

    fun initDataSet() {
        viewModelScope.launch(Dispatchers.IO) {
            prepareCommonTagsSet()

            // Prevents a second subscription when initDataSet runs again, though the common tags
            // are still recomputed.
            if (mTagsDisposable?.isDisposed == false) {
                return@launch
            }

            // Each emission replaces allTags and reposts the list; onCleared disposes this
            // subscription.
            mTagsDisposable = albumRepo.observeSmartAlbumList(AlbumRepository.SmartAlbumType.TAG, true, loadingPanelHelper, inTeamLib)
                .subscribeOn(SchedulerProvider.io())
                .observeOn(SchedulerProvider.ui())
                .subscribe {
                    allTags = it.toTagList()
                    postTagData()
                }
        }
    }

    private fun prepareCommonTagsSet() {
        val imageTables = objectBoxHelper.imageTableBox.findByItemIds(itemIds)

        imageTables.firstOrNull()?.let { image ->
            commonTags = image.tags.toSet()

            // An intersection with an empty set stays empty, so the loop is skipped in that case.
            if (commonTags.isNotEmpty()) {
                imageTables.forEach { image ->
                    commonTags = commonTags.intersect(image.tags)
                }
            }
        }
    }

    private fun postTagData() {
        val tags = ArrayList<TagTable>()

        // lastAddedTag is skipped here so that inserting it at index 0 later does not list it
        // twice.
        toBeCreatedTags.forEach { tag ->
            if (tag != lastAddedTag && !tag.isHideTag()) {
                tags += tag
            }
        }

        for (tag in allTags) {
            if (tag.isHideTag()) {
                continue
            }
            tags += tag
        }
        // Common tags sort first, then all tags sort by name.
        tags.sortWith(tagOrderComparator)

        lastAddedTag?.let {
            if (!it.isHideTag()) {
                tags.add(0, it)
            }
        }

        tagsLiveData.postValue(tags)
        postModified()
    }

    private fun postModified() {
        isModifiedLiveData.postValue(toBeModifiedTags.size > 0)
    }

    private fun TagTable.isHideTag(): Boolean {
        // Filtering applies only when the search text has non-blank characters, and the prefix
        // match is case-sensitive: with "ca", "cat" stays but "Cat" and "dog" are hidden.
        return mSearchText.isNotEmpty() && !mSearchText.isBlank() && !name.startsWith(mSearchText)
    }

    private fun TagTable?.isCommonTag(): Boolean {
        return commonTags.contains(this)
    }

    inner class TagOrderComparator : Comparator<TagTable> {
        override fun compare(o1: TagTable?, o2: TagTable?): Int {
            return when {
                // For a common "b" and a non-common "a", the result is -1, so "b" sorts before
                // "a".
                o1.isCommonTag() -> if (o2.isCommonTag()) alphabeticalOrder(o1, o2) else -1
                o2.isCommonTag() -> 1
                else -> alphabeticalOrder(o1, o2)
            }
        }

        private fun alphabeticalOrder(o1: TagTable?, o2: TagTable?): Int {
            // A null first argument yields 0, which treats it as equal to anything.
            return o1?.name?.compareTo(o2?.name ?: "") ?: 0
        }
    }

    private fun List<ISmartAlbumBaseInfo>.toTagList(): ArrayList<TagTable> {
        val allTags = ArrayList<TagTable>()
        this.forEach {
            // Only GeneralTagTable entries become tags; other smart-album items are dropped.
            if (it is GeneralTagTable) {
                allTags += TagTable(it.id, it.name)
            }
        }

        return allTags
    }

    @Throws(RelayException::class, JSONException::class)
    suspend fun saveChanges() {
        val tagsToBeAdded = ArrayList<TagTable>()
        val tagsToBeRemoved = ArrayList<TagTable>()

        // A shared tag shows as checked at first, so toggling it means the user unchecked it and
        // wants it removed.
        toBeModifiedTags.forEach { tag ->
            if (tag.isCommonTag()) {
                // if this tag exists in commonTags list before, it is supposed to be removeTag
                tagsToBeRemoved += tag
            } else {
                tagsToBeAdded += tag
            }
        }

        imageRepo.updateTags(itemIds, toBeCreatedTags, tagsToBeAdded, tagsToBeRemoved, inTeamLib)
    }

    override fun onQueryTextChange(newText: String?): Boolean {
        // A null query counts as empty, and the list is reposted only when the text really
        // changes.
        if (mSearchText != newText ?: "") {
            mSearchText = newText ?: ""
            postTagData()
        }
        // Returning false leaves the SearchView to do its default handling.
        return false
    }

    override fun onQueryTextSubmit(query: String?): Boolean {
        return false
    }

    override val tagList: List<TagTable>
        get() = tagsLiveData.value ?: emptyList()

    override fun isTagChecked(tag: TagTable): Boolean {
        // The checked state is "is common" XOR "was toggled", so toggling twice restores the
        // initial state.
        return if (tag.isCommonTag()) {
            !toBeModifiedTags.contains(tag)
        } else {
            toBeModifiedTags.contains(tag)
        }
    }

    override fun toggleTagCheck(tag: TagTable) {
        if (toBeModifiedTags.contains(tag)) {
            toBeModifiedTags.remove(tag)
        } else {
            toBeModifiedTags.add(tag)
        }

        postModified()
    }

    override fun createNewTag() {
        val newTagName = mSearchText.trim()
        // This is an exact, case-sensitive match on the trimmed search text.
        val existingTag = allTags.find { it.name == newTagName }

        if (existingTag == null) {
            lastAddedTag = TagTable(-1, newTagName).also {
                toBeCreatedTags += it
                toBeModifiedTags.add(it)
            }
        } else if (!existingTag.isCommonTag()) {
            toBeModifiedTags.add(existingTag)
        }

        // reset previous searching text
        mSearchText = ""

        postTagData()
    }

    override val searchText: String
        get() = mSearchText
}
