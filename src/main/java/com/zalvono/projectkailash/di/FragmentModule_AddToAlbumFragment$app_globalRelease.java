/*
 * Lets AddToAlbumFragment be injected through Dagger's Android injector map, with the fragment
 * class as the key and the factory of a fragment-scoped subcomponent as the value.
 */
package com.zalvono.projectkailash.di;

import com.zalvono.projectkailash.ui.album.AddToAlbumFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
    subcomponents = FragmentModule_AddToAlbumFragment$app_globalRelease.AddToAlbumFragmentSubcomponent.class
)
public abstract class FragmentModule_AddToAlbumFragment$app_globalRelease {
  private FragmentModule_AddToAlbumFragment$app_globalRelease() {}

  /**
   * Binds hands back the subcomponent factory itself, typed as AndroidInjector.Factory, so no
   * wrapper is built. Dagger rejects a second entry with the same class key.
   */
  @Binds
  @IntoMap
  @ClassKey(AddToAlbumFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(AddToAlbumFragmentSubcomponent.Factory builder);

  @FragmentScoped
  @Subcomponent
  public interface AddToAlbumFragmentSubcomponent extends AndroidInjector<AddToAlbumFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<AddToAlbumFragment> {
    }
  }
}
