/*
 * Supplies HistoryManager objects from a Context and a SharedPreferences, each resolved from its
 * Provider when get is called.
 */
package com.zalvono.projectkailash.datasource;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HistoryManager_Factory implements Factory<HistoryManager> {
  private final Provider<Context> contextProvider;

  private final Provider<SharedPreferences> sharedPrefProvider;

  public HistoryManager_Factory(Provider<Context> contextProvider,
      Provider<SharedPreferences> sharedPrefProvider) {
    this.contextProvider = contextProvider;
    this.sharedPrefProvider = sharedPrefProvider;
  }

  @Override
  public HistoryManager get() {
    // Resolves both providers on every call and constructs a new HistoryManager. Any sharing of
    // the Context or preferences comes from their bindings, not from this class.
    return newInstance(contextProvider.get(), sharedPrefProvider.get());
  }

  public static HistoryManager_Factory create(Provider<Context> contextProvider,
      Provider<SharedPreferences> sharedPrefProvider) {
    return new HistoryManager_Factory(contextProvider, sharedPrefProvider);
  }

  /**
   * Direct path for callers that already hold both values.
   */
  public static HistoryManager newInstance(Context context, SharedPreferences sharedPref) {
    return new HistoryManager(context, sharedPref);
  }
}
