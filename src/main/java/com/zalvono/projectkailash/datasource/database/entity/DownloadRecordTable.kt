package com.zalvono.projectkailash.datasource.database.entity

import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id

/**
 * The server item a local file was downloaded from, found again by the file's URI.
 */
@Entity
data class DownloadRecordTable(
    @Id
    var id: Long = 0,
    var itemId: Long = 0,
    var localUri: String = "",
)
