/*
 * The @Binds entry connects the subcomponent to the service: without it the subcomponent still
 * compiles, but no lookup for BackupCheckJobService would find a factory.
 */
package com.zalvono.projectkailash.di;

import com.zalvono.projectkailash.photobackup.service.BackupCheckJobService;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Registers the subcomponent that injects BackupCheckJobService,
 * so dagger.android finds its factory in the class-keyed injector map.
 */
@dagger.Module(
    subcomponents = ServiceModule_BackupCheckJobService.BackupCheckJobServiceSubcomponent.class
)
public abstract class ServiceModule_BackupCheckJobService {
  private ServiceModule_BackupCheckJobService() {}

  @Binds
  @IntoMap
  @ClassKey(BackupCheckJobService.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(BackupCheckJobServiceSubcomponent.Factory builder);

  /**
   * Without a scope, every object this subcomponent provides is new on each injection unless a
   * parent component scopes it.
   */
  @Subcomponent
  public interface BackupCheckJobServiceSubcomponent extends AndroidInjector<BackupCheckJobService> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<BackupCheckJobService> {}
  }
}
