/*
 * Preference that, from any constructor, sets a fixed title and an intent viewing the privacy
 * statement link. A click then opens that page through whatever app handles the view action,
 * unless a click listener consumes the click.
 */
package com.zalvono.projectkailash.ui.preference

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import androidx.preference.Preference
import com.zalvono.projectkailash.R

class PrivacyStatementPreference : Preference {
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        init()
    }
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }
    constructor(context: Context) : super(context) {
        init()
    }

    private fun init() {
        intent = Intent(Intent.ACTION_VIEW, Uri.parse(PRIVACY_STATEMENT_LINK))
        // This runs after super, so this title replaces any title given in XML.
        setTitle(R.string.str_privacy_policy)
    }

    companion object {
        const val PRIVACY_STATEMENT_LINK = "https://www.vendor.example/company/legal/privacy"
    }
}
