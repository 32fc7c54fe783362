/*
 * Makes AlbumAdapter instances whose only dependency is an AlbumCoverUrlComposer. get resolves the
 * stored provider and passes the composer to newInstance, which calls the adapter's constructor,
 * so each get yields a new adapter.
 */
package com.zalvono.projectkailash.ui.album.adapter;

import com.zalvono.projectkailash.util.AlbumCoverUrlComposer;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AlbumAdapter_Factory implements Factory<AlbumAdapter> {
  private final Provider<AlbumCoverUrlComposer> urlComposerProvider;

  public AlbumAdapter_Factory(Provider<AlbumCoverUrlComposer> urlComposerProvider) {
    this.urlComposerProvider = urlComposerProvider;
  }

  @Override
  public AlbumAdapter get() {
    return newInstance(urlComposerProvider.get());
  }

  public static AlbumAdapter_Factory create(Provider<AlbumCoverUrlComposer> urlComposerProvider) {
    return new AlbumAdapter_Factory(urlComposerProvider);
  }

  /**
   * This method is static, so callers that already hold a composer can build an adapter without a
   * provider.
   */
  public static AlbumAdapter newInstance(AlbumCoverUrlComposer urlComposer) {
    return new AlbumAdapter(urlComposer);
  }
}
