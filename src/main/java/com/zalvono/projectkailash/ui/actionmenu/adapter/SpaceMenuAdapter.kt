package com.zalvono.projectkailash.ui.actionmenu.adapter

import android.content.Context
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.datasource.AlbumRepository.SmartAlbumType
import com.zalvono.projectkailash.datasource.PreferenceManager
import com.zalvono.projectkailash.util.toInt

class SpaceMenuAdapter(
    private val prefManager: PreferenceManager,
    private val smartAlbumType: SmartAlbumType?
) : RadioGroupAdapter() {

    /**
     * Position 0 is personal and 1 is team, and the stored flag converts to and from the position
     * through toInt and != 0.
     */
    private val items: List<Int> = listOf(R.string.personal_space, R.string.team_space)

    override fun getItemCount() = items.size

    override fun getTitle(context: Context, position: Int) = context.getString(items[position])

    /**
     * A null smartAlbumType stands for the Photos tab, whose space is the home space.
     */
    override fun getSelectedIndex() =
        (smartAlbumType?.let { prefManager.getSmartAlbumTypeInTeamLib(it) } ?: prefManager.isHomeInTeamLib).toInt()

    override fun onItemSelected(position: Int) {
        if (smartAlbumType != null) {
            prefManager.setSmartAlbumTypeInTeamLib(smartAlbumType, position != 0)
        } else {
            prefManager.isHomeInTeamLib = position != 0
        }
    }
}
