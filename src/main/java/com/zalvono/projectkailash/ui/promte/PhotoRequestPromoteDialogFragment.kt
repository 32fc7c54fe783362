package com.zalvono.projectkailash.ui.promte

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.databinding.FragmentPromotePhotoRequestBinding
import com.zalvono.projectkailash.datasource.PreferenceManager
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject

/**
 * Introduces photo requests: "try it" runs what the host gave, "skip" only closes. Registered for
 * injection in the generated fragment module; no screen opens it.
 */
class PhotoRequestPromoteDialogFragment : DialogFragment() {

    @Inject
    lateinit var preferencesHelper: PreferenceManager

    /**
     * A plain field: a dialog recreated by the framework does nothing on "try it".
     */
    private var onTryIt: () -> Unit = {}

    override fun onAttach(context: Context) {
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentPromotePhotoRequestBinding.inflate(inflater, container, false)
        binding.btnSkip.setOnClickListener { dismiss() }
        binding.btnTryIt.setOnClickListener {
            onTryIt()
            dismiss()
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.window?.setBackgroundDrawableResource(R.drawable.bg_album_notify_inset_rounded_dialog)
    }

    companion object {
        fun newInstance(onTryIt: () -> Unit): PhotoRequestPromoteDialogFragment =
            PhotoRequestPromoteDialogFragment().apply { this.onTryIt = onTryIt }
    }
}
