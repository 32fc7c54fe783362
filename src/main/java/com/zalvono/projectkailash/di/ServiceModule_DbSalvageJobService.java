/*
 * Registers injection for DbSalvageJobService. The @Binds method puts the nested subcomponent's
 * factory into a map keyed by the service class. A dispatching injector uses that entry to build a
 * subcomponent that fills the fields of a service instance created elsewhere.
 */
package com.zalvono.projectkailash.di;

import com.zalvono.projectkailash.datasource.database.repair.DbSalvageJobService;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
    subcomponents = ServiceModule_DbSalvageJobService.DbSalvageJobServiceSubcomponent.class
)
public abstract class ServiceModule_DbSalvageJobService {
  private ServiceModule_DbSalvageJobService() {}

  @Binds
  @IntoMap
  @ClassKey(DbSalvageJobService.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      DbSalvageJobServiceSubcomponent.Factory builder);

  @Subcomponent
  public interface DbSalvageJobServiceSubcomponent extends AndroidInjector<DbSalvageJobService> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<DbSalvageJobService> {}
  }
}
