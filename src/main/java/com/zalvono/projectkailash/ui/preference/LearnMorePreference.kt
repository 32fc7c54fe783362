/*
 * Preference built only from XML attributes; on bind it rewrites its summary TextView with a link
 * and drops the row background. The constructor reads href, a second href and a label resource
 * from the DescriptionPreference styleable. setDescription then combines the summary, the label
 * and the URL from getURLByFlavor.
 */
package com.zalvono.projectkailash.ui.preference

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.util.setUrlSpan

/**
 *  Preference whose summary is a format string: the label resource is inserted
 *  into it and turned into a link to the configured href.
 */
class LearnMorePreference : Preference {

    private val href: String
    private val hrefChina: String
    private val hrefLabel: Int

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        // Attributes are read by position 0, 1 and 2, so the indices follow the order of the
        // DescriptionPreference styleable; absent strings become empty and an absent label becomes
        // 0.
        val a = context.obtainStyledAttributes(attrs, R.styleable.DescriptionPreference)
        href = a.getString(0) ?: ""
        hrefChina = a.getString(1) ?: ""
        hrefLabel = a.getResourceId(2, 0)
        a.recycle()
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)

        val summary = holder.findViewById(android.R.id.summary)
        if (summary is TextView) {
            setDescription(summary)
            holder.itemView.background = null
        }
    }

    private fun setDescription(tv: TextView) {
        // Nothing is changed without a summary, without a label (id 0), or when href is empty and
        // getURLByFlavor gives null.
        val orig = summary?.toString() ?: return
        if (hrefLabel != 0) {
            val clickableText = tv.context.getString(hrefLabel)
            // The summary must hold a format specifier: summary "Read %s" with label "more" gives
            // "Read more", and the link covers "more".
            val fullText = String.format(orig, clickableText)
            val url = getURLByFlavor()
            if (url != null && fullText.indexOf(clickableText) >= 0) {
                tv.setUrlSpan(fullText, clickableText, url)
            }
        }
    }

    private fun getURLByFlavor(): String? {
        return when {
            href.isNotEmpty() -> href
            else -> null
        }
    }
}
