/*
 * Builds AccountPermissionViewModel objects, each from the SharingManager that its provider
 * supplies when get is called.
 */
package com.zalvono.projectkailash.ui.publicshare;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AccountPermissionViewModel_Factory implements Factory<AccountPermissionViewModel> {
  private final Provider<SharingManager> sharingManagerProvider;

  private AccountPermissionViewModel_Factory(Provider<SharingManager> sharingManagerProvider) {
    this.sharingManagerProvider = sharingManagerProvider;
  }

  @Override
  public AccountPermissionViewModel get() {
    // Resolves the provider on every call, so each get returns a newly constructed view model.
    return newInstance(sharingManagerProvider.get());
  }

  public static AccountPermissionViewModel_Factory create(
      Provider<SharingManager> sharingManagerProvider) {
    return new AccountPermissionViewModel_Factory(sharingManagerProvider);
  }

  /**
   * Lets callers build the view model from a SharingManager they already hold, without a provider.
   */
  public static AccountPermissionViewModel newInstance(SharingManager sharingManager) {
    return new AccountPermissionViewModel(sharingManager);
  }
}
