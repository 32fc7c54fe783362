// Stand-in for the maker's app-log library (sylibx.applog.core.SyLog): every line goes to logcat
// under the app's name; while file logging is enabled (log settings screen, kept in
// SharedPreferences) lines are also appended to rolling files in the app's files/applog folder.
package com.zalvono.sylibx.applog.core

import android.content.Context
import android.util.Log
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object SyLog {
    private const val PREFS = "sy_app_log"
    private const val KEY_ENABLED = "enabled"
    private const val MAX_FILE_BYTES = 1L shl 20
    private const val MAX_FILES = 5

    private var appContext: Context? = null
    private var tag = "SyLog"
    private var logDir: File? = null
    private val timeFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US)

    @Volatile
    var enabled: Boolean = false
        set(value) {
            field = value
            appContext?.getSharedPreferences(PREFS, Context.MODE_PRIVATE)?.edit()?.putBoolean(KEY_ENABLED, value)?.apply()
        }

    @JvmStatic
    fun init(context: Context, appName: String) {
        val app = context.applicationContext ?: context
        appContext = app
        tag = appName
        logDir = File(app.filesDir, "applog")
        enabled = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_ENABLED, false)
    }

    @JvmStatic @JvmOverloads
    fun v(msg: String, tr: Throwable? = null) = log(Log.VERBOSE, 'V', msg, tr)

    @JvmStatic @JvmOverloads
    fun d(msg: String, tr: Throwable? = null) = log(Log.DEBUG, 'D', msg, tr)

    @JvmStatic @JvmOverloads
    fun i(msg: String, tr: Throwable? = null) = log(Log.INFO, 'I', msg, tr)

    @JvmStatic @JvmOverloads
    fun w(msg: String, tr: Throwable? = null) = log(Log.WARN, 'W', msg, tr)

    @JvmStatic @JvmOverloads
    fun e(msg: String, tr: Throwable? = null) = log(Log.ERROR, 'E', msg, tr)

    /** Current file first. */
    @Synchronized
    fun getLogFiles(): List<File> = (0 until MAX_FILES).mapNotNull { fileAt(it) }.filter { it.exists() }

    @JvmStatic
    @Synchronized
    fun deleteAllLogFiles() {
        logDir?.listFiles()?.forEach { it.delete() }
    }

    private fun fileAt(index: Int): File? {
        val name = tag.replace(Regex("[^A-Za-z0-9._-]"), "_")
        return logDir?.let { File(it, if (index == 0) "$name.log" else "$name.$index.log") }
    }

    private fun log(priority: Int, level: Char, msg: String, tr: Throwable?) {
        val text = if (tr == null) msg else msg + "\n" + Log.getStackTraceString(tr)
        Log.println(priority, tag, text)
        if (enabled) write(level, text)
    }

    @Synchronized
    private fun write(level: Char, text: String) {
        val file = fileAt(0) ?: return
        val line = "${timeFormat.format(Date())} $level/${Thread.currentThread().name}: $text\n"
        try {
            file.parentFile?.mkdirs()
            if (file.length() + line.length > MAX_FILE_BYTES) {
                fileAt(MAX_FILES - 1)?.delete()
                for (i in MAX_FILES - 2 downTo 0) fileAt(i)?.renameTo(fileAt(i + 1)!!)
            }
            file.appendText(line)
        } catch (e: IOException) {
            Log.w(tag, "cannot write the log file", e)
        }
    }
}
