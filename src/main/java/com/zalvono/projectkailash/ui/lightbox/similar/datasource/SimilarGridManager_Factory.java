/*
 * Builds SimilarGridManager objects for Dagger from two providers captured by create(): a
 * SimilarRepository provider and a SelectionModeManager provider.
 */
package com.zalvono.projectkailash.ui.lightbox.similar.datasource;

import com.zalvono.projectkailash.datasource.SelectionModeManager;
import com.zalvono.projectkailash.datasource.SimilarRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SimilarGridManager_Factory implements Factory<SimilarGridManager> {
  private final Provider<SimilarRepository> similarRepositoryProvider;

  private final Provider<SelectionModeManager> selectionModeManagerProvider;

  private SimilarGridManager_Factory(Provider<SimilarRepository> similarRepositoryProvider,
      Provider<SelectionModeManager> selectionModeManagerProvider) {
    this.similarRepositoryProvider = similarRepositoryProvider;
    this.selectionModeManagerProvider = selectionModeManagerProvider;
  }

  /**
   * Resolves both providers on every call and passes the results to newInstance, so each call
   * constructs a new SimilarGridManager. Any sharing comes only from how the two providers are
   * bound.
   */
  @Override
  public SimilarGridManager get() {
    return newInstance(similarRepositoryProvider.get(), selectionModeManagerProvider.get());
  }

  public static SimilarGridManager_Factory create(
      Provider<SimilarRepository> similarRepositoryProvider,
      Provider<SelectionModeManager> selectionModeManagerProvider) {
    return new SimilarGridManager_Factory(similarRepositoryProvider, selectionModeManagerProvider);
  }

  /**
   * A plain constructor call that can be used without providers when both collaborators are
   * already at hand.
   */
  public static SimilarGridManager newInstance(SimilarRepository similarRepository,
      SelectionModeManager selectionModeManager) {
    return new SimilarGridManager(similarRepository, selectionModeManager);
  }
}
