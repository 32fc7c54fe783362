/*
 * Injects itself, then picks its start screen from the intent: either the library's list fragment,
 * or a single details dialog. The list fragment reports a picked entry through
 * onShowCertificateInfo, which opens the same dialog in list mode. Removing a certificate goes
 * through CertificateStorageManager. In list mode the list is then rebuilt. In single mode,
 * closing the dialog in any way finishes the activity.
 */
package com.zalvono.projectkailash.ui.main

import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.databinding.ActivityDetailsBinding
import com.zalvono.projectkailash.datasource.network.ConnectionManager
import com.zalvono.sylibx.sycertificatemanager.CertificateItem
import com.zalvono.sylibx.sycertificatemanager.CertificateStorageManager
import com.zalvono.sylibx.sycertificatemanager.ui.fragment.AbstractAllCertificateFragment
import com.zalvono.sylibx.sycertificatemanager.ui.fragment.AllCertificateFragment
import com.zalvono.sylibx.sycertificatemanager.util.TimeUtil
import dagger.android.AndroidInjection
import javax.inject.Inject

/**
 * The certificates the user trusted: a list, and the details of one certificate, from which it
 * can be removed. Opened from the certificate prompt and from the settings; started with
 * [EXTRA_SHOW_SINGLE_CERTIFICATE_INFO] it shows the details of the certificate it was given.
 */
class CertificateManageActivity : AppCompatActivity(), AbstractAllCertificateFragment.CallBack {

    @Inject
    lateinit var connectionManager: ConnectionManager

    private lateinit var binding: ActivityDetailsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection comes before super.onCreate, so connectionManager is set before any fragment
        // restored by the superclass runs.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        binding = ActivityDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setTitle(R.string.str_android_certificate_manage_title)

        // This is null when the extra is missing, so a single-mode intent without an item falls
        // through to the list.
        val singleItem = intent.getBundleExtra(EXTRA_CERTIFICATE_ITEM)?.let { CertificateItem.fromBundle(it) }
        // Both the flag and a parsed item are needed for single mode. The flag alone opens the
        // list instead.
        if (intent.getBooleanExtra(EXTRA_SHOW_SINGLE_CERTIFICATE_INFO, false) && singleItem != null) {
            showCertificateInfo(singleItem, intent.getBooleanExtra(EXTRA_CAN_REMOVE, false), finishOnClose = true)
        } else if (savedInstanceState == null) {
            showCertificateList()
        }
    }

    /**
     * replace, not add, so rebuilding after a removal swaps the stale list for a fresh one instead
     * of stacking a second copy.
     */
    private fun showCertificateList() {
        // The certificate of the address signed in to stays, or the session would lose its trust.
        supportFragmentManager.beginTransaction()
            .replace(binding.detailsFragment.id, AllCertificateFragment.newInstance(connectionManager.loginAddress, false))
            .commit()
    }

    override fun onShowCertificateInfo(certificateItem: CertificateItem, canRemove: Boolean) {
        showCertificateInfo(certificateItem, canRemove, finishOnClose = false)
    }

    /**
     * The message is the name, then the address, then an optional expiry line, then the
     * fingerprint after a blank line. A missing name or address leaves an empty line in its place.
     */
    private fun showCertificateInfo(item: CertificateItem, canRemove: Boolean, finishOnClose: Boolean) {
        val message = buildString {
            append(item.commonName ?: "")
            append('\n').append(item.userInputAddress ?: "")
            item.expireAt?.let {
                append('\n').append(getString(R.string.str_certificate_expire)).append(": ").append(TimeUtil.getExpireDateTime(it))
            }
            item.fingerprint?.let { append("\n\n").append(it) }
        }
        AlertDialog.Builder(this)
            .setTitle(R.string.str_android_certificate_manage_title)
            .setMessage(message)
            .setPositiveButton(R.string.str_close, null)
            .apply {
                // The remove button exists only when the caller allowed removal. Otherwise the
                // dialog only has Close.
                if (canRemove) {
                    setNegativeButton(R.string.str_remove) { _, _ ->
                        CertificateStorageManager.removeCertificate(item)
                        // In single mode the dismiss listener finishes the activity anyway, so
                        // only list mode rebuilds the list to drop the removed entry.
                        if (!finishOnClose) showCertificateList()
                    }
                }
            }
            .setOnDismissListener { if (finishOnClose) finish() }
            .show()
    }

    companion object {
        /**
         * Holds a Bundle that is read back with CertificateItem.fromBundle.
         */
        const val EXTRA_CERTIFICATE_ITEM = "args_certificate_item"
        const val EXTRA_SHOW_SINGLE_CERTIFICATE_INFO = "show_single_certificate_info"
        const val EXTRA_CAN_REMOVE = "args_can_remove"
    }
}
