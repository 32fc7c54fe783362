package com.zalvono.projectkailash.datasource.database.entity

import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id

/**
 * The first version's mapping of a server item to a local file. Rows are moved to the ImageTable
 * once; migratedToGen2 is null for rows written before that flag existed.
 */
@Entity
data class LocalImageUriTable(
    @Id
    var id: Long = 0,
    var itemId: Long = 0,
    var localUri: String = "",
    /** In milliseconds. */
    var thumbMtime: Long = 0,
    var migratedToGen2: Boolean? = null,
)
