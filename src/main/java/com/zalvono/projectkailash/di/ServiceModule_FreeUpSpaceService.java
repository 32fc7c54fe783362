/*
 * Binds the factory of an unscoped FreeUpSpaceService subcomponent into the injector map, keyed by
 * the service's exact class.
 */
package com.zalvono.projectkailash.di;

import com.zalvono.projectkailash.freeupspace.FreeUpSpaceService;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Registers the subcomponent that injects FreeUpSpaceService,
 * so dagger.android finds its factory in the class-keyed injector map.
 */
@dagger.Module(
    subcomponents = ServiceModule_FreeUpSpaceService.FreeUpSpaceServiceSubcomponent.class
)
public abstract class ServiceModule_FreeUpSpaceService {
  private ServiceModule_FreeUpSpaceService() {}

  /**
   * The multibound map is assembled from this entry and the sibling modules' entries, and each key
   * may appear only once.
   */
  @Binds
  @IntoMap
  @ClassKey(FreeUpSpaceService.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(FreeUpSpaceServiceSubcomponent.Factory builder);

  @Subcomponent
  public interface FreeUpSpaceServiceSubcomponent extends AndroidInjector<FreeUpSpaceService> {
    /**
     * Its create call takes the service instance and returns the injector for it.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<FreeUpSpaceService> {}
  }
}
