/*
 * Builds PeopleAdapter objects from a Context and a ThumbBindingHelper. create stores a Provider
 * for each, and every get resolves both, context first, then calls the adapter constructor through
 * newInstance.
 */
package com.zalvono.projectkailash.ui.lightbox;

import android.content.Context;

import com.zalvono.projectkailash.util.ThumbBindingHelper;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PeopleAdapter_Factory implements Factory<PeopleAdapter> {
  private final Provider<Context> contextProvider;

  private final Provider<ThumbBindingHelper> thumbBindingHelperProvider;

  private PeopleAdapter_Factory(Provider<Context> contextProvider,
      Provider<ThumbBindingHelper> thumbBindingHelperProvider) {
    this.contextProvider = contextProvider;
    this.thumbBindingHelperProvider = thumbBindingHelperProvider;
  }

  @Override
  public PeopleAdapter get() {
    // A new adapter is made per call, so two get calls give two separate adapters, each with its
    // own freshly requested context and helper.
    return newInstance(contextProvider.get(), thumbBindingHelperProvider.get());
  }

  public static PeopleAdapter_Factory create(Provider<Context> contextProvider,
      Provider<ThumbBindingHelper> thumbBindingHelperProvider) {
    return new PeopleAdapter_Factory(contextProvider, thumbBindingHelperProvider);
  }

  /**
   * Lets code that already holds both values build an adapter without providers.
   */
  public static PeopleAdapter newInstance(Context context, ThumbBindingHelper thumbBindingHelper) {
    return new PeopleAdapter(context, thumbBindingHelper);
  }
}
