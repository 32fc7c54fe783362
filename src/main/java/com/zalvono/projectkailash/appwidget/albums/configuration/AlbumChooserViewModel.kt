package com.zalvono.projectkailash.appwidget.albums.configuration

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zalvono.projectkailash.appwidget.datasource.WidgetSettingTable
import com.zalvono.projectkailash.datasource.AlbumRepository
import com.zalvono.projectkailash.datasource.database.entity.AlbumTable
import javax.inject.Inject

/**
 * The albums the widget can show, as prepared by the configuration screen, filtered by the search
 * text. -1 means no album is chosen.
 */
class AlbumChooserViewModel @Inject constructor(
    private val albumRepo: AlbumRepository,
) : ViewModel(), AlbumChooserAdapter.AlbumChooserProvider {

    private var searchText = ""
    private var modified = false
    val selectedCategoryId: MutableLiveData<Long> = MutableLiveData(WidgetSettingTable.NO_SELECTED_ID)

    fun init(bundle: Bundle) {
        selectedCategoryId.value = bundle.getLong(AlbumChooserActivity.KET_CATEGORY_ID, WidgetSettingTable.NO_SELECTED_ID)
    }

    fun setSearchText(text: String) {
        searchText = text
    }

    fun isEmpty(): Boolean = getAlbumList().isEmpty()

    fun isModified(): Boolean = modified

    /** Case-insensitive match; an empty search text keeps every album. */
    override fun getAlbumList(): List<AlbumTable> =
        albumRepo.normalAlbumForPicker.filter { it.name.contains(searchText, true) }

    override fun isAlbumSelected(albumId: Long): Boolean = selectedCategoryId.value == albumId

    override fun onItemSelected(selectId: Long) {
        if (selectId != selectedCategoryId.value) {
            selectedCategoryId.value = selectId
            modified = true
        }
    }
}
