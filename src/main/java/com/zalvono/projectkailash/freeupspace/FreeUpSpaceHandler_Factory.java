/*
 * Supplies FreeUpSpaceHandler objects that depend on a FreeUpPreference and a
 * FreeUpSelectionManager, each resolved from its own provider. get() reads both providers on every
 * call and passes the results to newInstance. Any caller can also use newInstance directly with
 * values it already holds.
 */
package com.zalvono.projectkailash.freeupspace;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class FreeUpSpaceHandler_Factory implements Factory<FreeUpSpaceHandler> {
  private final Provider<FreeUpPreference> prefProvider;

  private final Provider<FreeUpSelectionManager> selectionManagerProvider;

  private FreeUpSpaceHandler_Factory(Provider<FreeUpPreference> prefProvider,
      Provider<FreeUpSelectionManager> selectionManagerProvider) {
    this.prefProvider = prefProvider;
    this.selectionManagerProvider = selectionManagerProvider;
  }

  @Override
  public FreeUpSpaceHandler get() {
    // The preference is resolved before the selection manager, so any work done to build them
    // happens in that order.
    return newInstance(prefProvider.get(), selectionManagerProvider.get());
  }

  public static FreeUpSpaceHandler_Factory create(Provider<FreeUpPreference> prefProvider,
      Provider<FreeUpSelectionManager> selectionManagerProvider) {
    return new FreeUpSpaceHandler_Factory(prefProvider, selectionManagerProvider);
  }

  public static FreeUpSpaceHandler newInstance(FreeUpPreference pref,
      FreeUpSelectionManager selectionManager) {
    return new FreeUpSpaceHandler(pref, selectionManager);
  }
}
