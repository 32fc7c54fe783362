package com.zalvono.projectkailash.ui.wizard

import com.zalvono.projectkailash.datasource.PreferenceManager
import com.zalvono.projectkailash.datasource.UserSettingsManager
import com.zalvono.projectkailash.datasource.item.WizardItem.TipName
import com.zalvono.projectkailash.datasource.item.WizardItem.WizardName
import com.zalvono.projectkailash.datasource.network.vo.WizardVo
import com.zalvono.projectkailash.util.event.ShowWizardEvent
import javax.inject.Inject
import javax.inject.Singleton
import org.greenrobot.eventbus.EventBus

/**
 * Decides from the server's wizard record which first-run pages are still due, and asks the main
 * screen to open the wizard (a sticky [ShowWizardEvent]) when any is.
 */
@Singleton
class WizardHelper @Inject constructor(
    private val preferenceManager: PreferenceManager,
    private val userSettingsManager: UserSettingsManager,
) {
    /**
     * Pages the server has not recorded as shown; the wizard shows those that apply.
     */
    var pendingWizards: Set<WizardName> = emptySet()
        private set

    /**
     * True until the notice about album owners changed by the server migration is dismissed.
     */
    var albumOwnerChanged: Boolean = false

    val showWelcomePage: Boolean
        get() = WizardName.WELCOME in pendingWizards

    val showFacialPage: Boolean
        get() = WizardName.FACIAL in pendingWizards && (displayPersonalFacial || displayTeamFacial)

    val showConceptPage: Boolean
        get() = WizardName.CONCEPT in pendingWizards && (displayPersonalConcept || displayTeamConcept)

    val showSimilarPage: Boolean
        get() = WizardName.SIMILAR in pendingWizards && (displayPersonalSimilar || displayTeamSimilar)

    val showPhotoBackupPage: Boolean
        get() = WizardName.BACKUP in pendingWizards && preferenceManager.wizardShowPhotoBackupPage

    // A space's choice is offered where the user may change that space's setting: the personal
    // space when its service is on and the admin lets users turn the feature on, the team space to
    // its managers.
    val displayPersonalFacial: Boolean
        get() = userSettingsManager.enableHomeService && userSettingsManager.allowUserTurnOnPerson

    val displayTeamFacial: Boolean
        get() = userSettingsManager.teamSpacePermission.isManagement

    val displayPersonalConcept: Boolean
        get() = userSettingsManager.isSupportConcept && userSettingsManager.enableHomeService && userSettingsManager.allowUserTurnOnConcept

    val displayTeamConcept: Boolean
        get() = userSettingsManager.isSupportConcept && userSettingsManager.teamSpacePermission.isManagement

    val displayPersonalSimilar: Boolean
        get() = userSettingsManager.isSupportSimilar && userSettingsManager.enableHomeService && userSettingsManager.allowUserTurnOnSimilar

    val displayTeamSimilar: Boolean
        get() = userSettingsManager.isSupportSimilar && userSettingsManager.teamSpacePermission.isManagement

    val hasPageToShow: Boolean
        get() = showWelcomePage || showFacialPage || showConceptPage || showSimilarPage || showPhotoBackupPage

    /**
     * @param afterLogin The data came with a new sign-in; only then is the photo backup page
     * offered.
     */
    fun parseWizardData(data: WizardVo.WizardData, afterLogin: Boolean = false) {
        val shown = data.wizardShown.map { it.uppercase() }
        pendingWizards = WizardName.values().filterNot { it.name in shown }.toSet()
        if (afterLogin) {
            preferenceManager.wizardShowPhotoBackupPage = true
        }
        albumOwnerChanged = userSettingsManager.userIsMigrationFinished &&
                data.tipShown.none { it.equals(TipName.ALBUM_OWNER_CHANGED.name, ignoreCase = true) }

        if (hasPageToShow) {
            EventBus.getDefault().postSticky(ShowWizardEvent())
        }
    }

    /**
     * Called once the wizard's choices reached the server.
     */
    fun onWizardCommitted() {
        pendingWizards = emptySet()
        preferenceManager.wizardShowPhotoBackupPage = false
    }
}
