/*
 * Supplies TagAdapter objects: get() asks the context provider for a Context and passes it to the
 * TagAdapter constructor, so each call makes a new adapter.
 */
package com.zalvono.projectkailash.ui.tageditor;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class TagAdapter_Factory implements Factory<TagAdapter> {
  private final Provider<Context> contextProvider;

  private TagAdapter_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public TagAdapter get() {
    return newInstance(contextProvider.get());
  }

  public static TagAdapter_Factory create(Provider<Context> contextProvider) {
    return new TagAdapter_Factory(contextProvider);
  }

  public static TagAdapter newInstance(Context context) {
    return new TagAdapter(context);
  }
}
