/*
 * Reads a media item's metadata through the content resolver with the metadata-extractor library
 * and returns the "Expected File Name Extension" tag description, lowercased, or null when no
 * directory carries that tag.
 */
package com.zalvono.projectkailash.util

import android.content.Context
import android.net.Uri
import com.drew.imaging.ImageMetadataReader
import com.drew.metadata.Tag
import java.util.Locale

object FileTypeUtils {
    /**
     * get media file extension
     */
    fun getExpectedFileExtension(context: Context, uri: String): String? {
        return getExpectedFileExtension(context, Uri.parse(uri))
    }

    fun getExpectedFileExtension(context: Context, uri: Uri): String? {
        val contentResolver = context.contentResolver
        val inputStream = contentResolver.openInputStream(uri)
        val metadata = inputStream.use { ImageMetadataReader.readMetadata(it) }
        val allTags: MutableList<Tag> = ArrayList()
        metadata?.directories?.forEach { dir -> allTags.addAll(dir.tags) }
        // The first matching tag across all directories wins; Locale.ROOT keeps lowercasing
        // independent of the device locale, so "JPG" becomes "jpg".
        return allTags.firstOrNull { it.tagName == "Expected File Name Extension" }?.description?.lowercase(Locale.ROOT)
    }
}
