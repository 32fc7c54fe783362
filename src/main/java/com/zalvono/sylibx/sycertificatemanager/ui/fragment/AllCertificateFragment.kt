/*
 * Builds a leanback VerticalGridView in code, fed by an ArrayObjectAdapter whose presenter draws
 * one certificate per row. The rows are filled in onResume, not in onCreateView. A click reads the
 * login address and the removal flag from the arguments set by newInstance. It then decides
 * whether removal is allowed and passes the item to the host through showCertificateInfo.
 */
package com.zalvono.sylibx.sycertificatemanager.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.leanback.widget.VerticalGridView
import com.zalvono.sylibx.sycertificatemanager.CertificateItem
import com.zalvono.sylibx.sycertificatemanager.CertificateStorageManager
import com.zalvono.sylibx.sycertificatemanager.ui.CertificateItemDecoration
import com.zalvono.sylibx.sycertificatemanager.ui.presenter.AllCertificatePresenter

/**
 * All trusted certificates, one row each. The certificate of the address the app is logged in to
 * may be removed only when the fragment was created with canRemoveLoginCertificate.
 */
class AllCertificateFragment : AbstractAllCertificateFragment() {
    /**
     * The adapter and its click listener are made with the fragment. The listener reads arguments
     * only at click time, so they must be set beforehand, as newInstance does.
     */
    private val itemAdapter = ArrayObjectAdapter(AllCertificatePresenter().apply {
        setOnItemClickListener(object : AllCertificatePresenter.OnItemClickListener {
            override fun onItemClick(certificateItem: CertificateItem) {
                val loginAddress = arguments?.getString(ARG_LOGIN_ADDRESS) ?: ""
                // Removal is allowed when the flag is set or the item belongs to another address.
                // For example, with login "nas.home" and item "NAS.home", the case-insensitive
                // match leaves canRemove false unless the flag is true.
                val canRemove = arguments?.getBoolean(ARG_CAN_REMOVE_LOGIN_CERTIFICATE) == true ||
                        !certificateItem.userInputAddress.equals(loginAddress, ignoreCase = true)
                showCertificateInfo(certificateItem, canRemove)
            }
        })
    })

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return VerticalGridView(inflater.context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            // ItemBridgeAdapter connects the leanback ArrayObjectAdapter to the RecyclerView-based
            // grid.
            adapter = ItemBridgeAdapter(itemAdapter)
            addItemDecoration(CertificateItemDecoration(inflater.context))
        }
    }

    /** Reloaded on every resume, so a certificate removed from the info screen disappears. */
    override fun onResume() {
        super.onResume()
        // Passing a null diff callback replaces the whole list with the current storage contents.
        itemAdapter.setItems(CertificateStorageManager.getAllCertificates(), null)
    }

    companion object {
        private const val ARG_LOGIN_ADDRESS = "arg_login_address"
        private const val ARG_CAN_REMOVE_LOGIN_CERTIFICATE = "arg_can_remove_login_certificate"

        /**
         * This is the way to create the fragment with the arguments the click listener expects.
         */
        fun newInstance(loginAddress: String, canRemoveLoginCertificate: Boolean): Fragment {
            return AllCertificateFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_LOGIN_ADDRESS, loginAddress)
                    putBoolean(ARG_CAN_REMOVE_LOGIN_CERTIFICATE, canRemoveLoginCertificate)
                }
            }
        }
    }
}
