package com.zalvono.projectkailash.datasource.database.entity

import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id

/**
 * A tag, keyed by the server's tag id. A tag not created on the server yet carries id -1.
 */
@Entity
data class TagTable(
    @Id(assignable = true)
    var id: Long = 0,
    var name: String = "",
)
