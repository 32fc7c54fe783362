/*
 * Wraps a private nullable LiveData so that getValue never returns null and falls back to false.
 * observe forwards only non-null values to the caller's observer.
 */
package com.zalvono.projectkailash.datasource.selectionmode

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.zalvono.projectkailash.util.safeSetValue

class SelectionModeLiveData : MutableLiveData<Boolean>() {

    private val internal = MutableLiveData<Boolean?>()

    override fun getValue(): Boolean {
        return internal.value ?: false
    }

    override fun setValue(value: Boolean) {
        internal.value = value
    }

    override fun postValue(value: Boolean) {
        internal.postValue(value)
    }

    override fun observe(owner: LifecycleOwner, observer: Observer<in Boolean>) {
        internal.removeObservers(owner)

        // This is true only when no observer is left after this owner's observers are removed.
        // Such an observer passes null to safeSetValue after receiving false.
        val autoReset = !internal.hasObservers()

        internal.observe(owner, Observer {
            it?.let { value ->
                observer.onChanged(value)

                if (autoReset && !value) {
                    internal.safeSetValue(null)
                }
            }
        })
    }
}
