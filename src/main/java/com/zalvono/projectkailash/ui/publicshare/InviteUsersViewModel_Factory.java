/*
 * Builds InviteUsersViewModel objects from two providers, one for SharingManager and one for
 * CandidateManager. create wraps the providers, get resolves both, and newInstance calls the
 * constructor with the results.
 */
package com.zalvono.projectkailash.ui.publicshare;

import com.zalvono.projectkailash.widget.candidate.CandidateManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class InviteUsersViewModel_Factory implements Factory<InviteUsersViewModel> {
  private final Provider<SharingManager> sharingManagerProvider;

  private final Provider<CandidateManager> candidateManagerProvider;

  /**
   * The constructor is private, so create is the way to obtain an instance.
   */
  private InviteUsersViewModel_Factory(
      Provider<SharingManager> sharingManagerProvider,
      Provider<CandidateManager> candidateManagerProvider) {
    this.sharingManagerProvider = sharingManagerProvider;
    this.candidateManagerProvider = candidateManagerProvider;
  }

  @Override
  public InviteUsersViewModel get() {
    // Each call queries both providers, sharing manager first, and passes the results to the
    // constructor in that order, so every call yields a new view model.
    return newInstance(sharingManagerProvider.get(), candidateManagerProvider.get());
  }

  public static InviteUsersViewModel_Factory create(
      Provider<SharingManager> sharingManagerProvider,
      Provider<CandidateManager> candidateManagerProvider) {
    return new InviteUsersViewModel_Factory(sharingManagerProvider, candidateManagerProvider);
  }

  /** Proxies {@link InviteUsersViewModel#InviteUsersViewModel(SharingManager, CandidateManager)}. */
  public static InviteUsersViewModel newInstance(
      SharingManager sharingManager, CandidateManager candidateManager) {
    return new InviteUsersViewModel(sharingManager, candidateManager);
  }
}
