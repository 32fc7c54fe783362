/*
 * Stores MediaStore ids, one per row, each used directly as the assignable ObjectBox key.
 */
package com.zalvono.projectkailash.datasource.database.entity

import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id

@Entity
data class UploadFavTable(
    @Id(assignable = true)
    /**
     * [MediaStore.Files.FileColumns._ID]
     */
    var mediaStoreId: Long,
) {
}
