/*
 * Gives Glide requests a cache signature for local content URIs, so a local item whose version
 * changes gets a new cache key, while remote loads go through with no signature. The key comes
 * from a caller-supplied version when there is one, otherwise from a MediaStore query of the
 * item's modification column. Each key is memoised in keyCache by URI string until purgeKey or
 * purgeKeys removes it.
 */
package com.zalvono.projectkailash.ui

import android.content.ContentResolver
import android.content.ContentUris
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.MediaStore
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.Key
import com.bumptech.glide.signature.ObjectKey
import com.zalvono.projectkailash.util.toUriOrNull
import com.zalvono.sylibx.syserviceutil.common.SdkChecker

object GlideSignatureTools {

    /**
     * Plain HashMap with no locking, keyed by the URI string exactly as passed in; entries stay
     * until purged, even if the item later changes.
     */
    private val keyCache = hashMapOf<String, Key>()

    fun <T> RequestBuilder<T>.loadWithSignature(
        context: Context,
        uriStr: String,
        isRemote: Boolean = false
    ) : RequestBuilder<T> {
        return loadWithSignature(context, uriStr, null, isRemote)
    }

    fun <T> RequestBuilder<T>.loadWithSignature(
        context: Context,
        uriStr: String,
        localVersionKey: Long?,
        isRemote: Boolean = false
    ) : RequestBuilder<T> {
        if (isRemote) {
            return load(uriStr)
        }
        return load(uriStr)
            .signature(getLocalCacheKey(context, uriStr, localVersionKey))
    }

    fun getLocalCacheKey(context: Context, strUri: String, localVersionKey: Long? = null): Key {
        val uri = strUri.toUriOrNull() ?: return ObjectKey(strUri)
        if (uri.scheme != ContentResolver.SCHEME_CONTENT) {
            // not local content
            return ObjectKey(strUri)
        }
        // A nonzero version supplied by the caller is used directly and is never cached; 0 counts
        // as absent.
        if (localVersionKey != null && localVersionKey != 0L) {
            return ObjectKey(localVersionKey)
        }
        return keyCache[strUri] ?: let {
            try {
                context.contentResolver
                    .queryLocalVersionKey(uri)
                    ?.let {
                        "${ContentUris.parseId(uri)}/$it"
                    }
                    ?.let {
                        ObjectKey(it)
                    }
                    ?: ObjectKey(strUri)
            } catch (t: Throwable) {
                // fall back to the uri string when the query fails
                ObjectKey(strUri)
            }
        }.also {
            // Fallback keys are cached as well, so a failed query is not retried until the URI is
            // purged.
            keyCache[strUri] = it
        }
    }

    fun purgeKey(uri: String?) {
        uri?.let {
            keyCache.remove(it)
        }
    }

    fun purgeKeys(uris: List<Uri>) {
        uris.forEach {
            keyCache.remove(it.toString())
        }
    }

    fun ContentResolver.queryLocalVersionKey(uri: Uri): Long? {
        return query(
            uri,
            arrayOf(getKeyColumnName()),
            null,
            null,
            null
        )?.use {
            if (it.moveToFirst()) {
                // Only the first row is read; a null cursor or an empty result gives null.
                it.getKeyColumnOrThrow()
            } else {
                null
            }
        }
    }

    fun Cursor.getKeyColumnOrThrow(): Long {
        return getLong(getColumnIndexOrThrow(getKeyColumnName()))
    }

    fun getKeyColumnName(): String {
        // When SdkChecker.isSdk30() is true, GENERATION_MODIFIED is read, otherwise DATE_MODIFIED.
        return if (SdkChecker.isSdk30()) {
            MediaStore.MediaColumns.GENERATION_MODIFIED
        } else {
            MediaStore.MediaColumns.DATE_MODIFIED
        }
    }
}
