/*
 * Adds MoreTabFragment to the injector map, keyed by its class, with the nested subcomponent's
 * factory as the value. Injecting that fragment matches its exact runtime class, creates a fresh
 * subcomponent from it, and uses that subcomponent to set its injected members.
 */
package com.zalvono.projectkailash.di;

import com.zalvono.projectkailash.ui.more.MoreTabFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Registers the subcomponent that injects MoreTabFragment, so dagger.android finds its factory in the
 * class-keyed injector map.
 */
@dagger.Module(
    subcomponents = FragmentModule_MoreTabFragment$app_globalRelease.MoreTabFragmentSubcomponent.class
)
public abstract class FragmentModule_MoreTabFragment$app_globalRelease {
  /**
   * Never instantiated; the module is made of abstract declarations.
   */
  private FragmentModule_MoreTabFragment$app_globalRelease() {}

  /**
   * One entry per class key in the map; a duplicate key in one graph is a build error.
   */
  @Binds
  @IntoMap
  @ClassKey(MoreTabFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(MoreTabFragmentSubcomponent.Factory builder);

  /**
   * This scope keeps objects once per subcomponent, and a new one is built for each fragment
   * injection.
   */
  @FragmentScoped
  @Subcomponent
  public interface MoreTabFragmentSubcomponent extends AndroidInjector<MoreTabFragment> {
    /**
     * The fragment passed to create() is available to its own dependencies.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<MoreTabFragment> {}
  }
}
