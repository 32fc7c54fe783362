/*
 * Fills the imageRepo field of an existing SharingProvider rather than constructing one. create
 * stores the ImageRepository provider, and injectMembers resolves it and assigns the result
 * through injectImageRepo.
 */
package com.zalvono.projectkailash.util.sharing;

import com.zalvono.projectkailash.datasource.ImageRepository;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class SharingProvider_MembersInjector implements MembersInjector<SharingProvider> {
  private final Provider<ImageRepository> imageRepoProvider;

  private SharingProvider_MembersInjector(Provider<ImageRepository> imageRepoProvider) {
    this.imageRepoProvider = imageRepoProvider;
  }

  public static MembersInjector<SharingProvider> create(Provider<ImageRepository> imageRepoProvider) {
    return new SharingProvider_MembersInjector(imageRepoProvider);
  }

  @Override
  public void injectMembers(SharingProvider instance) {
    // Resolves the provider on each call. Calling this again on the same instance overwrites
    // imageRepo with whatever the provider returns then.
    injectImageRepo(instance, imageRepoProvider.get());
  }

  /**
   * Assigns the field directly, so imageRepo on SharingProvider must stay visible to this package.
   */
  public static void injectImageRepo(SharingProvider instance, ImageRepository imageRepo) {
    instance.imageRepo = imageRepo;
  }
}
