package com.zalvono.projectkailash.photobackup.entity

import com.zalvono.syphotobackup.item.SkippedFilesItem
import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id

/**
 * A file the first-version photo backup skipped. path is the backup record path it was found
 * under; type is the ordinal of SkippedFilesItem.SkippedType (0 unsupported format, 1 corrupted).
 */
@Entity
data class SkippedFilesTable(
    @Id
    var id: Long = 0,
    var uri: String = "",
    var path: String = "",
    var type: Int = 0,
    var migratedToGen2: Boolean? = null,
) {
    fun toLibItem(): SkippedFilesItem = SkippedFilesItem(uri, path, SkippedFilesItem.SkippedType.entries[type])
}
