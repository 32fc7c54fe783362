/*
 * Creates PrivacySettingsViewModel instances for Dagger: each get() takes a SharingManager from
 * the held provider and passes it to the constructor through newInstance, which can also be called
 * directly with a manager already at hand.
 */
package com.zalvono.projectkailash.ui.publicshare;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PrivacySettingsViewModel_Factory implements Factory<PrivacySettingsViewModel> {
  private final Provider<SharingManager> sharingManagerProvider;

  public PrivacySettingsViewModel_Factory(Provider<SharingManager> sharingManagerProvider) {
    this.sharingManagerProvider = sharingManagerProvider;
  }

  @Override
  public PrivacySettingsViewModel get() {
    // Queries the provider on every call, so whether instances share a SharingManager depends on
    // the provider, not on this factory.
    return newInstance(sharingManagerProvider.get());
  }

  public static PrivacySettingsViewModel_Factory create(
      Provider<SharingManager> sharingManagerProvider) {
    return new PrivacySettingsViewModel_Factory(sharingManagerProvider);
  }

  public static PrivacySettingsViewModel newInstance(SharingManager sharingManager) {
    return new PrivacySettingsViewModel(sharingManager);
  }
}
