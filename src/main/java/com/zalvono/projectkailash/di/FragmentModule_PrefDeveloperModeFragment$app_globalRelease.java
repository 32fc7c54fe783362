/*
 * Puts a factory for PrefDeveloperModeFragment into the class-keyed injector map. Injecting that
 * fragment selects this entry by its exact runtime class, calls create() with the fragment, and
 * the resulting subcomponent sets the fragment's @Inject members; without a matching entry,
 * injection fails with no factory bound for the class.
 */
package com.zalvono.projectkailash.di;

import com.zalvono.projectkailash.ui.settings.PrefDeveloperModeFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Registers the subcomponent that injects PrefDeveloperModeFragment,
 * so dagger.android finds its factory in the class-keyed injector map.
 */
@dagger.Module(
    subcomponents = FragmentModule_PrefDeveloperModeFragment$app_globalRelease.PrefDeveloperModeFragmentSubcomponent.class
)
public abstract class FragmentModule_PrefDeveloperModeFragment$app_globalRelease {
  /**
   * Private so the purely abstract module is never instantiated.
   */
  private FragmentModule_PrefDeveloperModeFragment$app_globalRelease() {}

  /**
   * The class key fixes this factory's map slot; Dagger rejects the graph if another binding
   * repeats the key.
   */
  @Binds
  @IntoMap
  @ClassKey(PrefDeveloperModeFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(PrefDeveloperModeFragmentSubcomponent.Factory builder);

  /**
   * Bindings with the same scope annotation are created once per subcomponent, which is built once
   * per fragment injection.
   */
  @FragmentScoped
  @Subcomponent
  public interface PrefDeveloperModeFragmentSubcomponent extends AndroidInjector<PrefDeveloperModeFragment> {
    /**
     * create() makes the developer mode fragment available to its dependencies.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<PrefDeveloperModeFragment> {}
  }
}
