/*
 * Reports thumbnail failures as one of three fixed kinds, built by factory methods. Two of the
 * kinds set needSetBroken. The kind is recognized later by comparing the message text, and the two
 * message builders add the task's source type and file details for the app log and for
 * Crashlytics.
 */
package com.zalvono.projectkailash.upload.thumbnail

import com.zalvono.projectkailash.thumbcontributor.ThumbContributionTask

/**
 * The constructor is private, so the message is always one of the three constants below.
 */
class ThumbGenerationException private constructor(
    message: String,
    val needSetBroken: Boolean = false
) : Exception(message) {

    fun generateAppLogMsg(task: ThumbContributionTask): String {
        val str = StringBuffer("ThumbContributor: $message")
        appendConversionInfo(str, task)
        task.fileName?.let {
            str.append(" FileName: $it")
        }
        return str.toString()
    }

    /**
     * Only the extension is appended here, not the file name; substringAfterLast returns the whole
     * name when it has no dot.
     */
    fun generateCrashlyticsNonFatalMsg(task: ThumbContributionTask): String {
        val str = StringBuffer(message.toString())
        appendConversionInfo(str, task)
        task.fileName?.let {
            str.append(" Ext: ${it.substringAfterLast(".")}")
        }
        return str.toString()
    }

    private fun appendConversionInfo(str: StringBuffer, task: ThumbContributionTask) {
        when {
            task.isVideo -> str.append(" Src type: video. Conversion type: thumb.")
            else -> str.append(" Src type: photo.")
        }
    }

    companion object {
        private const val ERROR_NO_SRC_FILE = "No source file found."
        private const val ERROR_NO_BITMAP = "No bitmap, set thumbStat to broken."
        private const val ERROR_CONVERSION = "Jpeg conversion failed, set thumbStat to broken."

        fun noSrcFile(): ThumbGenerationException {
            return ThumbGenerationException(
                message = ERROR_NO_SRC_FILE
            )
        }

        fun noBitmap(): ThumbGenerationException {
            return ThumbGenerationException(
                message = ERROR_NO_BITMAP,
                needSetBroken = true
            )
        }

        fun conversionFailed(): ThumbGenerationException {
            return ThumbGenerationException(
                message = ERROR_CONVERSION,
                needSetBroken = true
            )
        }

        /**
         * These kind checks work only because each factory uses a distinct constant and nothing
         * else can set the message.
         */
        val ThumbGenerationException.isNoSrcFile get() = message == ERROR_NO_SRC_FILE
        val ThumbGenerationException.isNoBitmap get() = message == ERROR_NO_BITMAP
        val ThumbGenerationException.isConversionFailed get() = message == ERROR_CONVERSION
    }
}
