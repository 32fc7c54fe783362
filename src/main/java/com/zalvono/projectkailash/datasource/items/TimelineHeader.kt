/*
 * Timeline header variants: Date carries a day plus an optional address, while Dummy is a
 * stateless singleton.
 */
package com.zalvono.projectkailash.datasource.items

import com.zalvono.projectkailash.ui.timeline.AddressData
import java.time.LocalDate

sealed class TimelineHeader {
    data class Date(
        val date: LocalDate,
        val addressData: AddressData? = null
    ) : TimelineHeader()

    object Dummy : TimelineHeader()
}
