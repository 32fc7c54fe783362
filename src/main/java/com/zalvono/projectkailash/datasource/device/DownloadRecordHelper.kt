/*
 * Keeps one-shot records that link a local URI to an item id, in their own ObjectBox store.
 * insertDownloadRecord writes a record. findDownloadRecord looks up an image's local URI with a
 * case-insensitive match, deletes every record for that URI, and returns the first match's item
 * id. Each record is therefore used up by the first lookup that finds it.
 */
package com.zalvono.projectkailash.datasource.device

import com.zalvono.projectkailash.datasource.database.BoxStoreHelper
import com.zalvono.projectkailash.datasource.database.entity.DownloadRecordTable
import com.zalvono.projectkailash.datasource.database.entity.DownloadRecordTable_
import com.zalvono.projectkailash.datasource.database.entity.ImageTable
import io.objectbox.Box
import io.objectbox.query.QueryBuilder
import javax.inject.Inject
import javax.inject.Named
import javax.inject.Singleton

@Singleton
class DownloadRecordHelper @Inject constructor(
    @Named("Download_Record.db") private val boxStoreHelper: BoxStoreHelper,
) {

    /**
     * The box is fetched from the named store on each access instead of being kept in a field.
     */
    private val downloadRecordBox: Box<DownloadRecordTable>
        get() = boxStoreHelper.getBoxStore().boxFor(DownloadRecordTable::class.java)

    /**
     * Duplicates are not checked: putting the same URI twice stores two records, and a single
     * findDownloadRecord later clears both.
     */
    fun insertDownloadRecord(itemId: Long, localUri: String) {
        downloadRecordBox.put(
            DownloadRecordTable(
                itemId = itemId,
                localUri = localUri,
            ),
        )
    }

    private fun getDownloadRecord(localUri: String): DownloadRecordTable? {
        return downloadRecordBox
            .query(
                DownloadRecordTable_.localUri.equal(
                    localUri,
                    QueryBuilder.StringOrder.CASE_INSENSITIVE,
                ),
            )
            .build()
            .findFirst()
    }

    private fun clearDownloadRecord(localUri: String) {
        downloadRecordBox
            .query(
                DownloadRecordTable_.localUri.equal(
                    localUri,
                    QueryBuilder.StringOrder.CASE_INSENSITIVE,
                ),
            )
            .build()
            .remove()
    }

    /**
     * Returns null when the item has no local URI or no record matches. On a match, a second call
     * for the same URI returns null because the records were deleted.
     */
    fun findDownloadRecord(item: ImageTable): Long? {
        val localUri = item.localUri ?: return null
        getDownloadRecord(localUri)?.let { record ->
            clearDownloadRecord(localUri)
            return record.itemId
        }
        return null
    }
}
