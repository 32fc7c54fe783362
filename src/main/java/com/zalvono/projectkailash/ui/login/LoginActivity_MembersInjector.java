/*
 * Fills the injectable fields of an already-created LoginActivity. create stores four providers,
 * and injectMembers later asks each one for a value and writes it into the activity. The Android
 * injector field is set first, through the DaggerAppCompatActivity helper, followed by
 * viewModelFactory, firebaseAnalyticsHelper and userSettingsManager through this class's static
 * setters. The static setters can also be called on their own to set a single field without going
 * through the providers.
 */
package com.zalvono.projectkailash.ui.login;

import androidx.lifecycle.ViewModelProvider;

import com.zalvono.projectkailash.datasource.UserSettingsManager;
import com.zalvono.projectkailash.util.firebase.FirebaseAnalyticsHelper;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;
import dagger.internal.Provider;

public final class LoginActivity_MembersInjector implements MembersInjector<LoginActivity> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<FirebaseAnalyticsHelper> firebaseAnalyticsHelperProvider;

  private final Provider<UserSettingsManager> userSettingsManagerProvider;

  /**
   * Private, so instances come only from create. It only keeps the providers and calls no get(),
   * so no dependency is resolved until injectMembers runs.
   */
  private LoginActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<FirebaseAnalyticsHelper> firebaseAnalyticsHelperProvider,
      Provider<UserSettingsManager> userSettingsManagerProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.firebaseAnalyticsHelperProvider = firebaseAnalyticsHelperProvider;
    this.userSettingsManagerProvider = userSettingsManagerProvider;
  }

  @Override
  public void injectMembers(LoginActivity instance) {
    // The androidInjector field is declared in the DaggerAppCompatActivity superclass, so it is
    // set through that class's own injector helper instead of a setter here.
    DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    // Each value is taken from its provider at the moment of injection. Whether the same object is
    // shared with other activities depends on how that provider is bound.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectFirebaseAnalyticsHelper(instance, firebaseAnalyticsHelperProvider.get());
    injectUserSettingsManager(instance, userSettingsManagerProvider.get());
  }

  public static MembersInjector<LoginActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<FirebaseAnalyticsHelper> firebaseAnalyticsHelperProvider,
      Provider<UserSettingsManager> userSettingsManagerProvider) {
    return new LoginActivity_MembersInjector(androidInjectorProvider, viewModelFactoryProvider, firebaseAnalyticsHelperProvider, userSettingsManagerProvider);
  }

  /**
   * Assigns the field directly, so LoginActivity must keep viewModelFactory visible to this
   * package. There is no null check: a null argument is stored as it is.
   */
  public static void injectViewModelFactory(LoginActivity instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectFirebaseAnalyticsHelper(LoginActivity instance,
      FirebaseAnalyticsHelper firebaseAnalyticsHelper) {
    instance.firebaseAnalyticsHelper = firebaseAnalyticsHelper;
  }

  public static void injectUserSettingsManager(LoginActivity instance,
      UserSettingsManager userSettingsManager) {
    instance.userSettingsManager = userSettingsManager;
  }
}
