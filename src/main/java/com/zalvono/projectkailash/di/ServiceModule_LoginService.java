/*
 * Ties LoginService to an injector subcomponent by storing that subcomponent's factory in the
 * class-keyed map.
 */
package com.zalvono.projectkailash.di;

import com.zalvono.projectkailash.upload.LoginService;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Registers the subcomponent that injects LoginService, so dagger.android finds its factory in the
 * class-keyed injector map.
 */
@dagger.Module(
    subcomponents = ServiceModule_LoginService.LoginServiceSubcomponent.class
)
public abstract class ServiceModule_LoginService {
  /**
   * Private, so the module is never instantiated.
   */
  private ServiceModule_LoginService() {}

  /**
   * The abstract method only describes the binding: the factory parameter is what the map
   * receives, stored under the wider type AndroidInjector.Factory<?>.
   */
  @Binds
  @IntoMap
  @ClassKey(LoginService.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(LoginServiceSubcomponent.Factory builder);

  @Subcomponent
  public interface LoginServiceSubcomponent extends AndroidInjector<LoginService> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<LoginService> {}
  }
}
