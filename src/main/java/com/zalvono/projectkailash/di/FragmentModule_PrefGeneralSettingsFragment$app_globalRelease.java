/*
 * Registers PrefGeneralSettingsFragment with a factory for the nested subcomponent in the injector
 * map. When that fragment is injected, its exact runtime class selects the factory, create()
 * receives the fragment, and the new subcomponent fills its @Inject members; subclasses without
 * their own entry are not matched and would fail with no factory bound.
 */
package com.zalvono.projectkailash.di;

import com.zalvono.projectkailash.ui.settings.PrefGeneralSettingsFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Registers the subcomponent that injects PrefGeneralSettingsFragment,
 * so dagger.android finds its factory in the class-keyed injector map.
 */
@dagger.Module(
    subcomponents = FragmentModule_PrefGeneralSettingsFragment$app_globalRelease.PrefGeneralSettingsFragmentSubcomponent.class
)
public abstract class FragmentModule_PrefGeneralSettingsFragment$app_globalRelease {
  /**
   * Never constructed; the module declares only an abstract binding.
   */
  private FragmentModule_PrefGeneralSettingsFragment$app_globalRelease() {}

  /**
   * Aliases the concrete factory to the map's wildcard value type under this key; a duplicate key
   * in the same graph fails the build.
   */
  @Binds
  @IntoMap
  @ClassKey(PrefGeneralSettingsFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(PrefGeneralSettingsFragmentSubcomponent.Factory builder);

  /**
   * Objects carrying this scope annotation are shared only inside one subcomponent, created per
   * fragment injection.
   */
  @FragmentScoped
  @Subcomponent
  public interface PrefGeneralSettingsFragmentSubcomponent extends AndroidInjector<PrefGeneralSettingsFragment> {
    /**
     * The general settings fragment passed to create() becomes a binding in its graph.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<PrefGeneralSettingsFragment> {}
  }
}
