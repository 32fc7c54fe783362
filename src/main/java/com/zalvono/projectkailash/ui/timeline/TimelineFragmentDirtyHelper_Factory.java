/*
 * Supplies TimelineFragmentDirtyHelper objects, which need no dependencies. One shared factory
 * serves every caller, while each get() still builds a new helper.
 */
package com.zalvono.projectkailash.ui.timeline;

import dagger.internal.Factory;

public final class TimelineFragmentDirtyHelper_Factory implements Factory<TimelineFragmentDirtyHelper> {
  @Override
  public TimelineFragmentDirtyHelper get() {
    return newInstance();
  }

  public static TimelineFragmentDirtyHelper_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static TimelineFragmentDirtyHelper newInstance() {
    return new TimelineFragmentDirtyHelper();
  }

  /**
   * The JVM initializes this holder once, on first use of INSTANCE, so the factory is created
   * lazily and only once.
   */
  private static final class InstanceHolder {
    static final TimelineFragmentDirtyHelper_Factory INSTANCE = new TimelineFragmentDirtyHelper_Factory();
  }
}
