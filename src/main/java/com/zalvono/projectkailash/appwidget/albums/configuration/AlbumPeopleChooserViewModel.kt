/*
 * Holds the person choice for an album widget's settings and serves it to PeopleChooserAdapter
 * through PersonChooserProvider. init reads the chosen id and picks the team or personal library.
 * getPersonAlbumList filters that library by searchText. onItemSelected records a changed choice.
 * Call init before the list is first read, because inTeamLib starts false and the personal list
 * would be shown.
 */
package com.zalvono.projectkailash.appwidget.albums.configuration

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zalvono.projectkailash.appwidget.datasource.WidgetSettingTable
import com.zalvono.projectkailash.datasource.AlbumRepository
import com.zalvono.projectkailash.datasource.UserSettingsManager
import com.zalvono.projectkailash.datasource.database.ObjectBoxHelper
import com.zalvono.projectkailash.datasource.database.entity.PersonTable
import com.zalvono.projectkailash.datasource.database.entity.PersonTable_
import javax.inject.Inject

class AlbumPeopleChooserViewModel @Inject constructor(
	private val albumRepo: AlbumRepository,
	private val userSettingsManager: UserSettingsManager,
	private val objectBoxHelper: ObjectBoxHelper,
) : ViewModel(), PeopleChooserAdapter.PersonChooserProvider {

	internal var searchText = ""
	var selectedCategoryId: MutableLiveData<Long> = MutableLiveData(WidgetSettingTable.NO_SELECTED_ID)
	var isModified = false
	var inTeamLib = false

	fun isBothSpacesEnablePeople(): Boolean {
		val enablePersonInPS = userSettingsManager.personalSpaceEnablePerson
		val enablePersonInTS = userSettingsManager.teamSpaceEnablePerson
		return enablePersonInPS && enablePersonInTS
	}

	fun init(bundle: Bundle) {
		// If the key is missing, the id defaults to 0, and that id is looked up like any other.
		val personId = bundle.getLong("category_id", 0)
		// postValue delivers later on the main thread, so selectedCategoryId.value may still hold
		// the old id just after init returns.
		selectedCategoryId.postValue(personId)
		val personTable = objectBoxHelper.personTableBox.query(PersonTable_.id.equal(personId)).build().findFirst()
		// Evaluated up front, so it throws even when the person is found
		val defaultInTeamLib = if (userSettingsManager.personalSpaceEnablePerson) {
			false
		} else if (userSettingsManager.teamSpaceEnablePerson) {
			true
		} else {
			error("No space has enable person")
		}
		// A stored person keeps its own library, and only an unknown id falls back to the space
		// settings.
		inTeamLib = personTable?.inTeamLib ?: defaultInTeamLib
	}

	override fun getPersonAlbumList(): List<PersonTable> {
		val selectedId = selectedCategoryId.value
		// True only when the current value equals NO_SELECTED_ID; a null value counts as a real
		// selection.
		val isOthersSelected = selectedId != null && selectedId == WidgetSettingTable.NO_SELECTED_ID
		val isBothSpacesSupport = userSettingsManager.personalSpaceEnablePerson && userSettingsManager.teamSpaceEnablePerson

		// Nothing selected and only one space has people: show personal people, else team people, unfiltered
		if (isOthersSelected && !isBothSpacesSupport) {
			val fallbackTable = albumRepo.personalPeopleForPicker
			return fallbackTable.ifEmpty { albumRepo.teamPeopleForPicker }
		}

		// The match ignores case, and an empty searchText keeps every person. For example, "an"
		// keeps "Anna" and "Dan".
		val personTable = (if (inTeamLib) {
			albumRepo.teamPeopleForPicker
		} else {
			albumRepo.personalPeopleForPicker
		}).filter {
			it.name.contains(searchText, true)
		}
		return personTable
	}

	override fun isPersonSelected(personId: Long): Boolean = selectedCategoryId.value != null && selectedCategoryId.value == personId

	override fun onItemSelected(selectId: Long) {
		// Choosing the already selected id again leaves isModified unchanged.
		if (selectId != selectedCategoryId.value) {
			selectedCategoryId.value = selectId
			isModified = true
		}
	}
}
