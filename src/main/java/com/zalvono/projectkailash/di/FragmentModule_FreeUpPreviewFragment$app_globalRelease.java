/*
 * Maps FreeUpPreviewFragment to a factory for the nested subcomponent in the class-keyed injector
 * map. When that fragment is injected, its exact runtime class selects the factory, create()
 * receives the fragment, and the new subcomponent populates its @Inject members; a subclass with
 * no entry of its own is not matched.
 */
package com.zalvono.projectkailash.di;

import com.zalvono.projectkailash.freeupspace.FreeUpPreviewFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Registers the subcomponent that injects FreeUpPreviewFragment,
 * so dagger.android finds its factory in the class-keyed injector map.
 */
@dagger.Module(
    subcomponents = FragmentModule_FreeUpPreviewFragment$app_globalRelease.FreeUpPreviewFragmentSubcomponent.class
)
public abstract class FragmentModule_FreeUpPreviewFragment$app_globalRelease {
  /**
   * Private so the purely abstract module is never instantiated.
   */
  private FragmentModule_FreeUpPreviewFragment$app_globalRelease() {}

  /**
   * Fits the concrete factory into the map's wildcard value type; a duplicate key in one graph
   * fails at build time.
   */
  @Binds
  @IntoMap
  @ClassKey(FreeUpPreviewFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(FreeUpPreviewFragmentSubcomponent.Factory builder);

  /**
   * Bindings with the same scope annotation are kept once per subcomponent, which is built once
   * per fragment injection.
   */
  @FragmentScoped
  @Subcomponent
  public interface FreeUpPreviewFragmentSubcomponent extends AndroidInjector<FreeUpPreviewFragment> {
    /**
     * create() makes the fragment itself injectable into its dependencies.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<FreeUpPreviewFragment> {}
  }
}
