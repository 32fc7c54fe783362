/*
 * Builds SlideshowMenuHelper objects from a Context and a PreferenceManager. get resolves both
 * providers and hands the values to newInstance, which calls the helper's constructor. create and
 * the public constructor only store the providers, so nothing is resolved before get runs.
 */
package com.zalvono.projectkailash.ui.actionmenu;

import android.content.Context;

import com.zalvono.projectkailash.datasource.PreferenceManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SlideshowMenuHelper_Factory implements Factory<SlideshowMenuHelper> {
  private final Provider<Context> contextProvider;

  private final Provider<PreferenceManager> prefManagerProvider;

  public SlideshowMenuHelper_Factory(Provider<Context> contextProvider,
      Provider<PreferenceManager> prefManagerProvider) {
    this.contextProvider = contextProvider;
    this.prefManagerProvider = prefManagerProvider;
  }

  /**
   * Each call resolves both providers again and returns a new helper, so any reuse has to come
   * from a scoped binding wrapped around this factory.
   */
  @Override
  public SlideshowMenuHelper get() {
    return newInstance(contextProvider.get(), prefManagerProvider.get());
  }

  public static SlideshowMenuHelper_Factory create(Provider<Context> contextProvider,
      Provider<PreferenceManager> prefManagerProvider) {
    return new SlideshowMenuHelper_Factory(contextProvider, prefManagerProvider);
  }

  public static SlideshowMenuHelper newInstance(Context context, PreferenceManager prefManager) {
    return new SlideshowMenuHelper(context, prefManager);
  }
}
