/*
 * Adds HomeFragment and its subcomponent factory to the injector map. When a HomeFragment is
 * injected, dagger.android matches its exact class, creates a new subcomponent from the fragment,
 * and uses it to fill the fragment's @Inject fields.
 */
package com.zalvono.projectkailash.di;

import com.zalvono.projectkailash.ui.main.HomeFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Registers the subcomponent that injects HomeFragment, so dagger.android finds its factory in the
 * class-keyed injector map.
 */
@dagger.Module(
    subcomponents = FragmentModule_HomeFragment$app_globalRelease.HomeFragmentSubcomponent.class
)
public abstract class FragmentModule_HomeFragment$app_globalRelease {
  /**
   * Not constructible; only abstract bindings are declared.
   */
  private FragmentModule_HomeFragment$app_globalRelease() {}

  /**
   * Contributes one map entry under this key; duplicates in the same graph fail at build time.
   */
  @Binds
  @IntoMap
  @ClassKey(HomeFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(HomeFragmentSubcomponent.Factory builder);

  /**
   * Objects with this scope are shared only within one subcomponent, built per fragment injection.
   */
  @FragmentScoped
  @Subcomponent
  public interface HomeFragmentSubcomponent extends AndroidInjector<HomeFragment> {
    /**
     * create() binds the fragment for its dependencies.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<HomeFragment> {}
  }
}
