package com.zalvono.projectkailash.datasource.database.entity

import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id

/**
 * The first non-empty level of an address, for the year view. The id is that of the AddressTable
 * row it was made from.
 */
@Entity
data class AddressAggregationCountryTable(
    @Id(assignable = true)
    var id: Long = 0,
    var level1: String = "",
)
