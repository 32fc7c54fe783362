package com.zalvono.projectkailash.ui.actionmenu.adapter

import android.content.Context
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.datasource.PreferenceManager
import com.zalvono.projectkailash.datasource.items.SmartAlbumType
import com.zalvono.projectkailash.util.toBoolean
import com.zalvono.projectkailash.util.toInt

class SpaceMenuAdapter(
    private val prefManager: PreferenceManager,
    private val smartAlbumType: SmartAlbumType?
) : RadioGroupAdapter() {

    /**
     * Position 0 is personal and 1 is team, and the stored flag converts to and from the position
     * through toInt/toBoolean.
     */
    private val items: List<Int> = listOf(R.string.personal_space, R.string.team_space)

    override fun getItemCount() = items.size

    override fun getTitle(context: Context, position: Int) = context.getString(items[position])

    /**
     * A null smartAlbumType is passed through as is to the preference calls.
     */
    override fun getSelectedIndex() = prefManager.getSmartAlbumTypeInTeamLib(smartAlbumType).toInt()

    override fun onItemSelected(position: Int) = prefManager.setSmartAlbumTypeInTeamLib(smartAlbumType, position.toBoolean())
}
