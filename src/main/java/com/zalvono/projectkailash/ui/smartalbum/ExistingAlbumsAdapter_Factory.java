/*
 * Builds ExistingAlbumsAdapter objects, which need an Android Context along with a
 * SelectionModeManager and a ThumbBindingHelper. The three providers are fixed at create time.
 * Each get call reads one value from each provider and passes them to newInstance, which
 * constructs a new adapter. The Context handed over is whatever contextProvider returns at that
 * moment.
 */
package com.zalvono.projectkailash.ui.smartalbum;

import android.content.Context;

import com.zalvono.projectkailash.datasource.SelectionModeManager;
import com.zalvono.projectkailash.util.ThumbBindingHelper;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ExistingAlbumsAdapter_Factory implements Factory<ExistingAlbumsAdapter> {
  /**
   * Read on every get and never cached here, so adapters built at different times receive whatever
   * Context the provider returns on each call.
   */
  private final Provider<Context> contextProvider;

  private final Provider<SelectionModeManager> selectionModeManagerProvider;

  private final Provider<ThumbBindingHelper> thumbBindingHelperProvider;

  private ExistingAlbumsAdapter_Factory(Provider<Context> contextProvider,
      Provider<SelectionModeManager> selectionModeManagerProvider,
      Provider<ThumbBindingHelper> thumbBindingHelperProvider) {
    this.contextProvider = contextProvider;
    this.selectionModeManagerProvider = selectionModeManagerProvider;
    this.thumbBindingHelperProvider = thumbBindingHelperProvider;
  }

  @Override
  public ExistingAlbumsAdapter get() {
    return newInstance(contextProvider.get(), selectionModeManagerProvider.get(), thumbBindingHelperProvider.get());
  }

  public static ExistingAlbumsAdapter_Factory create(Provider<Context> contextProvider,
      Provider<SelectionModeManager> selectionModeManagerProvider,
      Provider<ThumbBindingHelper> thumbBindingHelperProvider) {
    return new ExistingAlbumsAdapter_Factory(contextProvider, selectionModeManagerProvider, thumbBindingHelperProvider);
  }

  public static ExistingAlbumsAdapter newInstance(Context context,
      SelectionModeManager selectionModeManager, ThumbBindingHelper thumbBindingHelper) {
    return new ExistingAlbumsAdapter(context, selectionModeManager, thumbBindingHelper);
  }
}
