/*
 * Supplies DataKeyStoreHelper instances to Dagger: each get() reads a Context from the provider
 * given to create and builds a new helper with it through newInstance, which can also be called
 * directly with a Context.
 */
package com.zalvono.projectkailash.util;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DataKeyStoreHelper_Factory implements Factory<DataKeyStoreHelper> {
  private final Provider<Context> contextProvider;

  private DataKeyStoreHelper_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public DataKeyStoreHelper get() {
    return newInstance(contextProvider.get());
  }

  public static DataKeyStoreHelper_Factory create(Provider<Context> contextProvider) {
    return new DataKeyStoreHelper_Factory(contextProvider);
  }

  public static DataKeyStoreHelper newInstance(Context context) {
    return new DataKeyStoreHelper(context);
  }
}
