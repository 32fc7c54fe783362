/*
 * Supplies FolderChooserAdapter objects: create keeps a Context provider and a ThumbBindingHelper
 * provider, and each get call pulls one of each and hands them to newInstance, which calls the
 * constructor.
 */
package com.zalvono.projectkailash.ui.folder;

import android.content.Context;

import com.zalvono.projectkailash.util.ThumbBindingHelper;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class FolderChooserAdapter_Factory implements Factory<FolderChooserAdapter> {
  private final Provider<Context> contextProvider;

  private final Provider<ThumbBindingHelper> thumbBindingHelperProvider;

  private FolderChooserAdapter_Factory(Provider<Context> contextProvider,
      Provider<ThumbBindingHelper> thumbBindingHelperProvider) {
    this.contextProvider = contextProvider;
    this.thumbBindingHelperProvider = thumbBindingHelperProvider;
  }

  /**
   * Resolves both providers on every call, in constructor order; nothing is cached in this
   * factory, so two get calls build two separate adapters.
   */
  @Override
  public FolderChooserAdapter get() {
    return newInstance(contextProvider.get(), thumbBindingHelperProvider.get());
  }

  public static FolderChooserAdapter_Factory create(Provider<Context> contextProvider,
      Provider<ThumbBindingHelper> thumbBindingHelperProvider) {
    return new FolderChooserAdapter_Factory(contextProvider, thumbBindingHelperProvider);
  }

  public static FolderChooserAdapter newInstance(Context context,
      ThumbBindingHelper thumbBindingHelper) {
    return new FolderChooserAdapter(context, thumbBindingHelper);
  }
}
