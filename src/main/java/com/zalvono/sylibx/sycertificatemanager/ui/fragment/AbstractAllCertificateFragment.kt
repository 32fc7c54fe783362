package com.zalvono.sylibx.sycertificatemanager.ui.fragment

import androidx.fragment.app.Fragment
import com.zalvono.sylibx.sycertificatemanager.CertificateItem

/**
 * A list of the trusted certificates. A tapped item is handed to the host (parent fragment or
 * activity) that implements [CallBack].
 */
abstract class AbstractAllCertificateFragment : Fragment() {
    interface CallBack {
        fun onShowCertificateInfo(certificateItem: CertificateItem, canRemove: Boolean)
    }

    protected fun showCertificateInfo(certificateItem: CertificateItem, canRemove: Boolean) {
        ((parentFragment as? CallBack) ?: (activity as? CallBack))
            ?.onShowCertificateInfo(certificateItem, canRemove)
    }
}
