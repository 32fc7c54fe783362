/*
 * Sends a non-fatal report through CrashlyticsUtil under one tag, naming where an
 * IllegalStateException was caught. No throwable is passed, so Crashlytics records a generated
 * exception, and only while analytics sharing is on.
 */
package com.zalvono.projectkailash.util

/**
 * Reports where the IllegalStateException of issue 1869 is caught.
 */
object LogUtils {
    private const val TAG_ISSUE_1869 = "Issue1869"

    fun logIssue1869WhenGen2Migrate() = logIssue1869("gen2 migration")

    fun logIssue1869WhenUpload(fileName: String?) = logIssue1869("upload of $fileName")

    fun logIssue1869WhenListAll() = logIssue1869("listing all local items")

    fun logIssue1869WhenLocalModified(paths: List<String>) = logIssue1869("local items modified: ${paths.joinToString()}")

    private fun logIssue1869(where: String) =
        CrashlyticsUtil.logException(TAG_ISSUE_1869, "IllegalStateException on $where", null)
}
