// Stand-in for the maker's app-log library (sylibx.applog.ui.activity.AppLogMainActivity): the log
// settings screen, built in code: switch file logging on or off, see and delete the log files,
// and open the app's own entries (CustomSection). Needs an <activity> entry in the app manifest.
package com.zalvono.sylibx.applog.ui.activity

import android.app.Activity
import android.app.PendingIntent
import android.os.Bundle
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.zalvono.sylibx.applog.core.SyLog
import com.zalvono.sylibx.applog.ui.SyLogUi
import com.zalvono.sylibx.applog.ui.data.CustomSection

class AppLogMainActivity : Activity() {
    private lateinit var filesView: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val pad = (16 * resources.displayMetrics.density).toInt()
        val root = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(pad, pad, pad, pad)
        }
        root.addView(CheckBox(this).apply {
            text = "Write the app log to files"
            isChecked = SyLog.enabled
            setOnCheckedChangeListener { _, checked -> SyLog.enabled = checked; refresh() }
        })
        filesView = TextView(this)
        root.addView(filesView)
        root.addView(Button(this).apply {
            text = "Delete log files"
            setOnClickListener { SyLog.deleteAllLogFiles(); refresh() }
        })
        intent.getBundleExtra(SyLogUi.EXTRA_SECTION)?.let { CustomSection.fromBundle(it) }?.let { section ->
            root.addView(TextView(this).apply { text = section.title; setPadding(0, pad, 0, 0) })
            section.labels.zip(section.intents).forEach { (label, pending) ->
                root.addView(Button(this).apply {
                    text = label
                    setOnClickListener {
                        try {
                            pending.send()
                        } catch (e: PendingIntent.CanceledException) {
                            SyLog.w("custom entry $label is cancelled", e)
                        }
                    }
                })
            }
        }
        setContentView(ScrollView(this).apply { addView(root) })
        refresh()
    }

    private fun refresh() {
        val files = SyLog.getLogFiles()
        filesView.text = if (files.isEmpty()) "No log files" else files.joinToString("\n") { "${it.name}  ${it.length()} B" }
    }
}
