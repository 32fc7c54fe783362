/*
 * Builds NativeShareSheetUtil objects for Dagger around an ImageRepository. create stores the
 * provider, and each get resolves it and passes the repository to newInstance, which calls the
 * constructor.
 */
package com.zalvono.projectkailash.util.sharing;

import com.zalvono.projectkailash.datasource.ImageRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class NativeShareSheetUtil_Factory implements Factory<NativeShareSheetUtil> {
  private final Provider<ImageRepository> imageRepoProvider;

  private NativeShareSheetUtil_Factory(Provider<ImageRepository> imageRepoProvider) {
    this.imageRepoProvider = imageRepoProvider;
  }

  @Override
  public NativeShareSheetUtil get() {
    // Nothing is cached, so every call creates a new util. Whether those utils share one
    // repository depends on how ImageRepository is bound.
    return newInstance(imageRepoProvider.get());
  }

  public static NativeShareSheetUtil_Factory create(Provider<ImageRepository> imageRepoProvider) {
    return new NativeShareSheetUtil_Factory(imageRepoProvider);
  }

  public static NativeShareSheetUtil newInstance(ImageRepository imageRepo) {
    return new NativeShareSheetUtil(imageRepo);
  }
}
