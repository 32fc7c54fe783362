package com.zalvono.projectkailash.widget

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.zalvono.projectkailash.util.androidInjector
import dagger.android.DispatchingAndroidInjector

/**
 * A view holder whose members are injected when it is made, if the app has an injector for its
 * class (see di/ViewHolderModule).
 */
abstract class DaggerViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    init {
        @Suppress("UNCHECKED_CAST")
        (view.context.androidInjector() as DispatchingAndroidInjector<Any>).maybeInject(this)
    }
}
