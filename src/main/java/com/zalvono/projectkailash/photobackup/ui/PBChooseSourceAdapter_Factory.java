/*
 * Builds PBChooseSourceAdapter objects around a PBChooseSourceManager taken from a provider. Each
 * get() fetches the manager and constructs a new adapter through newInstance, which callers can
 * also use directly with a manager they already hold.
 */
package com.zalvono.projectkailash.photobackup.ui;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PBChooseSourceAdapter_Factory implements Factory<PBChooseSourceAdapter> {
  private final Provider<PBChooseSourceManager> backupSourceManagerProvider;

  private PBChooseSourceAdapter_Factory(Provider<PBChooseSourceManager> backupSourceManagerProvider) {
    this.backupSourceManagerProvider = backupSourceManagerProvider;
  }

  @Override
  public PBChooseSourceAdapter get() {
    // One manager request per get(), so three get() calls make three provider requests and three
    // adapters.
    return newInstance(backupSourceManagerProvider.get());
  }

  public static PBChooseSourceAdapter_Factory create(
      Provider<PBChooseSourceManager> backupSourceManagerProvider) {
    return new PBChooseSourceAdapter_Factory(backupSourceManagerProvider);
  }

  public static PBChooseSourceAdapter newInstance(PBChooseSourceManager backupSourceManager) {
    return new PBChooseSourceAdapter(backupSourceManager);
  }
}
