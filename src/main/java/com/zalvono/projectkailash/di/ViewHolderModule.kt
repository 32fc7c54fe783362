/*
 * Each @ContributesAndroidInjector method stands for a subcomponent and a map entry keyed by the
 * returned view-holder class, so these nested view holders can be injected.
 */
package com.zalvono.projectkailash.di

import com.zalvono.projectkailash.ui.lightbox.LightboxAdapter
import com.zalvono.projectkailash.ui.lightbox.similar.ui.GalleryAdapter
import dagger.Module
import dagger.android.ContributesAndroidInjector

/**
 * View holders injected through [com.zalvono.projectkailash.widget.DaggerViewHolder].
 */
@Module
abstract class ViewHolderModule {

    @ContributesAndroidInjector
    abstract fun lightboxSimilarViewHolder(): LightboxAdapter.LightboxSimilarViewHolder

    @ContributesAndroidInjector
    abstract fun gridItemViewHolder(): GalleryAdapter.GridItemViewHolder
}
