/*
 * Makes VRHelper objects from a single ImageRepository provider; each get call reads the provider
 * and passes the repository to newInstance, which calls the VRHelper constructor, so every call
 * yields a new helper.
 */
package com.zalvono.projectkailash.ui.lightbox;

import com.zalvono.projectkailash.datasource.ImageRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class VRHelper_Factory implements Factory<VRHelper> {
  private final Provider<ImageRepository> imageRepoProvider;

  private VRHelper_Factory(Provider<ImageRepository> imageRepoProvider) {
    this.imageRepoProvider = imageRepoProvider;
  }

  @Override
  public VRHelper get() {
    return newInstance(imageRepoProvider.get());
  }

  public static VRHelper_Factory create(Provider<ImageRepository> imageRepoProvider) {
    return new VRHelper_Factory(imageRepoProvider);
  }

  public static VRHelper newInstance(ImageRepository imageRepo) {
    return new VRHelper(imageRepo);
  }
}
