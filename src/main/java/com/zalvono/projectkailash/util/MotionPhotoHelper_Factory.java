/*
 * Hands Dagger a MotionPhotoHelper on request: get() fetches a Context from the stored provider on
 * every call and builds a fresh helper through newInstance, keeping none between calls.
 */
package com.zalvono.projectkailash.util;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MotionPhotoHelper_Factory implements Factory<MotionPhotoHelper> {
  private final Provider<Context> contextProvider;

  private MotionPhotoHelper_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public MotionPhotoHelper get() {
    return newInstance(contextProvider.get());
  }

  public static MotionPhotoHelper_Factory create(Provider<Context> contextProvider) {
    return new MotionPhotoHelper_Factory(contextProvider);
  }

  public static MotionPhotoHelper newInstance(Context context) {
    return new MotionPhotoHelper(context);
  }
}
