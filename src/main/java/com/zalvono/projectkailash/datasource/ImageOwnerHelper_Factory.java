/*
 * Creates ImageOwnerHelper objects for Dagger, with a PreferenceManager as their only dependency.
 */
package com.zalvono.projectkailash.datasource;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ImageOwnerHelper_Factory implements Factory<ImageOwnerHelper> {
  private final Provider<PreferenceManager> preferenceManagerProvider;

  private ImageOwnerHelper_Factory(Provider<PreferenceManager> preferenceManagerProvider) {
    this.preferenceManagerProvider = preferenceManagerProvider;
  }

  @Override
  public ImageOwnerHelper get() {
    // Each call resolves the preference manager and returns a new helper.
    return newInstance(preferenceManagerProvider.get());
  }

  public static ImageOwnerHelper_Factory create(
      Provider<PreferenceManager> preferenceManagerProvider) {
    return new ImageOwnerHelper_Factory(preferenceManagerProvider);
  }

  /**
   * This is a direct construction path for callers that already hold a PreferenceManager.
   */
  public static ImageOwnerHelper newInstance(PreferenceManager preferenceManager) {
    return new ImageOwnerHelper(preferenceManager);
  }
}
