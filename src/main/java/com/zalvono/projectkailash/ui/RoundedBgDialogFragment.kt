package com.zalvono.projectkailash.ui

import android.os.Bundle
import android.view.View
import com.zalvono.projectkailash.R
import dagger.android.support.DaggerDialogFragment

/**
 * A dialog fragment drawn on the app's rounded dialog background.
 */
abstract class RoundedBgDialogFragment : DaggerDialogFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.window?.setBackgroundDrawableResource(R.drawable.bg_album_notify_inset_rounded_dialog)
    }
}
