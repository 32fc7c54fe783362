/*
 * Adds PrefGenerateThumbnailFragment and its subcomponent factory to the class-keyed injector map.
 * Injecting that fragment matches its exact runtime class, builds a fresh subcomponent from the
 * fragment through this factory, and uses it to populate the fragment's @Inject members; a missing
 * entry would make injection fail with no factory bound for the class.
 */
package com.zalvono.projectkailash.di;

import com.zalvono.projectkailash.ui.settings.PrefGenerateThumbnailFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Registers the subcomponent that injects PrefGenerateThumbnailFragment,
 * so dagger.android finds its factory in the class-keyed injector map.
 */
@dagger.Module(
    subcomponents = FragmentModule_PrefGenerateThumbnailFragment$app_globalRelease.PrefGenerateThumbnailFragmentSubcomponent.class
)
public abstract class FragmentModule_PrefGenerateThumbnailFragment$app_globalRelease {
  /**
   * Private constructor, as Dagger needs no instance of an abstract module.
   */
  private FragmentModule_PrefGenerateThumbnailFragment$app_globalRelease() {}

  /**
   * Contributes one map entry for this class key; binding the same key twice in one graph is
   * rejected at build time.
   */
  @Binds
  @IntoMap
  @ClassKey(PrefGenerateThumbnailFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(PrefGenerateThumbnailFragmentSubcomponent.Factory builder);

  /**
   * Bindings sharing this scope annotation are held once per subcomponent, and a new subcomponent
   * is built for each fragment injection.
   */
  @FragmentScoped
  @Subcomponent
  public interface PrefGenerateThumbnailFragmentSubcomponent extends AndroidInjector<PrefGenerateThumbnailFragment> {
    /**
     * create() binds the thumbnail fragment inside its subcomponent for its dependencies to use.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<PrefGenerateThumbnailFragment> {}
  }
}
