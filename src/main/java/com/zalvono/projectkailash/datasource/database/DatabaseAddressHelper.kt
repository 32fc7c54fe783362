/*
 * Resolves each image's address to an address row id, reusing a row whose nine address fields all
 * match exactly and inserting one otherwise, then records an image-to-address link row per
 * language. insertAddressFromImageTable is the entry point: it fetches existing link rows for the
 * batch, calls addAddressImageRelation per image, and finally puts the accumulated lists. Each
 * newly inserted address also yields up to three aggregation rows at day, month and year depth,
 * built from convertAddressToLevels. The four lists are instance state filled during a call and
 * written at its end.
 */
package com.zalvono.projectkailash.datasource.database

import android.text.TextUtils
import com.zalvono.projectkailash.datasource.database.entity.AddressAggregationCityTable
import com.zalvono.projectkailash.datasource.database.entity.AddressAggregationCountryTable
import com.zalvono.projectkailash.datasource.database.entity.AddressAggregationTable
import com.zalvono.projectkailash.datasource.database.entity.AddressTable
import com.zalvono.projectkailash.datasource.database.entity.AddressTable_
import com.zalvono.projectkailash.datasource.database.entity.ImageAddressTable
import com.zalvono.projectkailash.datasource.database.entity.ImageAddressTable_
import com.zalvono.projectkailash.datasource.item.Address
import com.zalvono.projectkailash.datasource.network.vo.objects.ImageObjectVo
import com.zalvono.projectkailash.ui.timeline.TimelineAdapter
import io.objectbox.query.QueryBuilder

