/*
 * Builds AlbumChooserAdapter objects by constructor injection. get asks the stored provider for a
 * ThumbBindingHelper and passes it to newInstance, so each get call creates a new adapter around
 * whatever helper the provider returns.
 */
package com.zalvono.projectkailash.appwidget.albums.configuration;

import com.zalvono.projectkailash.util.ThumbBindingHelper;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AlbumChooserAdapter_Factory implements Factory<AlbumChooserAdapter> {
  private final Provider<ThumbBindingHelper> thumbBindingHelperProvider;

  private AlbumChooserAdapter_Factory(Provider<ThumbBindingHelper> thumbBindingHelperProvider) {
    super();
    this.thumbBindingHelperProvider = thumbBindingHelperProvider;
  }

  @Override
  public AlbumChooserAdapter get() {
    return newInstance(thumbBindingHelperProvider.get());
  }

  public static AlbumChooserAdapter_Factory create(
      Provider<ThumbBindingHelper> thumbBindingHelperProvider) {
    return new AlbumChooserAdapter_Factory(thumbBindingHelperProvider);
  }

  /**
   * Static, so a caller that already holds a helper can build an adapter without any provider.
   */
  public static AlbumChooserAdapter newInstance(ThumbBindingHelper thumbBindingHelper) {
    return new AlbumChooserAdapter(thumbBindingHelper);
  }
}
