package com.zalvono.projectkailash.freeupspace;

import dagger.internal.Factory;

public final class FreeUpSelectionManager_Factory implements Factory<FreeUpSelectionManager> {
  @Override
  public FreeUpSelectionManager get() {
    return newInstance();
  }

  public static FreeUpSelectionManager_Factory create() {
    // This factory is stateless and shared, but each get() still yields a new
    // FreeUpSelectionManager.
    return InstanceHolder.INSTANCE;
  }

  public static FreeUpSelectionManager newInstance() {
    return new FreeUpSelectionManager();
  }

  private static final class InstanceHolder {
    static final FreeUpSelectionManager_Factory INSTANCE = new FreeUpSelectionManager_Factory();
  }
}
