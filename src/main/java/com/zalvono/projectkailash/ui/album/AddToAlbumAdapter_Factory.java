/*
 * Builds AddToAlbumAdapter instances from a context, a thumbnail binding helper and the user
 * settings manager, each taken from a provider. get resolves all three providers on every call and
 * passes the results to newInstance, which calls the adapter constructor. create is the only way
 * to obtain the factory.
 */
package com.zalvono.projectkailash.ui.album;

import android.content.Context;

import com.zalvono.projectkailash.datasource.UserSettingsManager;
import com.zalvono.projectkailash.util.ThumbBindingHelper;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AddToAlbumAdapter_Factory implements Factory<AddToAlbumAdapter> {
  private final Provider<Context> contextProvider;

  private final Provider<ThumbBindingHelper> thumbBindingHelperProvider;

  private final Provider<UserSettingsManager> userSettingsManagerProvider;

  private AddToAlbumAdapter_Factory(Provider<Context> contextProvider,
      Provider<ThumbBindingHelper> thumbBindingHelperProvider,
      Provider<UserSettingsManager> userSettingsManagerProvider) {
    this.contextProvider = contextProvider;
    this.thumbBindingHelperProvider = thumbBindingHelperProvider;
    this.userSettingsManagerProvider = userSettingsManagerProvider;
  }

  @Override
  public AddToAlbumAdapter get() {
    // Java evaluates arguments left to right, so the providers are asked in the order context,
    // helper, settings. Each call builds a separate adapter object.
    return newInstance(contextProvider.get(), thumbBindingHelperProvider.get(), userSettingsManagerProvider.get());
  }

  public static AddToAlbumAdapter_Factory create(Provider<Context> contextProvider,
      Provider<ThumbBindingHelper> thumbBindingHelperProvider,
      Provider<UserSettingsManager> userSettingsManagerProvider) {
    return new AddToAlbumAdapter_Factory(contextProvider, thumbBindingHelperProvider, userSettingsManagerProvider);
  }

  /**
   * Constructs the adapter directly from values the caller supplies, bypassing the providers. None
   * of the arguments is checked for null.
   */
  public static AddToAlbumAdapter newInstance(Context context, ThumbBindingHelper thumbBindingHelper,
      UserSettingsManager userSettingsManager) {
    return new AddToAlbumAdapter(context, thumbBindingHelper, userSettingsManager);
  }
}
