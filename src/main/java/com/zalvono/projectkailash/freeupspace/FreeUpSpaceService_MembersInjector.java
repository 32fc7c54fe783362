/*
 * Fills two fields of an already constructed FreeUpSpaceService through Dagger's MembersInjector
 * contract instead of through a constructor. create wraps the two providers. injectMembers asks
 * each provider for a value on every call and passes it to a static inject method, which writes
 * the field directly, so both service fields must be visible within this package.
 */
package com.zalvono.projectkailash.freeupspace;

import com.zalvono.projectkailash.datasource.device.LocalMappingManager;
import com.zalvono.projectkailash.mediawatcher.KNotificationConfig;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class FreeUpSpaceService_MembersInjector implements MembersInjector<FreeUpSpaceService> {
  private final Provider<KNotificationConfig> notiConfigProvider;

  private final Provider<LocalMappingManager> localMappingManagerProvider;

  private FreeUpSpaceService_MembersInjector(Provider<KNotificationConfig> notiConfigProvider,
      Provider<LocalMappingManager> localMappingManagerProvider) {
    this.notiConfigProvider = notiConfigProvider;
    this.localMappingManagerProvider = localMappingManagerProvider;
  }

  @Override
  public void injectMembers(FreeUpSpaceService instance) {
    // The notification config is assigned before the mapping manager. Calling injectMembers again
    // reads both providers again and overwrites the fields.
    injectNotiConfig(instance, notiConfigProvider.get());
    injectLocalMappingManager(instance, localMappingManagerProvider.get());
  }

  public static MembersInjector<FreeUpSpaceService> create(
      Provider<KNotificationConfig> notiConfigProvider,
      Provider<LocalMappingManager> localMappingManagerProvider) {
    return new FreeUpSpaceService_MembersInjector(notiConfigProvider, localMappingManagerProvider);
  }

  public static void injectNotiConfig(FreeUpSpaceService instance, KNotificationConfig notiConfig) {
    instance.notiConfig = notiConfig;
  }

  public static void injectLocalMappingManager(FreeUpSpaceService instance,
      LocalMappingManager localMappingManager) {
    instance.localMappingManager = localMappingManager;
  }
}
