/*
 * Creates UploadTaskThumb objects for Dagger. get fetches a Context from the stored provider on
 * each call and passes it to newInstance, which calls the UploadTaskThumb constructor. create
 * wraps a provider in a new factory.
 */
package com.zalvono.projectkailash.upload;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings("all")
public final class UploadTaskThumb_Factory implements Factory<UploadTaskThumb> {
  private final Provider<Context> contextProvider;

  public UploadTaskThumb_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public UploadTaskThumb get() {
    return newInstance(contextProvider.get());
  }

  public static UploadTaskThumb_Factory create(Provider<Context> contextProvider) {
    return new UploadTaskThumb_Factory(contextProvider);
  }

  public static UploadTaskThumb newInstance(Context context) {
    return new UploadTaskThumb(context);
  }
}
