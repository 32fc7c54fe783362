/*
 * Completes a NotificationPromoteDialogFragment after construction by setting two fields: the
 * Android injector it inherits from DaggerDialogFragment and its own PreferenceManager. create
 * captures both providers, and injectMembers resolves them and assigns them through static
 * helpers.
 */
package com.zalvono.projectkailash.ui.promte;

import com.zalvono.projectkailash.datasource.PreferenceManager;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerDialogFragment_MembersInjector;
import dagger.internal.Provider;

public final class NotificationPromoteDialogFragment_MembersInjector implements MembersInjector<NotificationPromoteDialogFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<PreferenceManager> preferencesHelperProvider;

  private NotificationPromoteDialogFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<PreferenceManager> preferencesHelperProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.preferencesHelperProvider = preferencesHelperProvider;
  }

  @Override
  public void injectMembers(NotificationPromoteDialogFragment instance) {
    // The inherited injector field is set through the parent class's own injector helper, before
    // this class's own field is set.
    DaggerDialogFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectPreferencesHelper(instance, preferencesHelperProvider.get());
  }

  public static MembersInjector<NotificationPromoteDialogFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<PreferenceManager> preferencesHelperProvider) {
    return new NotificationPromoteDialogFragment_MembersInjector(androidInjectorProvider, preferencesHelperProvider);
  }

  public static void injectPreferencesHelper(NotificationPromoteDialogFragment instance,
      PreferenceManager preferencesHelper) {
    // Static, so a caller holding a PreferenceManager can set the field without a provider; the
    // field must not be private for this assignment to compile.
    instance.preferencesHelper = preferencesHelper;
  }
}
