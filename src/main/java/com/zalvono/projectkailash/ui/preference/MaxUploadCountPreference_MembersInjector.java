/*
 * Fills the uploadCountParam field of an existing MaxUploadCountPreference from a provider,
 * instead of passing the value through a constructor. injectMembers reads the provider and
 * delegates to the static setter.
 */
package com.zalvono.projectkailash.ui.preference;

import com.zalvono.projectkailash.upload.UploadCountParam;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class MaxUploadCountPreference_MembersInjector implements MembersInjector<MaxUploadCountPreference> {
  private final Provider<UploadCountParam> uploadCountParamProvider;

  private MaxUploadCountPreference_MembersInjector(
      Provider<UploadCountParam> uploadCountParamProvider) {
    this.uploadCountParamProvider = uploadCountParamProvider;
  }

  @Override
  public void injectMembers(MaxUploadCountPreference instance) {
    // Resolves the provider on each call, so injecting the same preference twice replaces the
    // field with whatever the provider returns the second time.
    injectUploadCountParam(instance, uploadCountParamProvider.get());
  }

  public static MembersInjector<MaxUploadCountPreference> create(
      Provider<UploadCountParam> uploadCountParamProvider) {
    return new MaxUploadCountPreference_MembersInjector(uploadCountParamProvider);
  }

  public static void injectUploadCountParam(MaxUploadCountPreference instance,
      UploadCountParam uploadCountParam) {
    instance.uploadCountParam = uploadCountParam;
  }
}
