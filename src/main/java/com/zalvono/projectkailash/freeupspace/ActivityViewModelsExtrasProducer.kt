/*
 * Supplies view-model CreationExtras, preferring the optional producer's result over the host
 * activity's defaults.
 */
package com.zalvono.projectkailash.freeupspace

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

internal class ActivityViewModelsExtrasProducer(
    private val extrasProducer: (() -> CreationExtras)?,
    private val thisActivityViewModels: Fragment
) : Function0<CreationExtras> {

    override fun invoke(): CreationExtras {
        // A null producer or null result falls through to requireActivity(), which throws if the
        // fragment is detached.
        extrasProducer?.invoke()?.let { extras -> return extras }
        return thisActivityViewModels.requireActivity().defaultViewModelCreationExtras
    }
}
