/*
 * Adds AlbumContentFragment to the class-keyed map of AndroidInjector factories, backed by the
 * subcomponent declared below, so dagger.android can inject that fragment.
 */
package com.zalvono.projectkailash.di;

import com.zalvono.projectkailash.ui.album.fragment.AlbumContentFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
    subcomponents = FragmentModule_AlbumContentFragment$app_release.AlbumContentFragmentSubcomponent.class
)
public abstract class FragmentModule_AlbumContentFragment$app_release {
  private FragmentModule_AlbumContentFragment$app_release() {}

  /**
   * The subcomponent factory is reused directly as the map value. A second module using the same
   * class key would be rejected as a duplicate map key.
   */
  @Binds
  @IntoMap
  @ClassKey(AlbumContentFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(AlbumContentFragmentSubcomponent.Factory builder);

  @FragmentScoped
  @Subcomponent
  public interface AlbumContentFragmentSubcomponent extends AndroidInjector<AlbumContentFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<AlbumContentFragment> {}
  }
}
