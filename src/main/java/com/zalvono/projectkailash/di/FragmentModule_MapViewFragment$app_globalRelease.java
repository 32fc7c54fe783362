/*
 * Puts a factory for MapViewFragment into the class-keyed injector map. Injecting that fragment
 * looks up its exact runtime class, builds a subcomponent around it through this factory, and lets
 * it populate the fragment's members; subclasses need their own entry.
 */
package com.zalvono.projectkailash.di;

import com.zalvono.projectkailash.ui.smartalbum.mapview.MapViewFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Registers the subcomponent that injects MapViewFragment, so dagger.android finds its factory in the
 * class-keyed injector map.
 */
@dagger.Module(
    subcomponents = FragmentModule_MapViewFragment$app_globalRelease.MapViewFragmentSubcomponent.class
)
public abstract class FragmentModule_MapViewFragment$app_globalRelease {
  /**
   * Private: Dagger never needs an instance of this abstract module.
   */
  private FragmentModule_MapViewFragment$app_globalRelease() {}

  /**
   * Aliases the concrete factory to the wildcard type the map stores; a repeated key in one graph
   * fails the build.
   */
  @Binds
  @IntoMap
  @ClassKey(MapViewFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(MapViewFragmentSubcomponent.Factory builder);

  /**
   * Same-scoped bindings are created once per subcomponent, so once per injected map fragment.
   */
  @FragmentScoped
  @Subcomponent
  public interface MapViewFragmentSubcomponent extends AndroidInjector<MapViewFragment> {
    /**
     * The fragment handed to create() becomes a binding in its graph.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<MapViewFragment> {}
  }
}
