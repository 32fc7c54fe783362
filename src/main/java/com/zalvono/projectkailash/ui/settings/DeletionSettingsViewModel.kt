/*
 * Backs the deletion settings screen. deleteLocalPhoto reads and writes the stored preference
 * directly. When the ViewModel is cleared, it logs the stored value and whether userEdited was
 * ever called, unless shouldSendEvent was set to false.
 */
package com.zalvono.projectkailash.ui.settings

import androidx.lifecycle.ViewModel
import com.zalvono.projectkailash.datasource.PreferenceManager
import com.zalvono.projectkailash.util.firebase.FirebaseAnalyticsHelper
import javax.inject.Inject

class DeletionSettingsViewModel @Inject constructor(
    private val firebaseAnalyticsHelper: FirebaseAnalyticsHelper,
    private val preferenceManager: PreferenceManager,
):ViewModel() {

    private var userEdited: Boolean = false

    fun userEdited() {
        userEdited = true
    }

    var shouldSendEvent: Boolean = true

    // region. Preference
    var deleteLocalPhoto: Boolean
        get() = preferenceManager.deleteLocalPhoto
        set(value) {
            preferenceManager.deleteLocalPhoto = value
        }
    //endregion.

    override fun onCleared() {
        if (shouldSendEvent) firebaseAnalyticsHelper.logDeleteSetting(
            preferenceManager.deleteLocalPhoto,
            userEdited
        )
        super.onCleared()
    }
}
