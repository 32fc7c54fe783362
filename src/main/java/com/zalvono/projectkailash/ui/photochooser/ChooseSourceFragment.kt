/*
 * Builds two rows in code from the shared sheet row layout, one per library, and passes a tap to
 * whichever chooser activity hosts the fragment. The fragment keeps no state of its own; the host
 * owns the next step.
 */
package com.zalvono.projectkailash.ui.photochooser

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.databinding.ItemSheetMainBinding
import com.zalvono.projectkailash.ui.BaseFragment
import com.zalvono.projectkailash.ui.folder.FolderChooserActivity

/**
 * The first page of a chooser that can browse either library: the personal space or the shared
 * space. The host continues in the library chosen.
 */
class ChooseSourceFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return LinearLayout(inflater.context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(ContextCompat.getColor(context, android.R.color.white))
            // Opaque and clickable, so touches on it are consumed here and do not reach views
            // beneath it in the host's layout.
            isClickable = true
            // The personal row passes false and the team row passes true as the library flag.
            addView(createSourceRow(inflater, this, R.drawable.bt_personal_library, R.string.personal_space, false))
            addView(createSourceRow(inflater, this, R.drawable.bt_team_library, R.string.team_space, true))
        }
    }

    private fun createSourceRow(
        inflater: LayoutInflater,
        parent: ViewGroup,
        @DrawableRes icon: Int,
        @StringRes title: Int,
        inTeamLib: Boolean,
    ): View {
        val row = ItemSheetMainBinding.inflate(inflater, parent, false)
        row.icon.setImageResource(icon)
        // The reserved icon slot is shown while the description and check mark are hidden, so each
        // row shows only its icon and title.
        row.iconReserved.visibility = View.VISIBLE
        row.sheetTitle.setText(title)
        row.sheetDescription.visibility = View.GONE
        row.sheetCheck.visibility = View.GONE
        row.root.setOnClickListener { onSourceChosen(inTeamLib) }
        return row.root
    }

    private fun onSourceChosen(inTeamLib: Boolean) {
        // Only these two host types react. Under any other activity, or once detached (activity is
        // null), the tap does nothing.
        when (val activity = activity) {
            is PhotoChooserActivity -> activity.gotoPhotoChooser(inTeamLib)
            is FolderChooserActivity -> activity.gotoFolderChooser(inTeamLib)
        }
    }
}
