/*
 * Builds an UploadCountParam from a PreferenceManager. get asks its single provider for the
 * manager each time, and newInstance takes a manager already in hand.
 */
package com.zalvono.projectkailash.upload;

import com.zalvono.projectkailash.datasource.PreferenceManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class UploadCountParam_Factory implements Factory<UploadCountParam> {
  private final Provider<PreferenceManager> preferenceManagerProvider;

  private UploadCountParam_Factory(Provider<PreferenceManager> preferenceManagerProvider) {
    this.preferenceManagerProvider = preferenceManagerProvider;
  }

  @Override
  public UploadCountParam get() {
    // Returns a new UploadCountParam on every call, so separate callers never share one through
    // this factory.
    return new UploadCountParam(preferenceManagerProvider.get());
  }

  public static UploadCountParam_Factory create(
      Provider<PreferenceManager> preferenceManagerProvider) {
    return new UploadCountParam_Factory(preferenceManagerProvider);
  }

  public static UploadCountParam newInstance(PreferenceManager preferenceManager) {
    return new UploadCountParam(preferenceManager);
  }
}
