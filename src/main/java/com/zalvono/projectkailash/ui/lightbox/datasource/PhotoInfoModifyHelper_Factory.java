/*
 * Supplies PhotoInfoModifyHelper objects to Dagger: create returns one shared factory, held in a
 * holder class, whose get builds a new helper with no dependencies on every call.
 */
package com.zalvono.projectkailash.ui.lightbox.datasource;

import dagger.internal.Factory;

public final class PhotoInfoModifyHelper_Factory implements Factory<PhotoInfoModifyHelper> {
  @Override
  public PhotoInfoModifyHelper get() {
    return newInstance();
  }

  public static PhotoInfoModifyHelper_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static PhotoInfoModifyHelper newInstance() {
    return new PhotoInfoModifyHelper();
  }

  private static final class InstanceHolder {
    static final PhotoInfoModifyHelper_Factory INSTANCE = new PhotoInfoModifyHelper_Factory();
  }
}
