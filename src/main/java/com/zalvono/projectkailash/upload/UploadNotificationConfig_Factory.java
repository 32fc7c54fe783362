/*
 * Builds an UploadNotificationConfig from an Android Context. The Context is taken from a provider
 * on each get, or passed directly to newInstance.
 */
package com.zalvono.projectkailash.upload;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class UploadNotificationConfig_Factory implements Factory<UploadNotificationConfig> {
  private final Provider<Context> contextProvider;

  private UploadNotificationConfig_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public UploadNotificationConfig get() {
    // Which Context arrives depends on how contextProvider is bound; the factory does not choose
    // one.
    return new UploadNotificationConfig(contextProvider.get());
  }

  public static UploadNotificationConfig_Factory create(Provider<Context> contextProvider) {
    return new UploadNotificationConfig_Factory(contextProvider);
  }

  public static UploadNotificationConfig newInstance(Context context) {
    return new UploadNotificationConfig(context);
  }
}
