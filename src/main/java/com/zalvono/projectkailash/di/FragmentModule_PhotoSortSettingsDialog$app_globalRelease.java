/*
 * Maps PhotoSortSettingsFragment to a factory for the nested subcomponent in the class-keyed
 * injector map. When that fragment is injected, its exact runtime class selects this factory,
 * create() receives the fragment, and the new subcomponent fills its @Inject members; a subclass
 * needs its own entry to be matched.
 */
package com.zalvono.projectkailash.di;

import com.zalvono.projectkailash.ui.settings.PhotoSortSettingsFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Registers the subcomponent that injects PhotoSortSettingsFragment,
 * so dagger.android finds its factory in the class-keyed injector map.
 */
@dagger.Module(
    subcomponents = FragmentModule_PhotoSortSettingsDialog$app_globalRelease.PhotoSortSettingsFragmentSubcomponent.class
)
public abstract class FragmentModule_PhotoSortSettingsDialog$app_globalRelease {
  /**
   * Private so the abstract module is never constructed.
   */
  private FragmentModule_PhotoSortSettingsDialog$app_globalRelease() {}

  /**
   * Aliases the concrete factory to the map's wildcard value type; a second entry with this key in
   * the same graph fails the build.
   */
  @Binds
  @IntoMap
  @ClassKey(PhotoSortSettingsFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(PhotoSortSettingsFragmentSubcomponent.Factory builder);

  /**
   * Bindings sharing this scope annotation are held once per subcomponent, built anew for each
   * fragment injection.
   */
  @FragmentScoped
  @Subcomponent
  public interface PhotoSortSettingsFragmentSubcomponent extends AndroidInjector<PhotoSortSettingsFragment> {
    /**
     * The settings fragment passed to create() becomes a binding for its dependencies.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<PhotoSortSettingsFragment> {}
  }
}
