/*
 * Keeps the person id for the screen and relays the shared manager's marked-face count as
 * LiveData.
 */
package com.zalvono.projectkailash.ui.smartalbum

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zalvono.projectkailash.datasource.PreferenceManager
import com.zalvono.projectkailash.util.ThumbBindingHelper
import io.reactivex.disposables.Disposable
import javax.inject.Inject

/**
 * The faces of a person the user goes through to mark those that are someone else.
 */
class ConfirmFaceViewModel @Inject constructor(
    private val preferenceManager: PreferenceManager,
    private val confirmFaceManager: ConfirmFaceManager,
    private val thumbnailDraweeBindingHelper: ThumbBindingHelper,
) : ViewModel() {

    var personId: Long = 0
        private set

    val inTeamLib: Boolean
        get() = confirmFaceManager.inTeamLib

    /**
     * Starts from the manager's count at creation; later counts come through the subscription
     * below.
     */
    val selectedCountLiveData = MutableLiveData(confirmFaceManager.selectedCount)

    /**
     * postValue accepts emissions from any thread. The subscription ends in onCleared, so the
     * singleton manager's subject stops holding this view model.
     */
    private val selectedCountDisposable: Disposable =
        confirmFaceManager.selectedCountSubject.subscribe { selectedCountLiveData.postValue(it) }

    fun init(personId: Long) {
        this.personId = personId
    }

    override fun onCleared() {
        selectedCountDisposable.dispose()
        super.onCleared()
    }
}
