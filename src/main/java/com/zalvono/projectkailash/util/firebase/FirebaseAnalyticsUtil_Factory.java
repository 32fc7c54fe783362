/*
 * Creates FirebaseAnalyticsUtil objects from an Android Context: get() resolves the stored Context
 * provider at call time and passes the result to newInstance.
 */
package com.zalvono.projectkailash.util.firebase;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class FirebaseAnalyticsUtil_Factory implements Factory<FirebaseAnalyticsUtil> {
  private final Provider<Context> contextProvider;

  /**
   * Only the provider is kept, not a Context, so nothing is resolved until get() is called.
   */
  private FirebaseAnalyticsUtil_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public FirebaseAnalyticsUtil get() {
    return newInstance(contextProvider.get());
  }

  public static FirebaseAnalyticsUtil_Factory create(Provider<Context> contextProvider) {
    return new FirebaseAnalyticsUtil_Factory(contextProvider);
  }

  public static FirebaseAnalyticsUtil newInstance(Context context) {
    return new FirebaseAnalyticsUtil(context);
  }
}
