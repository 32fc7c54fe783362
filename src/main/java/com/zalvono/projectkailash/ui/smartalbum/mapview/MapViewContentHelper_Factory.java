/*
 * Supplies MapViewContentHelper objects to Dagger through one shared factory. Each get call builds
 * a new helper rather than reusing one.
 */
package com.zalvono.projectkailash.ui.smartalbum.mapview;

import dagger.internal.Factory;

public final class MapViewContentHelper_Factory implements Factory<MapViewContentHelper> {
  @Override
  public MapViewContentHelper get() {
    return newInstance();
  }

  public static MapViewContentHelper_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static MapViewContentHelper newInstance() {
    return new MapViewContentHelper();
  }

  /**
   * The holder class delays creating the shared factory until create first reads INSTANCE, and JVM
   * class initialization ensures it is built only once.
   */
  private static final class InstanceHolder {
    static final MapViewContentHelper_Factory INSTANCE = new MapViewContentHelper_Factory();
  }
}
