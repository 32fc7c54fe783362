/*
 * Supplies FreeUpSpaceViewModel objects to Dagger from three dependency providers. create stores
 * the providers, and each get call resolves all three and hands them to newInstance, which calls
 * the view model constructor.
 */
package com.zalvono.projectkailash.freeupspace;

import com.zalvono.projectkailash.datasource.device.LocalMappingManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class FreeUpSpaceViewModel_Factory implements Factory<FreeUpSpaceViewModel> {
  private final Provider<LocalMappingManager> localMappingManagerProvider;

  private final Provider<FreeUpPreference> preferenceProvider;

  private final Provider<FreeUpSpaceHandler> freeUpSpaceHandlerProvider;

  private FreeUpSpaceViewModel_Factory(Provider<LocalMappingManager> localMappingManagerProvider,
      Provider<FreeUpPreference> preferenceProvider,
      Provider<FreeUpSpaceHandler> freeUpSpaceHandlerProvider) {
    this.localMappingManagerProvider = localMappingManagerProvider;
    this.preferenceProvider = preferenceProvider;
    this.freeUpSpaceHandlerProvider = freeUpSpaceHandlerProvider;
  }

  @Override
  public FreeUpSpaceViewModel get() {
    // Each call yields a new view model, with the providers read in the constructor's parameter
    // order: mapping manager, preference, then handler.
    return newInstance(localMappingManagerProvider.get(), preferenceProvider.get(),
        freeUpSpaceHandlerProvider.get());
  }

  public static FreeUpSpaceViewModel_Factory create(
      Provider<LocalMappingManager> localMappingManagerProvider,
      Provider<FreeUpPreference> preferenceProvider,
      Provider<FreeUpSpaceHandler> freeUpSpaceHandlerProvider) {
    return new FreeUpSpaceViewModel_Factory(localMappingManagerProvider, preferenceProvider, freeUpSpaceHandlerProvider);
  }

  /**
   * Takes already resolved dependencies, so a caller can build the view model without any
   * providers. get also funnels through here.
   */
  public static FreeUpSpaceViewModel newInstance(LocalMappingManager localMappingManager,
      FreeUpPreference preference, FreeUpSpaceHandler freeUpSpaceHandler) {
    return new FreeUpSpaceViewModel(localMappingManager, preference, freeUpSpaceHandler);
  }
}
