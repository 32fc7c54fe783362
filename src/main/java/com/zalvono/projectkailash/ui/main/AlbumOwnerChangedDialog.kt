/*
 * Shows a text-only notice in the greeting dialog frame. On dismissal it clears the local flag and
 * tells the server, in the background, that the tip was seen.
 */
package com.zalvono.projectkailash.ui.main

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.datasource.item.WizardItem
import com.zalvono.projectkailash.datasource.network.AppScope
import com.zalvono.projectkailash.datasource.network.ConnectionManager
import com.zalvono.projectkailash.ui.ScrollableGreetingDialogFragment
import com.zalvono.projectkailash.ui.wizard.WizardHelper
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * One-time notice on the Albums tab that the server migration changed the owner of albums. Once
 * dismissed, the server records the tip as shown.
 */
class AlbumOwnerChangedDialog : ScrollableGreetingDialogFragment() {

    @Inject
    lateinit var wizardHelper: WizardHelper

    @Inject
    lateinit var connectionManager: ConnectionManager

    /**
     * The content is one plain TextView with the description; the scrolling greeting frame around
     * it comes from the base class.
     */
    override fun onCreateContentView(layoutInflater: LayoutInflater, container: ViewGroup?): View {
        return TextView(layoutInflater.context).apply {
            setText(R.string.str_album_owner_changed_desc)
        }
    }

    override fun dismiss() {
        // The local flag is cleared at once, on the calling thread, whatever later happens to the
        // server request.
        wizardHelper.albumOwnerChanged = false
        // The request runs on AppScope rather than the fragment's lifecycle, so it outlives the
        // dismissed dialog. runCatching swallows any failure, so a failed request shows no error
        // and leaves the server record unset.
        AppScope.launch(Dispatchers.IO) {
            runCatching { connectionManager.setTipsShown(WizardItem.TipName.ALBUM_OWNER_CHANGED) }
        }
        super.dismiss()
    }
}
