/*
 * Extension helpers that read MediaStore columns by name from a Cursor, in two styles: the OrThrow
 * readers throw when the column is missing, while the OrNull readers turn a null cursor, a missing
 * column, an SQL NULL or any thrown error into null.
 */
package com.zalvono.symediawatcher.common

import android.database.Cursor
import android.os.Build
import android.provider.MediaStore
import androidx.annotation.RequiresApi

val Cursor.sizeColumnOrThrow: Long
    get() = getLong(getColumnIndexOrThrow(MediaStore.MediaColumns.SIZE))

/**
 * IS_TRASHED is read as an Int flag rather than a Boolean, and the column only exists from API 30.
 */
@get:RequiresApi(Build.VERSION_CODES.R)
val Cursor.isTrashedColumnOrThrow: Int
    get() = getInt(getColumnIndexOrThrow(MediaStore.MediaColumns.IS_TRASHED))

@RequiresApi(Build.VERSION_CODES.Q)
fun Cursor.getVolNameColumnOrThrow(): String {
    return getString(getColumnIndexOrThrow(MediaStore.MediaColumns.VOLUME_NAME))
}

@RequiresApi(Build.VERSION_CODES.R)
fun Cursor.getRelativePathColumnOrThrow(): String {
    return getString(getColumnIndexOrThrow(MediaStore.MediaColumns.RELATIVE_PATH))
}

fun Cursor?.getStringWithNameOrNull(name: String): String? {
    if (this == null) {
        return null
    }
    // Catching Throwable also covers the IllegalArgumentException from a missing column, so
    // callers cannot tell a missing column from a null value.
    return try {
        val index = getColumnIndexOrThrow(name)
        if (this.isNull(index)) {
            null
        } else {
            this.getString(index)
        }
    } catch (e: Throwable) {
        null
    }
}

fun Cursor?.getLongWithNameOrNull(name: String): Long? {
    if (this == null) {
        return null
    }
    return try {
        val index = getColumnIndexOrThrow(name)
        if (this.isNull(index)) {
            null
        } else {
            this.getLong(index)
        }
    } catch (e: Throwable) {
        null
    }
}
