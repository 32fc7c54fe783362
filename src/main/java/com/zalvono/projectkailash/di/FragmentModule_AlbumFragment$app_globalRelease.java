/*
 * Maps AlbumFragment to the factory of its own subcomponent in Dagger's Android injector map, so
 * injecting an AlbumFragment finds its injector by class.
 */
package com.zalvono.projectkailash.di;

import com.zalvono.projectkailash.ui.album.AlbumFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
    subcomponents = FragmentModule_AlbumFragment$app_globalRelease.AlbumFragmentSubcomponent.class
)
public abstract class FragmentModule_AlbumFragment$app_globalRelease {
  private FragmentModule_AlbumFragment$app_globalRelease() {}

  @Binds
  @IntoMap
  @ClassKey(AlbumFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(AlbumFragmentSubcomponent.Factory builder);

  @FragmentScoped
  @Subcomponent
  public interface AlbumFragmentSubcomponent extends AndroidInjector<AlbumFragment> {
    /**
     * Declares no methods of its own; it inherits create from AndroidInjector.Factory, which
     * receives the fragment instance that will be injected.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<AlbumFragment> {
    }
  }
}
