/*
 * The subcomponent is reached through the map entry bound below; the lookup key is the job
 * service's exact class, so a subclass would not be matched.
 */
package com.zalvono.projectkailash.di;

import com.zalvono.projectkailash.datasource.device.ListLocalItemJobService;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Registers the subcomponent that injects ListLocalItemJobService,
 * so dagger.android finds its factory in the class-keyed injector map.
 */
@dagger.Module(
    subcomponents = ServiceModule_ListLocalItemJobService.ListLocalItemJobServiceSubcomponent.class
)
public abstract class ServiceModule_ListLocalItemJobService {
  private ServiceModule_ListLocalItemJobService() {}

  @Binds
  @IntoMap
  @ClassKey(ListLocalItemJobService.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(ListLocalItemJobServiceSubcomponent.Factory builder);

  /**
   * Without a scope it holds no scoped instances itself; scoped objects it injects come from an
   * ancestor component.
   */
  @Subcomponent
  public interface ListLocalItemJobServiceSubcomponent extends AndroidInjector<ListLocalItemJobService> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<ListLocalItemJobService> {}
  }
}
