/*
 * Supplies PBStatusLiveData objects. create always returns one shared factory held in a lazily
 * loaded holder class, while get and newInstance build a new PBStatusLiveData on each call.
 */
package com.zalvono.projectkailash.photobackup.ui;

import dagger.internal.Factory;

public final class PBStatusLiveData_Factory implements Factory<PBStatusLiveData> {
  @Override
  public PBStatusLiveData get() {
    return newInstance();
  }

  public static PBStatusLiveData_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static PBStatusLiveData newInstance() {
    return new PBStatusLiveData();
  }

  private static final class InstanceHolder {
    static final PBStatusLiveData_Factory INSTANCE = new PBStatusLiveData_Factory();
  }
}
