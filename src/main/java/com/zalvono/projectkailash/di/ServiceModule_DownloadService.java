/*
 * Registers DownloadService's member injector: the map entry keyed by DownloadService's class
 * holds the factory of the subcomponent below.
 */
package com.zalvono.projectkailash.di;

import com.zalvono.projectkailash.download.DownloadService;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Registers the subcomponent that injects DownloadService, so dagger.android finds its factory in the
 * class-keyed injector map.
 */
@dagger.Module(
    subcomponents = ServiceModule_DownloadService.DownloadServiceSubcomponent.class
)
public abstract class ServiceModule_DownloadService {
  private ServiceModule_DownloadService() {}

  @Binds
  @IntoMap
  @ClassKey(DownloadService.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(DownloadServiceSubcomponent.Factory builder);

  @Subcomponent
  public interface DownloadServiceSubcomponent extends AndroidInjector<DownloadService> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<DownloadService> {}
  }
}
