package com.zalvono.projectkailash.datasource.database.entity

import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id

/**
 * The first six non-empty levels of an address, for the day view. The id is that of the
 * AddressTable row it was made from.
 */
@Entity
data class AddressAggregationTable(
    @Id(assignable = true)
    var id: Long = 0,
    var level1: String = "",
    var level2: String = "",
    var level3: String = "",
    var level4: String = "",
    var level5: String = "",
    var level6: String = "",
)
