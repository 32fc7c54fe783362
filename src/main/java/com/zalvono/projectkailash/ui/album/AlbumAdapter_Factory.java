/*
 * Builds AlbumAdapter instances from a preference manager, a thumbnail binding helper and a
 * SmartAlbumCoverAdapter, each taken from a provider. get resolves the three providers on every
 * call and passes them to newInstance, which calls the adapter constructor, so each get returns a
 * new AlbumAdapter. create is the only way to obtain the factory.
 */
package com.zalvono.projectkailash.ui.album;

import com.zalvono.projectkailash.datasource.PreferenceManager;
import com.zalvono.projectkailash.util.ThumbBindingHelper;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AlbumAdapter_Factory implements Factory<AlbumAdapter> {
  private final Provider<PreferenceManager> preferenceManagerProvider;

  private final Provider<ThumbBindingHelper> thumbBindingHelperProvider;

  /**
   * The cover adapter is itself a provided dependency, fetched again on each get. Whether album
   * adapters share one cover adapter depends on what this provider returns.
   */
  private final Provider<SmartAlbumCoverAdapter> smartAlbumCoverAdapterProvider;

  private AlbumAdapter_Factory(Provider<PreferenceManager> preferenceManagerProvider,
      Provider<ThumbBindingHelper> thumbBindingHelperProvider,
      Provider<SmartAlbumCoverAdapter> smartAlbumCoverAdapterProvider) {
    this.preferenceManagerProvider = preferenceManagerProvider;
    this.thumbBindingHelperProvider = thumbBindingHelperProvider;
    this.smartAlbumCoverAdapterProvider = smartAlbumCoverAdapterProvider;
  }

  @Override
  public AlbumAdapter get() {
    // Providers are asked left to right: preferences, thumbnail helper, then cover adapter. An
    // exception from one stops the build before the providers after it are called.
    return newInstance(preferenceManagerProvider.get(), thumbBindingHelperProvider.get(), smartAlbumCoverAdapterProvider.get());
  }

  public static AlbumAdapter_Factory create(Provider<PreferenceManager> preferenceManagerProvider,
      Provider<ThumbBindingHelper> thumbBindingHelperProvider,
      Provider<SmartAlbumCoverAdapter> smartAlbumCoverAdapterProvider) {
    return new AlbumAdapter_Factory(preferenceManagerProvider, thumbBindingHelperProvider, smartAlbumCoverAdapterProvider);
  }

  /**
   * Direct constructor path that takes ready-made values, so it can be used without providers.
   * None of the arguments is checked for null.
   */
  public static AlbumAdapter newInstance(PreferenceManager preferenceManager,
      ThumbBindingHelper thumbBindingHelper, SmartAlbumCoverAdapter smartAlbumCoverAdapter) {
    return new AlbumAdapter(preferenceManager, thumbBindingHelper, smartAlbumCoverAdapter);
  }
}
