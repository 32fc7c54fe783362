/*
 * Gives the nested class GalleryAdapter.GridItemViewHolder an entry in the injector map; the key
 * is that nested class itself, so only that exact view-holder type finds this factory.
 */
package com.zalvono.projectkailash.di;

import com.zalvono.projectkailash.ui.lightbox.similar.ui.GalleryAdapter;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Registers the subcomponent that injects GalleryAdapter.GridItemViewHolder,
 * so dagger.android finds its factory in the class-keyed injector map.
 */
@dagger.Module(
    subcomponents = ViewHolderModule_GridItemViewHolder.GridItemViewHolderSubcomponent.class
)
public abstract class ViewHolderModule_GridItemViewHolder {
  private ViewHolderModule_GridItemViewHolder() {}

  @Binds
  @IntoMap
  @ClassKey(GalleryAdapter.GridItemViewHolder.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(GridItemViewHolderSubcomponent.Factory builder);

  /**
   * Unscoped: each injected view holder gets its own subcomponent, and no instance is shared
   * through it.
   */
  @Subcomponent
  public interface GridItemViewHolderSubcomponent extends AndroidInjector<GalleryAdapter.GridItemViewHolder> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<GalleryAdapter.GridItemViewHolder> {}
  }
}
