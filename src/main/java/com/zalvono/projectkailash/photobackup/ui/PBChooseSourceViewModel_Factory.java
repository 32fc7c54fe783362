/*
 * Builds PBChooseSourceViewModel objects, each around a PBChooseSourceManager fetched from the
 * stored provider at get() time. newInstance holds the constructor call, so a view model can also
 * be made from an existing manager without a provider.
 */
package com.zalvono.projectkailash.photobackup.ui;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PBChooseSourceViewModel_Factory implements Factory<PBChooseSourceViewModel> {
  private final Provider<PBChooseSourceManager> backupSourceManagerProvider;

  private PBChooseSourceViewModel_Factory(
      Provider<PBChooseSourceManager> backupSourceManagerProvider) {
    this.backupSourceManagerProvider = backupSourceManagerProvider;
  }

  @Override
  public PBChooseSourceViewModel get() {
    // The provider is consulted on every call and a new view model is constructed each time; the
    // manager it gets is whatever the provider returns at that moment.
    return newInstance(backupSourceManagerProvider.get());
  }

  public static PBChooseSourceViewModel_Factory create(
      Provider<PBChooseSourceManager> backupSourceManagerProvider) {
    return new PBChooseSourceViewModel_Factory(backupSourceManagerProvider);
  }

  public static PBChooseSourceViewModel newInstance(PBChooseSourceManager backupSourceManager) {
    return new PBChooseSourceViewModel(backupSourceManager);
  }
}
