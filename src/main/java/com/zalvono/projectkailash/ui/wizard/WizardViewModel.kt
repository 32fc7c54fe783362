/*
 * The view model copies the page and option flags from WizardHelper and keeps the user's six
 * permission toggles in plain fields that the wizard pages set. commitWizardApi reads all of them
 * in one IO coroutine. That coroutine writes the permissions, records the shown pages and rereads
 * the full user settings. It then announces whether either similar setting changed. isBusyLiveData
 * blocks a second commit while one runs, and isCompletedLiveData turns true at the end even when a
 * server call failed.
 */
package com.zalvono.projectkailash.ui.wizard

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalvono.projectkailash.datasource.UserSettingsManager
import com.zalvono.projectkailash.datasource.item.WizardItem.WizardName
import com.zalvono.projectkailash.datasource.network.ConnectionManager
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Holds the wizard's pages and the user's choices until [commitWizardApi] sends them.
 */
class WizardViewModel @Inject constructor(
    private val userSettingsManager: UserSettingsManager,
    private val wizardHelper: WizardHelper,
    private val connectionManager: ConnectionManager,
) : ViewModel() {

    /**
     * These values are read once, when the model is built, so a later change in WizardHelper does
     * not reach this instance.
     */
    val enableWelcomePage = wizardHelper.showWelcomePage
    val enableFacialPage = wizardHelper.showFacialPage
    val enableConceptPage = wizardHelper.showConceptPage
    val enableSimilarPage = wizardHelper.showSimilarPage
    val enablePhotoBackupPage = wizardHelper.showPhotoBackupPage

    /**
     * Each flag tells whether the personal or team row was on its page; it is combined with the
     * page flag to decide what is sent.
     */
    val displayPersonalFacial = wizardHelper.displayPersonalFacial
    val displayTeamFacial = wizardHelper.displayTeamFacial
    val displayPersonalConcept = wizardHelper.displayPersonalConcept
    val displayTeamConcept = wizardHelper.displayTeamConcept
    val displayPersonalSimilar = wizardHelper.displayPersonalSimilar
    val displayTeamSimilar = wizardHelper.displayTeamSimilar

    /**
     * Each toggle starts false and is sent only when both its page and its row were shown.
     */
    var personalPeopleAlbumPermitted = false
    var teamPeopleAlbumPermitted = false
    var personalConceptAlbumPermitted = false
    var teamConceptAlbumPermitted = false
    var personalSimilarPermitted = false
    var teamSimilarPermitted = false

    var startPhotoBackup = false

    /**
     * Pager position of the backup page; -1 while there is none.
     */
    var backupPageIndex = -1
    var hasShownServerMigrationDialog = false

    /**
     * Unlike the enable flags, these getters read the settings again on each access.
     */
    val hasHomeService: Boolean
        get() = userSettingsManager.enableHomeService
    val teamSpacePermission: UserSettingsManager.TeamSpacePermission
        get() = userSettingsManager.teamSpacePermission
    val isMigrationFinished: Boolean
        get() = userSettingsManager.userIsMigrationFinished

    /**
     * isBusyLiveData is set with value on the caller's thread and cleared with postValue from the
     * IO thread, so commitWizardApi has to be called on the main thread.
     */
    val isBusyLiveData = MutableLiveData(false)
    val isCompletedLiveData = MutableLiveData(false)

    /**
     * Sends the choices of the pages that were shown, records every shown page on the server and
     * completes the wizard. A failure is not retried: the wizard still completes.
     */
    fun commitWizardApi() {
        // The check and the set run on the same thread, so a second tap during a commit is
        // dropped.
        if (isBusyLiveData.value == true) return
        isBusyLiveData.value = true
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // takeIf turns a hidden option into null. For example, with enableFacialPage true
                // and displayTeamFacial false, teamPeopleAlbumPermitted is sent as null even if
                // the field is true.
                connectionManager.setWizardUserSettingsData(
                    personalPeopleAlbumPermitted = personalPeopleAlbumPermitted.takeIf { enableFacialPage && displayPersonalFacial },
                    teamPeopleAlbumPermitted = teamPeopleAlbumPermitted.takeIf { enableFacialPage && displayTeamFacial },
                    personalConceptAlbumPermitted = personalConceptAlbumPermitted.takeIf { enableConceptPage && displayPersonalConcept },
                    teamConceptAlbumPermitted = teamConceptAlbumPermitted.takeIf { enableConceptPage && displayTeamConcept },
                    personalSimilarPermitted = personalSimilarPermitted.takeIf { enableSimilarPage && displayPersonalSimilar },
                    teamSimilarPermitted = teamSimilarPermitted.takeIf { enableSimilarPage && displayTeamSimilar },
                )
                // listOfNotNull keeps the fixed order and drops hidden pages. If only the welcome
                // and backup pages were shown, the list is [WELCOME, BACKUP].
                val shown = listOfNotNull(
                    WizardName.WELCOME.takeIf { enableWelcomePage },
                    WizardName.FACIAL.takeIf { enableFacialPage },
                    WizardName.CONCEPT.takeIf { enableConceptPage },
                    WizardName.SIMILAR.takeIf { enableSimilarPage },
                    WizardName.BACKUP.takeIf { enablePhotoBackupPage },
                )
                // When no page was shown, no request is sent.
                if (shown.isNotEmpty()) {
                    connectionManager.setWizardShown(shown)
                }
                // The pair is (isEnableSimilar(true), isEnableSimilar(false)), taken before the
                // settings are reread so it can be compared with the same pair afterwards.
                val similar = userSettingsManager.run { isEnableSimilar(true) to isEnableSimilar(false) }
                // The full settings are fetched after the writes, so they already carry the new
                // choices.
                userSettingsManager.parseCompound(connectionManager.getFullUserSettingsData())
                // The timeline stacks similar photos, or stops, as soon as the choice is made.
                userSettingsManager.notifySimilarEnablingChange(
                    similar != userSettingsManager.run { isEnableSimilar(true) to isEnableSimilar(false) }
                )
            } catch (e: Exception) {
                // An exception from any call skips every later step in the try. A failed
                // setWizardShown, for example, leaves the settings unread and sends no similar
                // notification.
                e.printStackTrace()
            }
            // This runs after the try and catch on both paths. postValue is used because the
            // coroutine runs on an IO thread.
            wizardHelper.onWizardCommitted()
            isBusyLiveData.postValue(false)
            isCompletedLiveData.postValue(true)
        }
    }
}
