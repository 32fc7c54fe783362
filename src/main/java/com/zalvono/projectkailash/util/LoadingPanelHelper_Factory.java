/*
 * Gives Dagger a single shared factory for LoadingPanelHelper, which needs no dependencies; create
 * always returns the one holder instance, yet each get() builds a new helper.
 */
package com.zalvono.projectkailash.util;

import dagger.internal.Factory;

public final class LoadingPanelHelper_Factory implements Factory<LoadingPanelHelper> {
  @Override
  public LoadingPanelHelper get() {
    return newInstance();
  }

  public static LoadingPanelHelper_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static LoadingPanelHelper newInstance() {
    return new LoadingPanelHelper();
  }

  private static final class InstanceHolder {
    static final LoadingPanelHelper_Factory INSTANCE = new LoadingPanelHelper_Factory();
  }
}
