/*
 * Builds InviteeListViewModel objects from the SharingManager its single provider supplies: get
 * resolves the provider and newInstance constructs the model.
 */
package com.zalvono.projectkailash.ui.publicshare;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class InviteeListViewModel_Factory implements Factory<InviteeListViewModel> {
  private final Provider<SharingManager> sharingManagerProvider;

  private InviteeListViewModel_Factory(Provider<SharingManager> sharingManagerProvider) {
    this.sharingManagerProvider = sharingManagerProvider;
  }

  @Override
  public InviteeListViewModel get() {
    // The constructor runs on every call, so each call produces a new view model.
    return newInstance(sharingManagerProvider.get());
  }

  public static InviteeListViewModel_Factory create(
      Provider<SharingManager> sharingManagerProvider) {
    return new InviteeListViewModel_Factory(sharingManagerProvider);
  }

  /**
   * Can be used directly when a SharingManager is already at hand.
   */
  public static InviteeListViewModel newInstance(SharingManager sharingManager) {
    return new InviteeListViewModel(sharingManager);
  }
}
