/*
 * Registers AlbumSortSettingsFragment, although the module name says Dialog, in Dagger's
 * class-keyed map of Android injector factories. The entry points at a fragment-scoped
 * subcomponent whose factory builds the injector.
 */
package com.zalvono.projectkailash.di;

import com.zalvono.projectkailash.ui.settings.AlbumSortSettingsFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
    subcomponents = FragmentModule_AlbumSortSettingsDialog$app_globalRelease.AlbumSortSettingsFragmentSubcomponent.class
)
public abstract class FragmentModule_AlbumSortSettingsDialog$app_globalRelease {
  private FragmentModule_AlbumSortSettingsDialog$app_globalRelease() {}

  /**
   * Binding the factory into the map is what makes the subcomponent reachable. Listing it in the
   * module annotation alone would not add a map entry.
   */
  @Binds
  @IntoMap
  @ClassKey(AlbumSortSettingsFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(AlbumSortSettingsFragmentSubcomponent.Factory builder);

  @FragmentScoped
  @Subcomponent
  public interface AlbumSortSettingsFragmentSubcomponent extends AndroidInjector<AlbumSortSettingsFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<AlbumSortSettingsFragment> {
    }
  }
}
