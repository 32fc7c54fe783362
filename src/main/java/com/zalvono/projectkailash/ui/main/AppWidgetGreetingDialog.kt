/*
 * A dialog that promotes the app widget and cannot be cancelled by back or outside touches. The
 * positive button only dismisses it, while the negative one tries to open HELP_URL in an external
 * viewer and dismisses either way. The dismiss() override sets showAppWidgetPromotion to false
 * before closing. While the view exists, the host activity's orientation is locked on non-tablets,
 * and onDestroyView releases it.
 */
package com.zalvono.projectkailash.ui.main

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zalvono.projectkailash.databinding.DialogAppWidgetGreetingBinding
import com.zalvono.projectkailash.datasource.PreferenceManager
import com.zalvono.projectkailash.ui.BaseGreetingDialogFragment
import com.zalvono.projectkailash.util.Utils
import javax.inject.Inject

class AppWidgetGreetingDialog : BaseGreetingDialogFragment() {
    companion object {
        const val HELP_URL = "https://widget-help.example/"
    }

    private lateinit var mBinding: DialogAppWidgetGreetingBinding

    @Inject
    lateinit var preferenceManager: PreferenceManager

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mBinding = DialogAppWidgetGreetingBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With cancelling disabled, the two buttons are the user's way out.
        isCancelable = false
        mBinding.btnPositive.setOnClickListener { dismissDialog() }
        mBinding.btnNegative.setOnClickListener { v ->
            // open external link, then dismiss
            try {
                val uri = Uri.parse(HELP_URL)
                val intent = Intent(Intent.ACTION_VIEW, uri)
                v.context.startActivity(intent)
            } catch (e: Exception) {
            } finally {
                dismissDialog()
            }
        }
        observesCanShowGradient(mBinding.content, mBinding.gradientIfCanScroll)
        // Passes true only on non-tablets, so tablets keep free rotation.
        lockHostActivityOrientation(!Utils.isTablet(activity))
    }

    override fun onDestroyView() {
        // The lock is released before super so the host activity is unlocked whenever this view
        // goes away.
        lockHostActivityOrientation(false)
        super.onDestroyView()
    }

    override fun dismiss() {
        preferenceManager.showAppWidgetPromotion = false
        super.dismiss()
    }

    override fun onSetDialogSize() {
        // do nothing which let system compute size from our dialog layout
        if (Utils.isTablet(context)) return
        if (Utils.isLandscape(context)) {
            // For example, a 2000 px window and a limit of 0.6 give 1200 px. A null context yields
            // 0, which makes setLayout fall back to MATCH_PARENT.
            val width = context?.let { (Utils.getWindowWidth(it) * WIDTH_LIMIT_IN_WIDE_SCREEN).toInt() } ?: 0
            dialog?.window?.setLayout(if (width > 0) width else ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        } else {
            // Portrait phones get full width and a height that wraps the content.
            dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }
}
