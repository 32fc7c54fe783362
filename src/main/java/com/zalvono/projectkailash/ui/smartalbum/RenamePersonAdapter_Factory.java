/*
 * Builds RenamePersonAdapter objects from a Context and a ThumbBindingHelper. create keeps the two
 * providers, and each get() resolves both again and hands them to newInstance, so every call
 * returns a new adapter. It uses the same binding helper type as PersonAdapter_Factory but needs
 * no selection manager.
 */
package com.zalvono.projectkailash.ui.smartalbum;

import android.content.Context;

import com.zalvono.projectkailash.util.ThumbBindingHelper;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class RenamePersonAdapter_Factory implements Factory<RenamePersonAdapter> {
  // Resolved anew on each get(); this class does not fix which Context the binding supplies.
  private final Provider<Context> contextProvider;

  private final Provider<ThumbBindingHelper> thumbnailDraweeBindingHelperProvider;

  private RenamePersonAdapter_Factory(Provider<Context> contextProvider,
      Provider<ThumbBindingHelper> thumbnailDraweeBindingHelperProvider) {
    this.contextProvider = contextProvider;
    this.thumbnailDraweeBindingHelperProvider = thumbnailDraweeBindingHelperProvider;
  }

  @Override
  public RenamePersonAdapter get() {
    return newInstance(contextProvider.get(), thumbnailDraweeBindingHelperProvider.get());
  }

  public static RenamePersonAdapter_Factory create(Provider<Context> contextProvider,
      Provider<ThumbBindingHelper> thumbnailDraweeBindingHelperProvider) {
    return new RenamePersonAdapter_Factory(contextProvider, thumbnailDraweeBindingHelperProvider);
  }

  // Builds an adapter from objects the caller already holds; neither argument is null-checked
  // before the constructor receives it.
  public static RenamePersonAdapter newInstance(Context context,
      ThumbBindingHelper thumbnailDraweeBindingHelper) {
    return new RenamePersonAdapter(context, thumbnailDraweeBindingHelper);
  }
}
