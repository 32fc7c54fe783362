/*
 * Registers injection for DbValidationProbeJobService. The @Binds method adds the nested
 * subcomponent's factory to a map keyed by the service's class. When a dispatching injector
 * receives that service, it uses the entry to build a subcomponent, which injects the instance's
 * fields.
 */
package com.zalvono.projectkailash.di;

import com.zalvono.projectkailash.datasource.database.repair.DbValidationProbeJobService;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
    subcomponents = ServiceModule_DbValidationProbeJobService.DbValidationProbeJobServiceSubcomponent.class
)
public abstract class ServiceModule_DbValidationProbeJobService {
  private ServiceModule_DbValidationProbeJobService() {}

  @Binds
  @IntoMap
  @ClassKey(DbValidationProbeJobService.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      DbValidationProbeJobServiceSubcomponent.Factory builder);

  @Subcomponent
  public interface DbValidationProbeJobServiceSubcomponent extends AndroidInjector<DbValidationProbeJobService> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<DbValidationProbeJobService> {}
  }
}
