/*
 * Maps LightboxAdapter.LightboxSimilarViewHolder to the factory of a subcomponent that injects its
 * members; injecting a holder looks up this factory by the holder's class, creates the
 * subcomponent and fills the holder's fields.
 */
package com.zalvono.projectkailash.di;

import com.zalvono.projectkailash.ui.lightbox.LightboxAdapter;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Registers the subcomponent that injects LightboxAdapter.LightboxSimilarViewHolder,
 * so dagger.android finds its factory in the class-keyed injector map.
 */
@dagger.Module(
    subcomponents = ViewHolderModule_LightboxSimilarViewHolder.LightboxSimilarViewHolderSubcomponent.class
)
public abstract class ViewHolderModule_LightboxSimilarViewHolder {
  private ViewHolderModule_LightboxSimilarViewHolder() {}

  /**
   * The key must stay unique: a second binding for this view-holder class in the same map would be
   * a build error.
   */
  @Binds
  @IntoMap
  @ClassKey(LightboxAdapter.LightboxSimilarViewHolder.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(LightboxSimilarViewHolderSubcomponent.Factory builder);

  @Subcomponent
  public interface LightboxSimilarViewHolderSubcomponent extends AndroidInjector<LightboxAdapter.LightboxSimilarViewHolder> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<LightboxAdapter.LightboxSimilarViewHolder> {}
  }
}
