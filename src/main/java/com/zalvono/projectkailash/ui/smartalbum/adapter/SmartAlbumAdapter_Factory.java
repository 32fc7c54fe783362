/*
 * Builds SmartAlbumAdapter objects on demand: the factory holds one provider of
 * AlbumCoverUrlComposer, and each get() takes a composer from it and passes it to the adapter's
 * constructor through newInstance.
 */
package com.zalvono.projectkailash.ui.smartalbum.adapter;

import com.zalvono.projectkailash.util.AlbumCoverUrlComposer;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings("WeakerAccess")
public final class SmartAlbumAdapter_Factory implements Factory<SmartAlbumAdapter> {
  private final Provider<AlbumCoverUrlComposer> urlComposerProvider;

  public SmartAlbumAdapter_Factory(Provider<AlbumCoverUrlComposer> urlComposerProvider) {
    this.urlComposerProvider = urlComposerProvider;
  }

  @Override
  public SmartAlbumAdapter get() {
    // The composer is looked up at call time, not at construction, so each call makes a new
    // adapter holding whatever composer the provider returns then.
    return newInstance(urlComposerProvider.get());
  }

  public static SmartAlbumAdapter_Factory create(
      Provider<AlbumCoverUrlComposer> urlComposerProvider) {
    return new SmartAlbumAdapter_Factory(urlComposerProvider);
  }

  public static SmartAlbumAdapter newInstance(AlbumCoverUrlComposer urlComposer) {
    return new SmartAlbumAdapter(urlComposer);
  }
}
