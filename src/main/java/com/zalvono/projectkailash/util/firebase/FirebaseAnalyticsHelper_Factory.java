/*
 * Supplies FirebaseAnalyticsHelper instances through Dagger: create stores a provider of
 * FirebaseAnalyticsUtil, and each get() asks it for a value and hands it to newInstance, which
 * calls the constructor.
 */
package com.zalvono.projectkailash.util.firebase;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class FirebaseAnalyticsHelper_Factory implements Factory<FirebaseAnalyticsHelper> {
  private final Provider<FirebaseAnalyticsUtil> firebaseAnalyticsUtilProvider;

  private FirebaseAnalyticsHelper_Factory(
      Provider<FirebaseAnalyticsUtil> firebaseAnalyticsUtilProvider) {
    this.firebaseAnalyticsUtilProvider = firebaseAnalyticsUtilProvider;
  }

  @Override
  public FirebaseAnalyticsHelper get() {
    return newInstance(firebaseAnalyticsUtilProvider.get());
  }

  public static FirebaseAnalyticsHelper_Factory create(
      Provider<FirebaseAnalyticsUtil> firebaseAnalyticsUtilProvider) {
    return new FirebaseAnalyticsHelper_Factory(firebaseAnalyticsUtilProvider);
  }

  /**
   * Skips the stored provider, so a caller that already holds a FirebaseAnalyticsUtil can build
   * the helper directly.
   */
  public static FirebaseAnalyticsHelper newInstance(
      FirebaseAnalyticsUtil firebaseAnalyticsUtil) {
    return new FirebaseAnalyticsHelper(firebaseAnalyticsUtil);
  }
}
