/*
 * Builds ConditionInfoViewModel objects from a provider of AlbumContentRepository. Each get call
 * resolves the provider once and passes the repository to newInstance, which always constructs a
 * new view model.
 */
package com.zalvono.projectkailash.ui.album;

import com.zalvono.projectkailash.datasource.AlbumContentRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ConditionInfoViewModel_Factory implements Factory<ConditionInfoViewModel> {
  private final Provider<AlbumContentRepository> albumContentRepoProvider;

  private ConditionInfoViewModel_Factory(Provider<AlbumContentRepository> albumContentRepoProvider) {
    this.albumContentRepoProvider = albumContentRepoProvider;
  }

  @Override
  public ConditionInfoViewModel get() {
    return newInstance(albumContentRepoProvider.get());
  }

  public static ConditionInfoViewModel_Factory create(
      Provider<AlbumContentRepository> albumContentRepoProvider) {
    return new ConditionInfoViewModel_Factory(albumContentRepoProvider);
  }

  /**
   * Callers that already hold a repository can use this directly and skip the provider; it adds no
   * checks of its own.
   */
  public static ConditionInfoViewModel newInstance(AlbumContentRepository albumContentRepo) {
    return new ConditionInfoViewModel(albumContentRepo);
  }
}
