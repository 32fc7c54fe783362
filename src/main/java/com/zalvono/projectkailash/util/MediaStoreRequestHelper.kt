/*
 * Builds MediaStore delete or trash-toggle PendingIntents even when some URIs are stale. If
 * MediaStore throws an IllegalArgumentException naming one URI, that URI is dropped and the
 * request retried. The result reports which URIs the final request covers.
 */
package com.zalvono.projectkailash.util

import android.app.PendingIntent
import android.content.ContentResolver
import android.net.Uri
import android.provider.MediaStore

object MediaStoreRequestHelper {

    /**
     * Group 1 captures the run of non-whitespace after the prefix, which extractInvalidUri parses
     * back into a Uri.
     */
    private val invalidUriPattern = Regex("Invalid Uri: (\\S+)")

    fun createDeleteRequest(contentResolver: ContentResolver, uris: List<Uri>): RequestResult {
        return createRequestFilteringInvalidUris(uris) { filteredUris ->
            MediaStore.createDeleteRequest(contentResolver, filteredUris)
        }
    }

    fun createTrashRequest(
        contentResolver: ContentResolver,
        uris: List<Uri>,
        value: Boolean,
    ): RequestResult {
        // value goes straight to MediaStore: true moves the URIs to trash, false restores them.
        return createRequestFilteringInvalidUris(uris) { filteredUris ->
            MediaStore.createTrashRequest(contentResolver, filteredUris, value)
        }
    }

    private fun createRequestFilteringInvalidUris(
        uris: List<Uri>,
        createRequest: (List<Uri>) -> PendingIntent,
    ): RequestResult {
        var filteredUris = uris
        // Each pass either returns or removes at least one URI, so there are at most uris.size
        // attempts. For example, with three URIs and the second reported invalid, the second pass
        // returns Success with the other two.
        while (filteredUris.isNotEmpty()) {
            try {
                val pendingIntent = createRequest(filteredUris)
                return RequestResult.Success(pendingIntent, filteredUris)
            } catch (throwable: IllegalArgumentException) {
                val invalidUri = extractInvalidUri(throwable) ?: return RequestResult.Failed(
                    throwable,
                    filteredUris,
                )
                val newFilteredUris = filteredUris.filterNot { it == invalidUri }
                // A reported URI not found in the list (compared by equals) would repeat the same
                // call forever, so it counts as failure.
                if (newFilteredUris.size == filteredUris.size) {
                    return RequestResult.Failed(throwable, filteredUris)
                }
                filteredUris = newFilteredUris
            }
        }
        // Reached for empty input or once every URI is removed; the list is then empty.
        return RequestResult.Empty(filteredUris)
    }

    private fun extractInvalidUri(throwable: IllegalArgumentException): Uri? {
        return invalidUriPattern
            .find(throwable.message.orEmpty())
            ?.groupValues
            ?.getOrNull(1)
            ?.let { Uri.parse(it) }
    }

    sealed class RequestResult {
        data class Success(
            val pendingIntent: PendingIntent,
            val requestedUris: List<Uri>,
        ) : RequestResult()

        data class Failed(
            val throwable: Throwable,
            val filteredUris: List<Uri>,
        ) : RequestResult()

        data class Empty(val filteredUris: List<Uri>) : RequestResult()
    }
}
