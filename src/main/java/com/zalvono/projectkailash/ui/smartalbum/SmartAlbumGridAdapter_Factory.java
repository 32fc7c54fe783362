/*
 * Supplies SmartAlbumGridAdapter objects to Dagger by pairing a Context provider with a
 * ThumbBindingHelper provider. get() reads both and hands them to newInstance, which calls the
 * adapter constructor, so each get() returns a new adapter.
 */
package com.zalvono.projectkailash.ui.smartalbum;

import android.content.Context;

import com.zalvono.projectkailash.util.ThumbBindingHelper;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SmartAlbumGridAdapter_Factory implements Factory<SmartAlbumGridAdapter> {
  private final Provider<Context> contextProvider;

  private final Provider<ThumbBindingHelper> thumbBindingHelperProvider;

  private SmartAlbumGridAdapter_Factory(Provider<Context> contextProvider,
      Provider<ThumbBindingHelper> thumbBindingHelperProvider) {
    this.contextProvider = contextProvider;
    this.thumbBindingHelperProvider = thumbBindingHelperProvider;
  }

  /**
   * Reads the Context first and then the helper. Both are fetched on every call rather than cached
   * in this factory.
   */
  @Override
  public SmartAlbumGridAdapter get() {
    return newInstance(contextProvider.get(), thumbBindingHelperProvider.get());
  }

  public static SmartAlbumGridAdapter_Factory create(Provider<Context> contextProvider,
      Provider<ThumbBindingHelper> thumbBindingHelperProvider) {
    return new SmartAlbumGridAdapter_Factory(contextProvider, thumbBindingHelperProvider);
  }

  public static SmartAlbumGridAdapter newInstance(Context context,
      ThumbBindingHelper thumbBindingHelper) {
    return new SmartAlbumGridAdapter(context, thumbBindingHelper);
  }
}
