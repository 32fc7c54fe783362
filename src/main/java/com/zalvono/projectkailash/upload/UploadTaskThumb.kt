/*
 * Keeps one JPEG thumbnail per upload source in a cache subfolder, named by the MD5 of the source
 * URI string so that each source maps to a fixed file. saveThumb decodes the source through
 * ThumbnailUtil and overwrites that file, while deleteThumb and deleteAllThumbs remove one file or
 * every file. The folder is created when the singleton is built, and getUploadTaskThumbPath
 * returns the path for a URI whether or not the file exists yet.
 */
package com.zalvono.projectkailash.upload

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Log
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.upload.datasource.entity.UploadQueueTable
import com.zalvono.projectkailash.upload.thumbnail.ThumbnailUtil
import com.zalvono.projectkailash.util.CacheUtils
import com.zalvono.syphotobackup.util.MD5Utils
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.security.NoSuchAlgorithmException
import java.util.concurrent.ExecutionException
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class UploadTaskThumb @Inject constructor(
    private var context : Context
) {

    /**
     * The cache root plus the folder name, for example root/uploadTaskThumb, fixed for the life of
     * the instance.
     */
    private val uploadTaskThumbFolderPath: String = (CacheUtils.getRootDir(context).path
            + File.separator + UPLOAD_TASK_THUMB_FOLDER_NAME)
    /**
     * The target thumbnail edge in pixels, read from a dimension resource so that it follows
     * screen density.
     */
    private val thumbSize: Int = context.resources.getDimensionPixelSize(R.dimen.upload_item_thumb_size)

    init {
        val thumbFolder = File(uploadTaskThumbFolderPath)
        if (!thumbFolder.exists()) {
            // mkdir creates only the last path segment, so this depends on the cache root already
            // existing.
            thumbFolder.mkdir()
        }
    }

    fun getUploadTaskThumbPath(uriString: String): String {
        return getUploadTaskThumbFile(uriString).absolutePath
    }

    private fun getUploadTaskThumbFile(uriString: String): File {
        return File(uploadTaskThumbFolderPath, getUploadTaskThumbFilename(uriString))
    }

    private fun getUploadTaskThumbFilename(uriString: String): String {
        return try {
            // Hashing turns any URI into a fixed-length filename; if MD5 is unavailable, the raw
            // URI string becomes the name.
            MD5Utils.getMD5Code(uriString)
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
            uriString
        }
    }

    @Throws(InterruptedException::class, ExecutionException::class)
    fun saveThumb(task: UploadQueueTable) {
        try {
            val thumbBitmap = getThumbBitmap(task.srcUri)

            if (thumbBitmap != null) {
                val thumbUri = Uri.parse(task.srcUri).toString()
                val thumbFile = getUploadTaskThumbFile(thumbUri)

                Log.d(LOG_TAG, " saveThumb: " + thumbFile.absolutePath)
                if (thumbFile.exists()) {
                    thumbFile.delete()
                }
                thumbFile.createNewFile()

                // use closes the stream even if compress throws; the quality of 90 is on JPEG's
                // 0–100 scale.
                BufferedOutputStream(FileOutputStream(thumbFile)).use { thumbOut ->
                    thumbBitmap.compress(Bitmap.CompressFormat.JPEG, THUMBNAIL_QUALITY, thumbOut)
                    thumbOut.flush()
                }
            }
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: OutOfMemoryError) {
            // An out-of-memory error while decoding or compressing is swallowed after a GC
            // request, so the task gets no new thumbnail.
            System.gc()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    @Throws(FileNotFoundException::class, InterruptedException::class, ExecutionException::class)
    private fun getThumbBitmap(srcPath: String): Bitmap? {
        val bitmap: Bitmap?

        val bitmapTest = ThumbnailUtil.getBitmapFromBitmapFactory(context, srcPath)
        if (bitmapTest != null) {
            val options = BitmapFactory.Options().apply {
                // The first decode only picks inSampleSize against thumbSize in both directions; a
                // factor of 4, for example, makes the second decode a quarter of each dimension.
                inSampleSize = ThumbnailUtil.getScaleFactor(bitmapTest, thumbSize, thumbSize)
                inJustDecodeBounds = false
            }

            bitmap = ThumbnailUtil.getBitmapFromBitmapFactory(context, srcPath, options)
        } else {
            // When the BitmapFactory path yields nothing, Glide loads the source at thumbSize; if
            // this is also null, saveThumb writes nothing.
            bitmap = ThumbnailUtil.getBitmapFromGlide(context, srcPath, thumbSize)
        }

        return bitmap
    }


    fun deleteThumb(task: UploadQueueTable) {
        val thumbFile = getUploadTaskThumbFile(task.srcUri)
        if (thumbFile.exists()) {
            thumbFile.delete()
        }
    }

    fun deleteAllThumbs() {
        val thumbFolder = File(uploadTaskThumbFolderPath)

        if (thumbFolder.isDirectory) {
            // list() returns null on an I/O error, which is treated as an empty folder; only
            // direct children are deleted, and the folder remains.
            val children = thumbFolder.list() ?: arrayOf()

            for (child in children) {
                val file = File(thumbFolder, child)
                file.delete()
            }
        }
    }

    companion object {
        private val LOG_TAG = UploadTaskThumb::class.java.simpleName
        private const val THUMBNAIL_QUALITY = 90
        private const val UPLOAD_TASK_THUMB_FOLDER_NAME = "uploadTaskThumb"
    }
}
