// Stand-in for the maker's app-log library (sylibx.applog.ui.data.CustomSection): extra entries
// the app adds to the log settings screen, each one a label and the PendingIntent it sends.
package com.zalvono.sylibx.applog.ui.data

import android.app.PendingIntent
import android.os.Bundle

class CustomSection(val title: String) {
    val labels = ArrayList<String>()
    val intents = ArrayList<PendingIntent>()

    fun add(label: String, intent: PendingIntent) {
        labels += label
        intents += intent
    }

    fun toBundle() = Bundle().apply {
        putString("title", title)
        putStringArrayList("labels", labels)
        putParcelableArrayList("intents", intents)
    }

    companion object {
        @Suppress("DEPRECATION")
        fun fromBundle(bundle: Bundle) = CustomSection(bundle.getString("title").orEmpty()).apply {
            val l = bundle.getStringArrayList("labels").orEmpty()
            val i = bundle.getParcelableArrayList<PendingIntent>("intents").orEmpty()
            l.zip(i).forEach { (label, intent) -> add(label, intent) }
        }
    }
}
