package com.zalvono.projectkailash.freeupspace

import androidx.fragment.app.createViewModelLazy
import dagger.android.support.DaggerFragment

/**
 * A step of the free-up-space flow; every step shares the activity's view model.
 */
abstract class AbsFreeUpBaseFragment : DaggerFragment() {
    protected val mViewModel: FreeUpSpaceViewModel by createViewModelLazy(
        FreeUpSpaceViewModel::class,
        { requireActivity().viewModelStore },
        ActivityViewModelsExtrasProducer(null, this),
        { (requireActivity() as FreeUpSpaceActivity).viewModelFactory }
    )
}
