/*
 * Hands out LightboxViewPositionHelper objects, making a new one with the no-argument constructor
 * on each get, from one factory instance shared by every caller of create.
 */
package com.zalvono.projectkailash.ui.lightbox;

import dagger.internal.Factory;

public final class LightboxViewPositionHelper_Factory implements Factory<LightboxViewPositionHelper> {
  @Override
  public LightboxViewPositionHelper get() {
    return newInstance();
  }

  public static LightboxViewPositionHelper_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static LightboxViewPositionHelper newInstance() {
    return new LightboxViewPositionHelper();
  }

  /**
   * Loaded on first use of create, so the shared factory is built once, lazily.
   */
  private static final class InstanceHolder {
    static final LightboxViewPositionHelper_Factory INSTANCE = new LightboxViewPositionHelper_Factory();
  }
}
