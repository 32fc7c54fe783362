/*
 * Copies every file in the app's thumbnail cache folder and Glide's photo cache into a public
 * Downloads subfolder, gives each a .jpg name, and asks the media scanner to index it.
 * onStartCommand puts the service in the foreground and then starts a single export coroutine on
 * the IO dispatcher through AppScope. Later starts reuse the job that is already running. After
 * copying, the coroutine waits until at least DELAY_SERVICE_STOP has passed since onCreate, then
 * shows a toast and stops the service on the main thread. onDestroy and onTimeout cancel the job.
 */
package com.zalvono.projectkailash.export

import android.app.Service
import android.content.Intent
import android.media.MediaScannerConnection
import android.os.Environment
import android.os.IBinder
import android.content.Context
import android.widget.Toast
import com.bumptech.glide.Glide
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.datasource.ThumbCacheManager
import com.zalvono.projectkailash.datasource.network.AppScope
import com.zalvono.projectkailash.util.NotificationUtils
import com.zalvono.sylibx.syserviceutil.common.ServiceUtils
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ExportService : Service() {
    private var mExportJob: Job? = null
    /**
     * stopSelf(mLastStartId) stops the service only if no newer start request has arrived since.
     */
    private var mLastStartId = 0
    /**
     * Start of the minimum run time counted before the finish toast.
     */
    private var initTime = 0L

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()
        initTime = System.currentTimeMillis()
    }

    override fun onDestroy() {
        mExportJob?.cancel()
        mExportJob = null
        super.onDestroy()
    }

    /**
     * Called by the system when the foreground time limit is reached: it cancels the copy, removes
     * the notification and stops.
     */
    override fun onTimeout(startId: Int, fgsType: Int) {
        super.onTimeout(startId, fgsType)
        mExportJob?.cancel()
        stopForeground(STOP_FOREGROUND_REMOVE)
        stopSelf(mLastStartId)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        mLastStartId = startId
        val builder = NotificationUtils.getExportCacheNotiBuilder(this)
        val notification = builder.build()
        // The export runs only when ServiceUtils.startForeground returns true.
        if (ServiceUtils.startForeground(this, 4, notification, mLastStartId)) {
            doExport()
        }
        return super.onStartCommand(intent, flags, startId)
    }

    private fun doExport() {
        // A non-null job means a copy pass already exists, so a repeated start does not launch a
        // second one.
        if (mExportJob == null) {
            mExportJob = AppScope.launch(Dispatchers.IO) {
                val cacheFolderPath = ThumbCacheManager.getMainCacheFolderPath(this@ExportService)
                val cacheFolder = File(cacheFolderPath)
                val imgFiles: ArrayList<File> = ArrayList()
                val glideCachePath = Glide.getPhotoCacheDir(this@ExportService)

                // A missing folder is skipped, and a null listing from either folder becomes an
                // empty array in findLeafs.
                if (cacheFolder.exists()) {
                    imgFiles.addAll(findLeafs(cacheFolder.listFiles()))
                }
                if (glideCachePath != null && glideCachePath.exists()) {
                    imgFiles.addAll(findLeafs(glideCachePath.listFiles()))
                }

                if (!File(getDestFolderPath(this@ExportService)).exists()) {
                    File(getDestFolderPath(this@ExportService)).mkdirs()
                }
                for (imgFile in imgFiles) {
                    // A failure on one file is swallowed, so the remaining files are still copied.
                    kotlin.runCatching {
                        val oldFile = FileInputStream(imgFile)
                        // Only the name changes and the bytes are copied unchanged. For example,
                        // a.png and a.webp both become a.jpg, and the later copy overwrites the
                        // earlier one.
                        val newFile = File(getDestFolderPath(this@ExportService), imgFile.nameWithoutExtension + ".jpg")
                        val output = FileOutputStream(newFile)
                        // Both streams are closed even when the copy throws.
                        output.use {
                            oldFile.use {
                                oldFile.copyTo(output)
                                MediaScannerConnection.scanFile(this@ExportService, arrayOf(newFile.toString()), null, null)
                            }
                        }
                    }
                }

                // If the export finishes 2000 ms after onCreate, it waits 4000 ms more; if it took
                // 7000 ms, it does not wait.
                var elapsedTime = System.currentTimeMillis() - initTime
                if (elapsedTime < DELAY_SERVICE_STOP) {
                    delay(DELAY_SERVICE_STOP - elapsedTime)
                }

                // The toast must be shown on the main thread, so it and stopSelf run there.
                withContext(Dispatchers.Main) {
                    Toast.makeText(this@ExportService, "Export finished.", Toast.LENGTH_SHORT).show()
                    stopSelf(mLastStartId)
                }
            }
        }
    }

    /**
     * Walks directories depth-first, gathers plain files and skips any file named "journal"; a
     * null array, such as from an unreadable directory, adds nothing.
     */
    private fun findLeafs(array: Array<File>?): Array<File> {
        if (array == null) return emptyArray()
        val target = ArrayList<File>()
        for (file in array) {
            if (file.isDirectory) {
                target.addAll(findLeafs(file.listFiles()))
            } else {
                if (file.name == "journal") continue
                target.add(file)
            }
        }
        return target.toTypedArray()
    }

    companion object {
        private const val DELAY_SERVICE_STOP = 6000L

        /**
         * The path is Downloads/<app_full_name>/ExportedThumbs, used both for mkdirs and for each
         * destination file.
         */
        fun getDestFolderPath(context: Context): String {
            return Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS).absolutePath + "/" +
                    context.resources.getString(R.string.app_full_name) + "/ExportedThumbs"
        }
    }
}
