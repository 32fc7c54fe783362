/*
 * Adds PrefCacheFragment and its subcomponent factory to the injector map. Injecting that fragment
 * matches its exact runtime class, calls create() with it, and the fresh subcomponent populates
 * the fragment's @Inject members; if no entry matched, injection would fail with no factory bound.
 */
package com.zalvono.projectkailash.di;

import com.zalvono.projectkailash.ui.settings.PrefCacheFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Registers the subcomponent that injects PrefCacheFragment,
 * so dagger.android finds its factory in the class-keyed injector map.
 */
@dagger.Module(
    subcomponents = FragmentModule_PrefCacheFragment$app_globalRelease.PrefCacheFragmentSubcomponent.class
)
public abstract class FragmentModule_PrefCacheFragment$app_globalRelease {
  /**
   * Not constructible; Dagger needs only the abstract declaration.
   */
  private FragmentModule_PrefCacheFragment$app_globalRelease() {}

  /**
   * Contributes one map entry for this class key; a duplicate key in one graph fails at build
   * time.
   */
  @Binds
  @IntoMap
  @ClassKey(PrefCacheFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(PrefCacheFragmentSubcomponent.Factory builder);

  /**
   * Scoped objects of this annotation are shared only within one subcomponent, built per fragment
   * injection.
   */
  @FragmentScoped
  @Subcomponent
  public interface PrefCacheFragmentSubcomponent extends AndroidInjector<PrefCacheFragment> {
    /**
     * create() binds the cache fragment inside the subcomponent.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<PrefCacheFragment> {}
  }
}
