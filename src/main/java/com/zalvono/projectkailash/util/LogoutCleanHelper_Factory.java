/*
 * Builds a LogoutCleanHelper around a provider of LogoutCleanHelperImpl rather than an impl
 * object. get() hands the stored provider itself to newInstance, so no impl is constructed when
 * the helper is created. Whether and how often an impl is built depends on the helper's own calls
 * to that provider.
 */
package com.zalvono.projectkailash.util;

import com.zalvono.projectkailash.util.LogoutCleanHelper.LogoutCleanHelperImpl;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class LogoutCleanHelper_Factory implements Factory<LogoutCleanHelper> {
  private final Provider<LogoutCleanHelperImpl> implProvider;

  private LogoutCleanHelper_Factory(Provider<LogoutCleanHelperImpl> implProvider) {
    this.implProvider = implProvider;
  }

  @Override
  public LogoutCleanHelper get() {
    return newInstance(implProvider);
  }

  public static LogoutCleanHelper_Factory create(Provider<LogoutCleanHelperImpl> implProvider) {
    return new LogoutCleanHelper_Factory(implProvider);
  }

  public static LogoutCleanHelper newInstance(
      javax.inject.Provider<LogoutCleanHelperImpl> implProvider) {
    return new LogoutCleanHelper(implProvider);
  }
}
