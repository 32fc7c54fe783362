/*
 * Hands out SideMenuManager objects: get() and newInstance() call the no-argument constructor each
 * time, and create() returns the single factory held in InstanceHolder.
 */
package com.zalvono.projectkailash.ui.main;

import dagger.internal.Factory;

public final class SideMenuManager_Factory implements Factory<SideMenuManager> {
  @Override
  public SideMenuManager get() {
    return newInstance();
  }

  public static SideMenuManager_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static SideMenuManager newInstance() {
    return new SideMenuManager();
  }

  private static final class InstanceHolder {
    private static final SideMenuManager_Factory INSTANCE = new SideMenuManager_Factory();
  }
}
