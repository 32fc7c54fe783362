/*
 * Base for one migration step: a progress message LiveData starting at the upgrading string, which
 * subclasses may update from doMigrate.
 */
package com.zalvono.projectkailash.migrate

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.zalvono.projectkailash.R

abstract class AbsMigrateManager (val ctx: Context) {
    protected val defaultMessage = ctx.getString(R.string.str_db_upgrading)
    protected val mMessageLiveData = MutableLiveData(defaultMessage)
    val messageLiveData: LiveData<String>
        get() = mMessageLiveData

    abstract suspend fun doMigrate()
}
