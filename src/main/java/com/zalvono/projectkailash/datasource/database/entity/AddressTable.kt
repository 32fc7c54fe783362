/*
 * Maps an address into nine nullable text columns, country through landmark, plus a long id that
 * starts at 0 so the store picks a key on the first put.
 */
package com.zalvono.projectkailash.datasource.database.entity

import com.zalvono.projectkailash.datasource.item.Address
import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id

/**
 * One distinct full address. Images refer to it through ImageAddressTable.
 */
@Entity
data class AddressTable(
    @Id
    var id: Long = 0,
    var country: String? = null,
    var state: String? = null,
    var county: String? = null,
    var city: String? = null,
    var town: String? = null,
    var district: String? = null,
    var village: String? = null,
    var route: String? = null,
    var landmark: String? = null,
) {
    /**
     * Copies the nine parts of an Address unchanged, nulls included, while id keeps its default of
     * 0.
     */
    constructor(address: Address) : this(
        country = address.country,
        state = address.state,
        county = address.county,
        city = address.city,
        town = address.town,
        district = address.district,
        village = address.village,
        route = address.route,
        landmark = address.landmark,
    )
}
