/*
 * Supplies dagger.android with an injector factory for PhotosTabFragment, keyed by that class and
 * backed by the subcomponent below.
 */
package com.zalvono.projectkailash.di;

import com.zalvono.projectkailash.ui.photos.PhotosTabFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
    subcomponents = FragmentModule_PhotosTabFragment$app_release.PhotosTabFragmentSubcomponent.class
)
public abstract class FragmentModule_PhotosTabFragment$app_release {
  private FragmentModule_PhotosTabFragment$app_release() {}

  /**
   * The ClassKey must be the same class the subcomponent injects. Each key may appear only once
   * across all modules feeding this map.
   */
  @Binds
  @IntoMap
  @ClassKey(PhotosTabFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(PhotosTabFragmentSubcomponent.Factory builder);

  @FragmentScoped
  @Subcomponent
  public interface PhotosTabFragmentSubcomponent extends AndroidInjector<PhotosTabFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<PhotosTabFragment> {}
  }
}
