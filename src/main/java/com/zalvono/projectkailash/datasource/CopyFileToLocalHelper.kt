package com.zalvono.projectkailash.datasource

import android.content.Context
import android.net.Uri
import com.zalvono.projectkailash.upload.UploadUtil
import com.zalvono.sylib.util.IOUtils
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream

object CopyFileToLocalHelper {
    fun copyFileToLocal(context: Context, uri: Uri): Uri? {
        val context = context.applicationContext
        // Each call gets its own new directory under the cache dir, so copies with the same file
        // name never overwrite each other.
        val dir = createUniqueCacheDir(context)
        // Only the last path segment is kept, so a name containing slashes cannot point into
        // another directory.
        val fileName =
            File(UploadUtil.getOriginalFileName(context, uri)).name
        val dstFile = File(dir, fileName)
        // Names such as ".." resolve outside dir; such a uri is not copied and null is returned.
        if (dstFile.canonicalFile.parentFile != dir.canonicalFile) {
            return null
        }
        if (!copyImageByContentResolver(context, uri, dstFile.absolutePath)) {
            return null
        }
        return Uri.fromFile(dstFile)
    }

    private fun createUniqueCacheDir(context: Context): File {
        val cacheDir = context.cacheDir
        val baseName = System.currentTimeMillis().toString()
        var baseDir = File(cacheDir, baseName)
        // append a counter until the directory name is not taken yet
        var index = 2
        while (baseDir.exists()) {
            // For example, if "1000" is taken, "1000-2" and then "1000-3" are tried.
            baseDir = File(cacheDir, baseName + "-" + index++)
        }
        baseDir.mkdirs()
        return baseDir
    }

    /**
     * Copies the content behind a ContentResolver uri to a local file.
     *
     * @param context    any context; its application context is used
     * @param srcUri     a Uri readable through the ContentResolver
     * @param destPath   file path to copy the data to
     * @return true if the copy succeeded
     */
    fun copyImageByContentResolver(context: Context, srcUri: Uri, destPath: String): Boolean {
        val context = context.applicationContext
        val contentResolver = context.contentResolver
        var inputStream: InputStream? = null
        var outputStream: FileOutputStream? = null
        var succeeded = false
        try {
            inputStream = contentResolver.openInputStream(srcUri)
            val out = File(destPath)
            if (!out.exists()) {
                out.createNewFile()
            }
            // append=false truncates any existing file before copying.
            outputStream = FileOutputStream(out, false)
            inputStream?.copyTo(outputStream)
            succeeded = true
        } catch (e: Exception) {
            // failure is reported through the return value
        } finally {
            IOUtils.closeSilently(inputStream)
            IOUtils.closeSilently(outputStream)
        }
        return succeeded
    }
}
