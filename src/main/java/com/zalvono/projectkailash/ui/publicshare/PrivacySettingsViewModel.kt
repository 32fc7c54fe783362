/*
 * Wraps SharingManager for the privacy screen. Each property reads the manager on every access and
 * each update method writes straight into it, so the settings live in the manager. Only forFolder
 * is kept in this class.
 */
package com.zalvono.projectkailash.ui.publicshare

import androidx.lifecycle.ViewModel
import com.zalvono.projectkailash.datasource.database.entity.SharingInfoBaseTable
import io.reactivex.disposables.Disposable
import javax.inject.Inject

class PrivacySettingsViewModel @Inject constructor(val sharingManager: SharingManager) : ViewModel() {
    var forFolder = false

    private var sharingInfoDisposable: Disposable? = null

    val sharingInfo: SharingInfoBaseTable?
        get() {
            return sharingManager.currentSharingItem
        }

    val privacyType: SharingManager.PrivacyType
        get() {
            return sharingManager.newPrivacyType
        }

    val isEnablePassword: Boolean
        get() {
            return sharingManager.isEnablePassword()
        }

    /**
     * Epoch seconds; the activity treats 0 as no expiration.
     */
    val expiration: Long
        get() {
            return sharingManager.newExpiration
        }

    fun updatePrivacy(privacyType: SharingManager.PrivacyType) {
        sharingManager.setPrivacyType(privacyType)
    }

    /**
     * The activity passes an empty string here to clear the password.
     */
    fun updatePassword(password: String) {
        sharingManager.setPassword(password)
    }

    fun updateExpiration(expiration: Long) {
        sharingManager.newExpiration = expiration
    }

    override fun onCleared() {
        sharingInfoDisposable?.dispose()
        super.onCleared()
    }
}
