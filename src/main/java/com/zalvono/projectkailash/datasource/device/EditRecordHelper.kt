/*
 * Records edits this app makes to files, keyed by local URI and stamped in whole epoch seconds, in
 * a separate ObjectBox store. insertEditRecord stamps the current time. isModifiedByMe compares an
 * image's mTime with the stored stamps for its URI, matching case-insensitively. On a match it
 * deletes that record and every older one for the URI, so each stamp answers true at most once.
 */
package com.zalvono.projectkailash.datasource.device

import com.zalvono.projectkailash.datasource.database.BoxStoreHelper
import com.zalvono.projectkailash.datasource.database.entity.EditRecordTable
import com.zalvono.projectkailash.datasource.database.entity.EditRecordTable_
import com.zalvono.projectkailash.datasource.database.entity.ImageTable
import io.objectbox.query.QueryBuilder
import javax.inject.Inject
import javax.inject.Named
import javax.inject.Singleton

@Singleton
class EditRecordHelper @Inject constructor(
    @Named("Edit_Record.db") private val boxStoreHelper: BoxStoreHelper,
) {

    private val editRecordBox
        get() = boxStoreHelper.getBoxStore().boxFor(EditRecordTable::class.java)

    /**
     * Integer division truncates milliseconds, for example 5999 ms gives 5 seconds.
     */
    fun insertEditRecord(localUri: String) {
        editRecordBox.put(
            EditRecordTable(
                localUri = localUri,
                editTimeSec = System.currentTimeMillis() / 1000,
            ),
        )
    }

    private fun getEditRecords(localUri: String): List<EditRecordTable> {
        return editRecordBox
            .query(
                EditRecordTable_.localUri.equal(
                    localUri,
                    QueryBuilder.StringOrder.CASE_INSENSITIVE,
                ),
            )
            .build()
            .find()
    }

    /**
     * Deletes the matched stamp and all earlier ones for the URI, while later stamps remain for
     * later checks.
     */
    private fun clearEditRecord(localUri: String, timeBefore: Long) {
        editRecordBox
            .query(
                EditRecordTable_.localUri.equal(
                    localUri,
                    QueryBuilder.StringOrder.CASE_INSENSITIVE,
                ).and(
                    EditRecordTable_.editTimeSec.lessOrEqual(timeBefore),
                ),
            )
            .build()
            .remove()
    }

    /**
     * Returns false when the item lacks mTime or a local URI.
     */
    fun isModifiedByMe(item: ImageTable): Boolean {
        val mTime = item.mTime ?: return false
        val localUri = item.localUri ?: return false

        // Only an upper bound is applied. With mTime 100, a stamp of 99 matches (difference 1), 98
        // does not (difference 2), and 150 matches (difference -50). The first match in query
        // order wins.
        val editRecord = getEditRecords(localUri).find { record ->
            mTime - record.editTimeSec <= ALLOW_TIME_ERROR
        }

        editRecord?.let { record ->
            clearEditRecord(localUri, record.editTimeSec)
            return true
        }

        return false
    }

    companion object {
        // Tolerated difference in seconds between the item's mtime and the recorded edit time
        private const val ALLOW_TIME_ERROR = 1
    }
}
