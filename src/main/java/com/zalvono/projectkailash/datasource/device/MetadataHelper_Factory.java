/*
 * Builds MetadataHelper instances from an Android Context. Each get() takes a Context from the
 * stored provider and passes it to the constructor, while newInstance lets a caller that already
 * holds a Context skip the provider.
 */
package com.zalvono.projectkailash.datasource.device;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MetadataHelper_Factory implements Factory<MetadataHelper> {
  private final Provider<Context> contextProvider;

  private MetadataHelper_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public MetadataHelper get() {
    return newInstance(contextProvider.get());
  }

  public static MetadataHelper_Factory create(Provider<Context> contextProvider) {
    return new MetadataHelper_Factory(contextProvider);
  }

  public static MetadataHelper newInstance(Context context) {
    return new MetadataHelper(context);
  }
}
