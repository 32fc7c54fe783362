/*
 * Supplies MemberListViewModel objects. get asks the stored AlbumContentRepository provider for a
 * repository on every call, then hands it to newInstance, which uses new, so no two calls return
 * the same view model.
 */
package com.zalvono.projectkailash.ui.album;

import com.zalvono.projectkailash.datasource.AlbumContentRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MemberListViewModel_Factory implements Factory<MemberListViewModel> {
  private final Provider<AlbumContentRepository> albumContentRepoProvider;

  private MemberListViewModel_Factory(
      Provider<AlbumContentRepository> albumContentRepoProvider) {
    this.albumContentRepoProvider = albumContentRepoProvider;
  }

  @Override
  public MemberListViewModel get() {
    return newInstance(albumContentRepoProvider.get());
  }

  public static MemberListViewModel_Factory create(
      Provider<AlbumContentRepository> albumContentRepoProvider) {
    return new MemberListViewModel_Factory(albumContentRepoProvider);
  }

  /**
   * The static form lets a repository obtained elsewhere be passed straight in, with no provider
   * involved.
   */
  public static MemberListViewModel newInstance(AlbumContentRepository albumContentRepo) {
    return new MemberListViewModel(albumContentRepo);
  }
}
