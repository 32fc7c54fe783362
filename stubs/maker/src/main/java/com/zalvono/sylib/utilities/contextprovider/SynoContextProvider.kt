// Stand-in for the maker's utility library (sylib.utilities.contextprovider.SynoContextProvider):
// a ContentProvider that only captures the application context when the app starts, so code
// without a context can reach it. Needs a <provider> entry in the app manifest.
package com.zalvono.sylib.utilities.contextprovider

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri

class SynoContextProvider : ContentProvider() {
    override fun onCreate(): Boolean {
        appContext = context?.applicationContext ?: context
        return true
    }

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor? = null
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?) = 0

    companion object {
        @Volatile
        private var appContext: Context? = null

        @JvmStatic
        fun getOrNull(): Context? = appContext
    }
}
