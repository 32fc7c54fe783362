/*
 * Shows the installed app's version in one text view as the version label, the version name and a
 * zero-padded version code. setVersion looks up the package info for the view's context and
 * formats it. It then prefixes the localized label.
 */
package com.zalvono.projectkailash.ui.settings.fragments

import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.pm.PackageInfoCompat
import androidx.fragment.app.Fragment
import com.zalvono.projectkailash.databinding.FragmentVersionBinding
import com.zalvono.string.R
import java.util.Locale

class VersionFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = FragmentVersionBinding.inflate(layoutInflater)
        setVersion(binding.version)
        return binding.root
    }

    private fun setVersion(textView: TextView) {
        // Stays null when the lookup fails, so `%s` in the final format prints "null" after the
        // label.
        var version: String? = null
        try {
            val pm = textView.context.packageManager
            val pi = pm?.getPackageInfo(
                textView.context.packageName ?: "com.zalvono.projectkailash",
                0
            )
            if (pi != null) {
                // For version name "2.1" and version code 7 this gives "2.1-007". `%03d` pads to
                // at least three digits but does not cut longer codes, so 1234 gives "2.1-1234".
                version = String.format(
                    Locale.getDefault(), "%s-%03d",
                    pi.versionName, PackageInfoCompat.getLongVersionCode(pi)
                )
            }
        } catch (ignore: PackageManager.NameNotFoundException) {
        }

        // The result looks like "<label> 2.1-007", with the label taken from the shared string
        // resources.
        version = String.format("%s %s", getString(R.string.version), version)
        textView.text = version
    }
}
