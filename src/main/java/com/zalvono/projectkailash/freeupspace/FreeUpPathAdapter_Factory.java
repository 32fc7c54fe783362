/*
 * Supplies FreeUpPathAdapter objects that need no dependencies. create returns one shared factory,
 * held in a lazily loaded holder class, and each get() builds a new adapter.
 */
package com.zalvono.projectkailash.freeupspace;

import dagger.internal.Factory;

public final class FreeUpPathAdapter_Factory implements Factory<FreeUpPathAdapter> {
  @Override
  public FreeUpPathAdapter get() {
    return newInstance();
  }

  public static FreeUpPathAdapter_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static FreeUpPathAdapter newInstance() {
    return new FreeUpPathAdapter();
  }

  private static final class InstanceHolder {
    static final FreeUpPathAdapter_Factory INSTANCE = new FreeUpPathAdapter_Factory();
  }
}
