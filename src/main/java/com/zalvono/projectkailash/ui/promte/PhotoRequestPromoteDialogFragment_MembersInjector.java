/*
 * Supplies the fragment's preferencesHelper dependency. injectMembers takes a PreferenceManager
 * from the provider and passes it to the static injectPreferencesHelper, which assigns the field
 * directly.
 */
package com.zalvono.projectkailash.ui.promte;

import com.zalvono.projectkailash.datasource.PreferenceManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PhotoRequestPromoteDialogFragment_MembersInjector implements MembersInjector<PhotoRequestPromoteDialogFragment> {
  private final Provider<PreferenceManager> preferencesHelperProvider;

  public PhotoRequestPromoteDialogFragment_MembersInjector(
      Provider<PreferenceManager> preferencesHelperProvider) {
    this.preferencesHelperProvider = preferencesHelperProvider;
  }

  public static MembersInjector<PhotoRequestPromoteDialogFragment> create(
      Provider<PreferenceManager> preferencesHelperProvider) {
    return new PhotoRequestPromoteDialogFragment_MembersInjector(preferencesHelperProvider);
  }

  @Override
  public void injectMembers(PhotoRequestPromoteDialogFragment instance) {
    // A new get() is made on every injection, and whether it returns a shared instance depends on
    // how PreferenceManager is bound.
    injectPreferencesHelper(instance, preferencesHelperProvider.get());
  }

  public static void injectPreferencesHelper(PhotoRequestPromoteDialogFragment instance,
      PreferenceManager preferencesHelper) {
    // The field is written directly, replacing any earlier value, so it must stay visible to this
    // package.
    instance.preferencesHelper = preferencesHelper;
  }
}
