package com.zalvono.projectkailash.datasource.database.entity

import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id
import io.objectbox.relation.ToOne

/**
 * The address of one image in one language. All four relations point at rows keyed by the same
 * AddressTable id; -1 means the image has no address.
 */
@Entity
data class ImageAddressTable(
    @Id
    var id: Long = 0,
    var itemId: Long = 0,
    var inTeamLib: Boolean = false,
    var time: Long = 0,
    var language: String = "",
) {
    @JvmField var address: ToOne<AddressAggregationTable> = ToOne(this, ImageAddressTable_.address)
    @JvmField var cityAddress: ToOne<AddressAggregationCityTable> = ToOne(this, ImageAddressTable_.cityAddress)
    @JvmField var countryAddress: ToOne<AddressAggregationCountryTable> = ToOne(this, ImageAddressTable_.countryAddress)
    @JvmField var fullAddress: ToOne<AddressTable> = ToOne(this, ImageAddressTable_.fullAddress)

    constructor(id: Long, itemId: Long, inTeamLib: Boolean, time: Long, language: String, addressId: Long) :
        this(id, itemId, inTeamLib, time, language) {
        address.targetId = addressId
        cityAddress.targetId = addressId
        countryAddress.targetId = addressId
        fullAddress.targetId = addressId
    }
}
