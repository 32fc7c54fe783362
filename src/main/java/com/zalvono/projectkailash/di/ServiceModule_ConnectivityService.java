/*
 * Declares the injector subcomponent for ConnectivityService and puts its factory in the
 * class-keyed map; one subcomponent is built per injection call.
 */
package com.zalvono.projectkailash.di;

import com.zalvono.projectkailash.datasource.network.relay.ConnectivityService;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Registers the subcomponent that injects ConnectivityService,
 * so dagger.android finds its factory in the class-keyed injector map.
 */
@dagger.Module(
    subcomponents = ServiceModule_ConnectivityService.ConnectivityServiceSubcomponent.class
)
public abstract class ServiceModule_ConnectivityService {
  /**
   * The private constructor keeps the module from being instantiated; Dagger only needs its
   * annotations.
   */
  private ServiceModule_ConnectivityService() {}

  @Binds
  @IntoMap
  @ClassKey(ConnectivityService.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(ConnectivityServiceSubcomponent.Factory builder);

  @Subcomponent
  public interface ConnectivityServiceSubcomponent extends AndroidInjector<ConnectivityService> {
    /**
     * Dagger supplies this factory; its create call receives the service instance to inject.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<ConnectivityService> {}
  }
}
