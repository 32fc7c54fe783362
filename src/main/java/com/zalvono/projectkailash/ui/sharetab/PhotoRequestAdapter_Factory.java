/*
 * Creates PhotoRequestAdapter objects, which need no dependencies. create() always returns one
 * shared factory, while each get() builds a new adapter.
 */
package com.zalvono.projectkailash.ui.sharetab;

import dagger.internal.Factory;

public final class PhotoRequestAdapter_Factory implements Factory<PhotoRequestAdapter> {
  @Override
  public PhotoRequestAdapter get() {
    return newInstance();
  }

  public static PhotoRequestAdapter_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static PhotoRequestAdapter newInstance() {
    return new PhotoRequestAdapter();
  }

  /**
   * The holder class defers building the shared factory until create() first touches it, and class
   * initialization runs that only once.
   */
  private static final class InstanceHolder {
    static final PhotoRequestAdapter_Factory INSTANCE = new PhotoRequestAdapter_Factory();
  }
}