class DatabaseAddressHelper(
    private var objectBoxHelper: ObjectBoxHelper,
) {
    /**
     * Pending rows gathered while iterating images and written in one put each at the end of
     * insertAddressFromImageTable.
     */
    private val imageAddressTableList: ArrayList<ImageAddressTable> = ArrayList()
    private val obAddressAggregationTableList: ArrayList<AddressAggregationTable> = ArrayList()
    private val obAddressAggregationCityTableList: ArrayList<AddressAggregationCityTable> =
        ArrayList()
    private val obAddressAggregationCountryTableList: ArrayList<AddressAggregationCountryTable> =
        ArrayList()

    fun insertAddressFromImageTable(images: List<ImageObjectVo>, language: String) {
        // One query fetches the existing link rows for every item id in the batch, with the
        // language compared case-insensitively.
        val ibList: List<ImageAddressTable> =
            objectBoxHelper.imageAddressTableBox.query(
                ImageAddressTable_.itemId.oneOf(images.map { it.itemId }.toLongArray()).and(
                    ImageAddressTable_.language.equal(
                        language,
                        QueryBuilder.StringOrder.CASE_INSENSITIVE
                    )
                )
            ).build().find()
        images.forEach { image ->
            val itemAddress = image.imageTableAdditional?.address
            val ib = ibList.find { it.itemId == image.itemId }
            // Reusing the existing row id makes the later put overwrite that link; 0 makes
            // ObjectBox assign a new id.
            val pid = ib?.id ?: 0L
            addAddressImageRelation(itemAddress, pid, image, language)
        }

        // Address rows were already stored one by one in insertAddress, so the ids referenced here
        // exist.
        objectBoxHelper.addressAggregationTableBox.put(obAddressAggregationTableList)
        objectBoxHelper.addressAggregationCityTableBox.put(obAddressAggregationCityTableList)
        objectBoxHelper.addressAggregationCountryTableBox.put(obAddressAggregationCountryTableList)
        objectBoxHelper.imageAddressTableBox.put(imageAddressTableList)
    }

    private fun addAddressImageRelation(
        itemAddress: Address?,
        pid: Long,
        image: ImageObjectVo,
        language: String
    ) {
        // An image without an address still gets a link row, with -1 as its address id.
        val addressId = itemAddress?.let { address ->
            val addressId = queryAddressId(address)
            if (addressId < 0) {
                insertAddress(address)
            } else {
                addressId
            }
        } ?: -1L
        val imageAddressTable = ImageAddressTable(
            pid,
            image.itemId,
            image.inTeamLib,
            image.time,
            language,
            addressId
        )
        imageAddressTableList.add(imageAddressTable)
    }

    /**
     * Matches case-sensitively on all nine fields, so addresses differing only in village, route
     * or landmark get separate rows; returns the first matching id or -1.
     */
    private fun queryAddressId(address: Address): Long {
        val addressIds = objectBoxHelper.addressTableBox.query(
            AddressTable_.country.equal(
                address.country,
                QueryBuilder.StringOrder.CASE_SENSITIVE
            ).and(
                AddressTable_.state.equal(
                    address.state,
                    QueryBuilder.StringOrder.CASE_SENSITIVE
                )
            ).and(
                AddressTable_.county.equal(
                    address.county,
                    QueryBuilder.StringOrder.CASE_SENSITIVE
                )
            ).and(
                AddressTable_.city.equal(
                    address.city,
                    QueryBuilder.StringOrder.CASE_SENSITIVE
                )
            ).and(
                AddressTable_.town.equal(
                    address.town,
                    QueryBuilder.StringOrder.CASE_SENSITIVE
                )
            ).and(
                AddressTable_.district.equal(
                    address.district,
                    QueryBuilder.StringOrder.CASE_SENSITIVE
                )
            ).and(
                AddressTable_.village.equal(
                    address.village,
                    QueryBuilder.StringOrder.CASE_SENSITIVE
                )
            ).and(
                AddressTable_.route.equal(
                    address.route,
                    QueryBuilder.StringOrder.CASE_SENSITIVE
                )
            ).and(
                AddressTable_.landmark.equal(
                    address.landmark,
                    QueryBuilder.StringOrder.CASE_SENSITIVE
                )
            )
        ).build().property(AddressTable_.id).findLongs()

        // findLongs yields an empty array when nothing matches, so index 0 throws and is mapped to
        // -1.
        return try {
            addressIds[0]
        } catch (e: IndexOutOfBoundsException) {
            //if not exist
            -1
        }
    }

    /**
     * The row is put immediately rather than batched so its id is known for the link and
     * aggregation rows, and so a later image in the same batch with the same address finds it
     * through queryAddressId instead of inserting a duplicate.
     */
    private fun insertAddress(address: Address): Long {
        val addressTable = AddressTable(address)
        val addressId = objectBoxHelper.addressTableBox.put(addressTable)
        getAddressAggregation(address, addressId)?.let {
            obAddressAggregationTableList.add(it)
        }
        getAddressAggregationCity(address, addressId)?.let {
            obAddressAggregationCityTableList.add(it)
        }
        getAddressAggregationCountry(address, addressId)?.let {
            obAddressAggregationCountryTableList.add(it)
        }

        return addressId
    }

    /**
     * Reads slots 0 to 5 of the levels array sized by the day view's maxAddressLevel; null when
     * the address has no usable level.
     */
    private fun getAddressAggregation(address: Address, addressId: Long): AddressAggregationTable? {
        convertAddressToLevels(address, TimelineAdapter.ViewMode.DAY.maxAddressLevel)?.run {
            return AddressAggregationTable(
                addressId,
                this[0],
                this[1],
                this[2],
                this[3],
                this[4],
                this[5]
            )
        } ?: return null
    }

    /**
     * Same as the day aggregation but with the month view's depth and four slots.
     */
    private fun getAddressAggregationCity(
        address: Address,
        addressId: Long
    ): AddressAggregationCityTable? {
        convertAddressToLevels(address, TimelineAdapter.ViewMode.MONTH.maxAddressLevel)?.run {
            return AddressAggregationCityTable(
                addressId,
                this[0],
                this[1],
                this[2],
                this[3]
            )
        } ?: return null
    }

    /**
     * Keeps only the first non-empty level, which is the country when it is set, otherwise the
     * next filled field.
     */
    private fun getAddressAggregationCountry(
        address: Address,
        addressId: Long
    ): AddressAggregationCountryTable? {
        convertAddressToLevels(address, TimelineAdapter.ViewMode.YEAR.maxAddressLevel)?.run {
            return AddressAggregationCountryTable(
                addressId,
                this[0]
            )
        } ?: return null
    }

    /**
     * Packs the non-empty fields, in the order country, state, county, city, town, district, into
     * consecutive slots, skipping empty ones and stopping once levelNum slots are filled; unused
     * slots stay empty strings. Example with levelNum 4: country A, state empty, county B, city C,
     * town D gives [A, B, C, D] and district is ignored. Returns null when every field is empty.
     */
    private fun convertAddressToLevels(address: Address, levelNum: Int): Array<String>? {
        var index = 0
        val aggregationLevels = Array(levelNum) { "" }
        if (isIndexAvailable(index, levelNum, address.country)) aggregationLevels[index++] =
            address.country
        if (isIndexAvailable(index, levelNum, address.state)) aggregationLevels[index++] =
            address.state
        if (isIndexAvailable(index, levelNum, address.county)) aggregationLevels[index++] =
            address.county
        if (isIndexAvailable(index, levelNum, address.city)) aggregationLevels[index++] =
            address.city
        if (isIndexAvailable(index, levelNum, address.town)) aggregationLevels[index++] =
            address.town
        if (isIndexAvailable(index, levelNum, address.district)) aggregationLevels[index++] =
            address.district
        return if (index == 0) null else aggregationLevels
    }

    private fun isIndexAvailable(index: Int, count: Int, addressContent: String?): Boolean {
        // TextUtils.isEmpty treats null as empty, so null fields are skipped like blank ones.
        return index < count && !TextUtils.isEmpty(addressContent)
    }
}
