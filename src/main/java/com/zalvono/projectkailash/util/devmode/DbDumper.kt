/*
 * Writes debug dumps into a "log" folder under the public Downloads directory, in a subfolder
 * named by the app's full-name string. dump() writes a CSV of the personal library when
 * enableHomeService is on and a CSV of the shared library when enableTeamSpace is on. It then zips
 * the ObjectBox folder from the app's files directory into db_dump.zip in the same folder. Each
 * CSV is filled in pages of 5000 rows from imageTableBox, one CRLF-terminated line per row. A file
 * left by an earlier run is deleted first, and a failed delete throws IOException.
 */
package com.zalvono.projectkailash.util.devmode

import android.content.Context
import android.os.Environment
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.datasource.UserSettingsManager
import com.zalvono.projectkailash.datasource.database.ObjectBoxHelper
import com.zalvono.projectkailash.datasource.database.entity.ImageTable
import com.zalvono.projectkailash.datasource.database.entity.ImageTable_
import com.zalvono.projectkailash.util.toHumanReadableMagnitude
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.yield
import org.apache.commons.lang3.StringEscapeUtils
import org.apache.commons.lang3.StringUtils

/**
 * Dump DBs as a csv file to public directory on device.
 *
 * Used for debugging purpose.
 */
@Singleton
class DbDumper @Inject constructor(
    private val objectBoxHelper: ObjectBoxHelper,
    private val userSettingsManager: UserSettingsManager,
) {
    /**
     * Recomputed on every call; FileOutputStream creates no folders, so callers run mkdirs on this
     * path before opening a file in it.
     */
    private fun getDestFolder(context: Context) =
        Environment
            .getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).absolutePath + "/" +
            context.getString(R.string.app_full_name) + "/log"

    companion object {
        private const val DUMP_FILE_NAME_PERSONAL = "personal_db_dump.csv"
        private const val DUMP_FILE_NAME_SHARED = "shared_db_dump.csv"
    }

    /**
     * The steps run in order, so an IOException or a cancellation at a yield in an earlier CSV
     * step means the zip is not written.
     */
    suspend fun dump(context: Context) {
        if (userSettingsManager.enableHomeService) {
            dumpTask(context, false)
        }

        if (userSettingsManager.enableTeamSpace) {
            dumpTask(context, true)
        }

        exportDbFile(context)
    }

    /**
     * inTeamLib picks both the file name and the query filter, so the two CSVs hold disjoint sets
     * of rows.
     */
    private suspend fun dumpTask(context: Context, inTeamLib: Boolean) {
        val destFile =
            File(
                File(getDestFolder(context)),
                if (inTeamLib) {
                    DUMP_FILE_NAME_SHARED
                } else {
                    DUMP_FILE_NAME_PERSONAL
                },
            )

        if (!File(getDestFolder(context)).exists()) {
            File(getDestFolder(context)).mkdirs()
        }

        if (destFile.exists()) {
            if (!destFile.delete()) {
                throw IOException("Failed to delete file: ${destFile.absolutePath}")
            }
        }

        FileOutputStream(destFile).use { fos ->
            val padding = mutableListOf<ImageTable>()

            // Query 5,000 at a time to avoid out of memory
            var offset = 0L

            // With 12,000 matching rows, the pages hold 5000, 5000, 2000 and then 0 rows, and
            // offset goes 0, 5000, 10000, 12000. The empty fourth page ends the loop. An empty
            // table gives one query and an empty file.
            do {
                // Remove data from last round
                padding.clear()

                // Next rows
                padding.addAll(
                    query5000(inTeamLib, offset),
                )

                padding.forEach {
                    writeString(fos, it.toCsv())
                }
                fos.flush()

                // The offset advances by the rows actually returned, so the next page starts right
                // after the last written row in itemId order.
                offset += padding.size

                // allow this coroutine to be cancelled
                yield()
            } while (padding.isNotEmpty())
        }
    }

    /**
     * Rows shared with the user are left out. Ordering by itemId keeps the order the same between
     * pages, so offset paging neither skips nor repeats rows while the box is unchanged.
     */
    private fun query5000(inTeamLib: Boolean, offset: Long): List<ImageTable> {
        return objectBoxHelper.imageTableBox.query(
            ImageTable_.isSharedWithMe.equal(false)
                .and(ImageTable_.inTeamLib.equal(inTeamLib)),
        ).order(ImageTable_.itemId).build()
            .find(offset, 5000L)
    }

    private fun exportDbFile(context: Context) {
        val sourceFolder = File(context.filesDir.toString() + "/objectbox")

        // With no ObjectBox folder, no zip is created and any old db_dump.zip is kept.
        if (!sourceFolder.exists()) return

        if (!File(getDestFolder(context)).exists()) {
            File(getDestFolder(context)).mkdirs()
        }

        val destFile = File(File(getDestFolder(context)), "db_dump.zip")

        if (destFile.exists()) {
            if (!destFile.delete()) {
                throw IOException("Failed to delete file: ${destFile.absolutePath}")
            }
        }

        // use closes the zip stream, which finishes the archive after all entries are written.
        ZipOutputStream(FileOutputStream(destFile)).use { zipOutputStream ->
            addFolderToZip(sourceFolder, "objectbox", zipOutputStream)
        }
    }

    /**
     * Entry names mirror the folder tree under the given prefix, for example objectbox/a/b for
     * file b in subfolder a. Returns without writing anything when the folder can't be listed.
     */
    private fun addFolderToZip(folder: File, parentFolderName: String, zipOutputStream: ZipOutputStream) {
        val files = folder.listFiles() ?: return

        for (file in files) {
            if (file.isDirectory) {
                addFolderToZip(file, "$parentFolderName/${file.name}", zipOutputStream)
            } else {
                FileInputStream(file).use { fileInputStream ->
                    val zipEntryPath = "$parentFolderName/${file.name}"
                    val zipEntry = ZipEntry(zipEntryPath)
                    zipOutputStream.putNextEntry(zipEntry)

                    val buffer = ByteArray(1024)
                    var length: Int
                    // Copies in 1024-byte chunks until read returns -1 at end of file.
                    while ((fileInputStream.read(buffer).also { length = it }) > 0) {
                        zipOutputStream.write(buffer, 0, length)
                    }
                    zipOutputStream.closeEntry()
                }
            }
        }
    }

    /**
     * Kotlin's toByteArray encodes as UTF-8.
     */
    private fun writeString(fos: FileOutputStream, string: String) {
        fos.write(string.toByteArray())
    }

    /**
     * Builds one line of fourteen fields. escapeCsv quotes a value containing a comma, quote or
     * line break, and a null field becomes an empty cell. Orientation is written as
     * "current/original", and size as width x height, such as 1920x1080. Each line ends with CRLF.
     */
    private fun ImageTable.toCsv(): String {
        return StringUtils.join(
            arrayOf(
                itemId,
                mediaStoreId,
                type.name,
                time,
                fileName,
                fileSize.toHumanReadableMagnitude(),
                localPath,
                folder,
                notSyncReason,
                "${this.orientation}/$orientationOriginal",
                "${this.width}x$height",
                duplicateHash,
                thumbVersion,
                isTopPick,
            ).map { StringEscapeUtils.escapeCsv(it?.toString()) }.toTypedArray(),
            ",",
        ) + "\r\n"
    }
}
