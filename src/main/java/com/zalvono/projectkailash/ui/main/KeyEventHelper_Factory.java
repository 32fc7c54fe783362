/*
 * Supplies KeyEventHelper objects: get() builds a fresh one through newInstance() on every call,
 * and create() returns the one factory InstanceHolder makes when first touched.
 */
package com.zalvono.projectkailash.ui.main;

import dagger.internal.Factory;

public final class KeyEventHelper_Factory implements Factory<KeyEventHelper> {
  @Override
  public KeyEventHelper get() {
    return newInstance();
  }

  public static KeyEventHelper_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static KeyEventHelper newInstance() {
    return new KeyEventHelper();
  }

  private static final class InstanceHolder {
    private static final KeyEventHelper_Factory INSTANCE = new KeyEventHelper_Factory();
  }
}
