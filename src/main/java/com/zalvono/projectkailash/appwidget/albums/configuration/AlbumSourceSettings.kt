package com.zalvono.projectkailash.appwidget.albums.configuration

import com.zalvono.projectkailash.datasource.database.entity.AlbumTable
import com.zalvono.projectkailash.datasource.database.entity.PersonTable

/**
 * Choosing the widget's source album or person: a wait dialog while the lists load, then the
 * chooser, or a note that there is nothing to choose.
 */
internal fun loadPersonSettings(activity: AlbumConfigurationActivity) {
    activity.mProgressDialog.showIfNotShowing(activity.supportFragmentManager)
}

internal fun applyPersonSettings(
    activity: AlbumConfigurationActivity,
    personalSpaceItems: List<PersonTable>,
    teamSpaceItems: List<PersonTable>,
) {
    activity.mProgressDialog.dismissIfShowing(activity.supportFragmentManager)
    // The chooser reads both lists from the repository.
    activity.albumRepo.personalPeopleForPicker = personalSpaceItems
    activity.albumRepo.teamPeopleForPicker = teamSpaceItems
    if (personalSpaceItems.isEmpty() && teamSpaceItems.isEmpty()) {
        activity.mNoPersonDialog.showIfNotShowing(activity.supportFragmentManager)
    } else {
        activity.selectPeopleAlbumLauncher.launch(
            AlbumPeopleChooserActivity.getIntent(activity, activity.mViewModel.newSetting.categoryId)
        )
    }
}

internal fun loadNormalSettings(activity: AlbumConfigurationActivity) {
    activity.mProgressDialog.showIfNotShowing(activity.supportFragmentManager)
}

internal fun applyNormalSettings(activity: AlbumConfigurationActivity, list: List<AlbumTable>) {
    activity.mProgressDialog.dismissIfShowing(activity.supportFragmentManager)
    if (list.isEmpty()) {
        activity.mNoAlbumDialog.showIfNotShowing(activity.supportFragmentManager)
    } else {
        activity.selectNormalAlbumLauncher.launch(
            AlbumChooserActivity.getIntent(activity, activity.mViewModel.newSetting.categoryId)
        )
    }
}
