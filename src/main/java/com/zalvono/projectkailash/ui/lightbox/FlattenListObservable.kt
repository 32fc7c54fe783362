/*
 * A property delegate that, after every assignment, passes the new image list to the view model's
 * calculateFlattenList, even when the list is unchanged.
 */
package com.zalvono.projectkailash.ui.lightbox

import com.zalvono.projectkailash.datasource.item.TimelineImage
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class FlattenListObservable(initialValue: List<TimelineImage>, private val model: LightboxViewModel) : ObservableProperty<List<TimelineImage>>(initialValue) {
    override fun afterChange(property: KProperty<*>, oldValue: List<TimelineImage>, newValue: List<TimelineImage>) = model.calculateFlattenList(newValue)
}
