package com.zalvono.projectkailash.ui.lightbox

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

/**
 * Every assignment recalculates the flattened list on the model, even when the new list equals the
 * old one.
 */
class FlattenListObservable(initialValue: List<Any>, private val model: LightboxViewModel) : ObservableProperty<List<Any>>(initialValue) {
    override fun afterChange(property: KProperty<*>, oldValue: List<Any>, newValue: List<Any>) = model.calculateFlattenList(newValue)
}
