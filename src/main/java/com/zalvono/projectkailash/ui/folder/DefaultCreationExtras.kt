/*
 * Returns the producer's extras when a producer is given, and otherwise the activity's default
 * ViewModel creation extras.
 */
package com.zalvono.projectkailash.ui.folder

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class DefaultCreationExtras (private val extrasProducer: (() -> CreationExtras)?, private val thisViewModels: ComponentActivity) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        return extrasProducer?.invoke() ?: thisViewModels.defaultViewModelCreationExtras
    }
}
