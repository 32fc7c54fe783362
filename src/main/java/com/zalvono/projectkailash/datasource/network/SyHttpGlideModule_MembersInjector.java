/*
 * Fills the connectionManager and diskLruCacheFactory fields of an existing SyHttpGlideModule
 * instance. The instance is created elsewhere and handed in. injectMembers draws one value from
 * each stored provider and assigns them in that order. The static inject methods let a single
 * field be set without an injector object.
 */
package com.zalvono.projectkailash.datasource.network;

import com.zalvono.projectkailash.datasource.glide.cache.KDiskLruCacheFactory;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class SyHttpGlideModule_MembersInjector implements MembersInjector<SyHttpGlideModule> {
  private final Provider<ConnectionManager> connectionManagerProvider;

  private final Provider<KDiskLruCacheFactory> diskLruCacheFactoryProvider;

  private SyHttpGlideModule_MembersInjector(Provider<ConnectionManager> connectionManagerProvider,
      Provider<KDiskLruCacheFactory> diskLruCacheFactoryProvider) {
    this.connectionManagerProvider = connectionManagerProvider;
    this.diskLruCacheFactoryProvider = diskLruCacheFactoryProvider;
  }

  public static MembersInjector<SyHttpGlideModule> create(
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<KDiskLruCacheFactory> diskLruCacheFactoryProvider) {
    return new SyHttpGlideModule_MembersInjector(connectionManagerProvider, diskLruCacheFactoryProvider);
  }

  @Override
  public void injectMembers(SyHttpGlideModule instance) {
    // connectionManager is set before diskLruCacheFactory. If the first provider throws, the
    // second field is left as it was.
    injectConnectionManager(instance, connectionManagerProvider.get());
    // Calling injectMembers again overwrites both fields with whatever the providers return then.
    injectDiskLruCacheFactory(instance, diskLruCacheFactoryProvider.get());
  }

  public static void injectConnectionManager(SyHttpGlideModule instance,
      ConnectionManager connectionManager) {
    // Plain field assignment, which requires the field to be visible from this package. No null
    // check is applied.
    instance.connectionManager = connectionManager;
  }

  public static void injectDiskLruCacheFactory(SyHttpGlideModule instance,
      KDiskLruCacheFactory diskLruCacheFactory) {
    // Assigned as given, with no null check, so a null from the provider ends up in the field.
    instance.diskLruCacheFactory = diskLruCacheFactory;
  }
}
