/*
 * Keeps a checkbox row in step with the stored analytics-sharing setting. The initial state is
 * read from storage at construction. Every toggle of the row's ToggleImageView writes the setting
 * and switches Firebase analytics collection on or off. Each bind also fills the title with the
 * app's full name and turns the privacy-statement words in the summary into a link.
 */
package com.zalvono.projectkailash.ui.preference

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.preference.CheckBoxPreference
import androidx.preference.PreferenceViewHolder
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.util.ShareAnalyticUtils
import com.zalvono.projectkailash.util.firebase.FirebaseAnalyticsUtil
import com.zalvono.projectkailash.util.setUrlSpan
import com.zalvono.projectkailash.widget.ToggleImageView

/**
 * Preference that lets the user enable or disable sharing analytics.
 *
 */
class ShareAnalyticsPreference(
    context: Context,
    attrs: AttributeSet
) : CheckBoxPreference(context, attrs), ToggleImageView.OnCheckedChangeListener {

    init {
        // Starts from the saved choice, so the row matches storage before any bind.
        isChecked = ShareAnalyticUtils.isEnableShareAnalytics(context)
    }

    /**
     * Persists the choice first, then applies it to Firebase collection, so the two stay the same.
     */
    override fun onCheckedChanged(buttonView: ToggleImageView, isChecked: Boolean) {
        ShareAnalyticUtils.setEnableShareAnalytics(context, isChecked)
        FirebaseAnalyticsUtil(context).setAnalyticsCollectionEnabled(isChecked)
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)

        // The layout's checkbox id must hold a ToggleImageView, or this cast throws.
        val checkBox = holder.findViewById(android.R.id.checkbox) as ToggleImageView
        // Reattached on every bind, because bound views can be recycled between preferences.
        checkBox.setOnCheckedChangeListener(this)

        val privacyStatement = context.getString(R.string.privacy_statement)
        // The description's placeholder is filled with the privacy statement text. The same text
        // is later passed to setUrlSpan so that substring becomes the link.
        val tempString = String.format(context.getString(R.string.share_analytics_desc), privacyStatement)

        // set up title
        val titleView = holder.findViewById(android.R.id.title) as TextView
        titleView.apply {
            visibility = View.VISIBLE
            // Qualified with the preference, because inside apply `this` is the TextView.
            text = String.format(
                this@ShareAnalyticsPreference.context.getString(R.string.share_analytics),
                this@ShareAnalyticsPreference.context.getString(R.string.app_full_name)
            )
        }

        // set up summary with a link to the privacy statement
        val summaryView = holder.findViewById(android.R.id.summary) as TextView
        summaryView.apply {
            // Forced visible even if the summary would otherwise be hidden.
            visibility = View.VISIBLE
            setUrlSpan(this, tempString, privacyStatement,
                       "https://www.vendor.example/company/legal/privacy")
        }
    }
}
