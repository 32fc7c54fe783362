package com.zalvono.projectkailash.datasource.database.entity

import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id

/**
 * When (epoch seconds) a local file was saved by the editor.
 */
@Entity
data class EditRecordTable(
    @Id
    var id: Long = 0,
    var localUri: String = "",
    var editTimeSec: Long = 0,
)
